// Stand-in for UMP's ConsentForm (com.google.android.ump). The form's page comes from Google's
// servers, which cannot be reached from here, so show() stands for the user answering the form:
// consent is recorded as obtained and the dismiss listener is called on the main thread.
package com.google.android.ump;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class ConsentForm {
    private final ConsentInformation consentInformation;

    ConsentForm(ConsentInformation consentInformation) {
        this.consentInformation = consentInformation;
    }

    public interface OnConsentFormDismissedListener {
        /** formError is null when the form was answered. */
        void onConsentFormDismissed(FormError formError);
    }

    public void show(Activity activity, OnConsentFormDismissedListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            consentInformation.recordConsent();
            listener.onConsentFormDismissed(null);
        });
    }
}
