// Stand-in for Google Play Billing's com.android.billingclient.api.Purchase (not served by a
// registry): only the small surface this app's billing code needs.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A snapshot of one owned purchase, as BillingClient.queryPurchases reports it. */
public final class Purchase {
    private final ArrayList<String> skus;
    private final String purchaseToken;
    private final int purchaseState;
    private final boolean acknowledged;

    Purchase(String sku, String purchaseToken, int purchaseState, boolean acknowledged) {
        this.skus = new ArrayList<>(Collections.singletonList(sku));
        this.purchaseToken = purchaseToken;
        this.purchaseState = purchaseState;
        this.acknowledged = acknowledged;
    }

    /** The skus bought by this purchase (a fresh copy). */
    public ArrayList<String> getSkus() {
        return new ArrayList<>(skus);
    }

    /** The first (here: only) sku of this purchase. */
    public String getSku() {
        return skus.get(0);
    }

    /** A Purchase.PurchaseState. */
    public int getPurchaseState() {
        return purchaseState;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    /** Identifies the purchase to BillingClient.acknowledgePurchase. */
    public String getPurchaseToken() {
        return purchaseToken;
    }

    @Override
    public String toString() {
        return "Purchase{skus=" + skus + ", state=" + purchaseState
                + ", acknowledged=" + acknowledged + "}";
    }

    public static final class PurchaseState {
        public static final int UNSPECIFIED_STATE = 0;
        public static final int PURCHASED = 1;
        public static final int PENDING = 2;

        private PurchaseState() {
        }
    }

    /** BillingClient.queryPurchases's answer. */
    public static final class PurchasesResult {
        private final BillingResult billingResult;
        private final List<Purchase> purchasesList;

        public PurchasesResult(BillingResult billingResult, List<Purchase> purchasesList) {
            this.billingResult = billingResult;
            this.purchasesList = purchasesList;
        }

        public BillingResult getBillingResult() {
            return billingResult;
        }

        public int getResponseCode() {
            return billingResult.getResponseCode();
        }

        /** Never null in this stand-in: empty when nothing is owned or the call failed. */
        public List<Purchase> getPurchasesList() {
            return purchasesList;
        }
    }
}
