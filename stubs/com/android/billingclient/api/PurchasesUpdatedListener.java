// Stand-in for Google Play Billing's com.android.billingclient.api.PurchasesUpdatedListener (not
// served by a registry): only the small surface this app's billing code needs.
package com.android.billingclient.api;

import java.util.List;

/**
 * Told the outcome of each BillingClient.launchBillingFlow, on the main thread. purchases is null
 * unless the result is OK (which this offline stand-in never answers to a flow).
 */
public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
