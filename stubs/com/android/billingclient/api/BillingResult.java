// Stand-in for Google Play Billing's com.android.billingclient.api.BillingResult (not served by a
// registry): only the members this app calls.
package com.android.billingclient.api;

/** A BillingClient.BillingResponseCode and a debug message. */
public final class BillingResult {
    private final int responseCode;
    private final String debugMessage;

    BillingResult(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getDebugMessage() {
        return debugMessage;
    }
}
