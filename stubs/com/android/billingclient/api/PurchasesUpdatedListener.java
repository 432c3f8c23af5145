// Stand-in for Google Play Billing's com.android.billingclient.api.PurchasesUpdatedListener (not
// served by a registry): only the members this app calls.
package com.android.billingclient.api;

import java.util.List;

/** Told the outcome of each launchBillingFlow; purchases is null unless the result is OK. */
public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
