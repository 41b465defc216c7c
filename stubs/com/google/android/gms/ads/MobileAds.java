// Stand-in for Google Mobile Ads' MobileAds (com.google.android.gms.ads). The ad network cannot be
// reached from here, so the stand-in SDK serves its own rewarded ads (see RewardedAd).
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class MobileAds {
    private static boolean initialized;

    private MobileAds() {
    }

    public static void initialize(Context context) {
        initialize(context, null);
    }

    /** The listener hears on the main thread that the SDK is ready. */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        initialized = true;
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationComplete(new InitializationStatus()));
        }
    }

    public static String getVersion() {
        return "stand-in" + (initialized ? "" : " (not initialized)");
    }
}
