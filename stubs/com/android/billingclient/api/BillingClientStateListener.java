// Stand-in for Google Play Billing's com.android.billingclient.api.BillingClientStateListener
// (not served by a registry): only the members this app calls.
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);
}
