// Stand-in for Google Play Billing's
// com.android.billingclient.api.AcknowledgePurchaseResponseListener (not served by a registry):
// only the small surface this app's billing code needs.
package com.android.billingclient.api;

/** Receives BillingClient.acknowledgePurchase's answer on the main thread. */
public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
