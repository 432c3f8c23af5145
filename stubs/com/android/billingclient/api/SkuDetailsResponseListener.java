// Stand-in for Google Play Billing's com.android.billingclient.api.SkuDetailsResponseListener
// (not served by a registry): only the members this app calls.
package com.android.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);
}
