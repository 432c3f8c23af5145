// Stand-in for Google Play Billing's com.android.billingclient.api.SkuDetailsResponseListener
// (not served by a registry): only the small surface this app's billing code needs.
package com.android.billingclient.api;

import java.util.List;

/** Receives BillingClient.querySkuDetailsAsync's answer on the main thread; the list is null unless OK. */
public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);
}
