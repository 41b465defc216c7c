// Stand-in for Google Mobile Ads' InitializationStatus: see MobileAds. The stand-in has no
// mediation adapters to report on.
package com.google.android.gms.ads.initialization;

public final class InitializationStatus {
}
