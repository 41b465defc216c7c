// Stand-in for UMP's ConsentInformation (com.google.android.ump). Google's consent service cannot
// be reached from here, so the stand-in answers as for a user in a region where consent is
// required: until the user has answered the form, the status is REQUIRED and no ads may be
// requested; the answer is kept in the app's preferences, as the SDK keeps it. Privacy options
// (reopening the form) are always required.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

public final class ConsentInformation {
    private static final String PREFS = "ump_stand_in";
    private static final String KEY_STATUS = "consent_status";

    private final Context appContext;
    private final SharedPreferences prefs;
    private boolean updated;

    ConsentInformation(Context context) {
        appContext = context.getApplicationContext();
        prefs = appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    boolean belongsTo(Context context) {
        return appContext == context.getApplicationContext();
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters parameters,
                                         OnConsentInfoUpdateSuccessListener onSuccess,
                                         OnConsentInfoUpdateFailureListener onFailure) {
        new Handler(Looper.getMainLooper()).post(() -> {
            updated = true;
            onSuccess.onConsentInfoUpdateSuccess();
        });
    }

    /** UNKNOWN until the first update of this run, then REQUIRED or OBTAINED. */
    public int getConsentStatus() {
        if (!updated) return ConsentStatus.UNKNOWN;
        return prefs.getInt(KEY_STATUS, ConsentStatus.REQUIRED);
    }

    public boolean isConsentFormAvailable() {
        return updated;
    }

    /** A stored answer counts from the start, as the SDK's cached consent does. */
    public boolean canRequestAds() {
        return prefs.getInt(KEY_STATUS, ConsentStatus.REQUIRED) == ConsentStatus.OBTAINED;
    }

    public PrivacyOptionsRequirementStatus getPrivacyOptionsRequirementStatus() {
        return PrivacyOptionsRequirementStatus.REQUIRED;
    }

    void recordConsent() {
        prefs.edit().putInt(KEY_STATUS, ConsentStatus.OBTAINED).apply();
    }

    public static final class ConsentStatus {
        public static final int UNKNOWN = 0;
        public static final int REQUIRED = 2;
        public static final int OBTAINED = 3;

        private ConsentStatus() {
        }
    }

    public enum PrivacyOptionsRequirementStatus {
        UNKNOWN, NOT_REQUIRED, REQUIRED
    }
}
