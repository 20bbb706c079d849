// Stand-in for Google Play Billing BillingResult (a_4 is the response code as SDK-internal code reads it).
package com.android.billingclient.api;

public final class BillingResult {
    public final int a_4;
    private final String debugMessage;

    public BillingResult(int responseCode, String debugMessage) {
        this.a_4 = responseCode;
        this.debugMessage = debugMessage;
    }

    public int getResponseCode() {
        return a_4;
    }

    public String getDebugMessage() {
        return debugMessage;
    }
}
