// Stand-in for Google UMP ConsentInformation: every update answers "consent not required".
package com.google.android.ump;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class ConsentInformation {
    private int consentStatus = ConsentStatus.UNKNOWN;

    ConsentInformation() {
    }

    public int getConsentStatus() {
        return consentStatus;
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
            OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure) {
        new Handler(Looper.getMainLooper()).post(() -> {
            consentStatus = ConsentStatus.NOT_REQUIRED;
            onSuccess.onConsentInfoUpdateSuccess();
        });
    }

    public interface ConsentStatus {
        int UNKNOWN = 0;
        int NOT_REQUIRED = 1;
        int REQUIRED = 2;
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError error);
    }
}
