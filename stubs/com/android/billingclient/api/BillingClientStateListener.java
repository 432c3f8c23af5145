// Stand-in for Google Play Billing's com.android.billingclient.api.BillingClientStateListener
// (not served by a registry): only the small surface this app's billing code needs.
package com.android.billingclient.api;

/** Told the outcome of BillingClient.startConnection, on the main thread. */
public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
