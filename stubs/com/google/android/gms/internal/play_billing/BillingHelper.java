// Stand-in for Play Billing's internal helper: b reads a BillingResult from an Intent, e logs a warning.
package com.google.android.gms.internal.play_billing;

import android.content.Intent;
import android.util.Log;

import com.android.billingclient.api.BillingResult;

public final class BillingHelper {
    private BillingHelper() {
    }

    public static BillingResult b(Intent intent, String tag) {
        if (intent == null) {
            return new BillingResult(6, "No result intent.");
        }
        return new BillingResult(intent.getIntExtra("RESPONSE_CODE", 6), intent.getStringExtra("DEBUG_MESSAGE"));
    }

    public static void e(String tag, String message) {
        Log.w(tag, message);
    }
}
