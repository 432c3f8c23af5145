// Stand-in for Google Play Billing's com.android.billingclient.api.BillingClient (not served by a
// registry): only the members this app calls. It is an offline store that answers "unpaid": it
// connects, prices every sku it is asked about, and refuses every purchase flow. Only a test can
// make something owned, through markPurchasedForTest.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Listener callbacks are posted to the main looper, as the real library delivers them; a
 * Robolectric test idles the main looper to receive them.
 */
public final class BillingClient {
    /** The skus a test marked as bought, for every client of this process. */
    private static final Set<String> OWNED = new LinkedHashSet<>();

    private final PurchasesUpdatedListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean ended;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /** Reports OK, unless endConnection comes first. */
    public void startConnection(BillingClientStateListener listener) {
        mainHandler.post(() -> {
            if (!ended) {
                listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
            }
        });
    }

    public void endConnection() {
        ended = true;
    }

    /** One SkuDetails per requested sku, priced "$4.99" and titled from the sku ("stage1" → "Stage 1"). */
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.skus) {
            String title = Character.toUpperCase(sku.charAt(0)) + sku.substring(1).replaceFirst("(?=\\d)", " ");
            details.add(new SkuDetails(sku, "$4.99", title));
        }
        mainHandler.post(() -> listener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), details));
    }

    /** Refuses with BILLING_UNAVAILABLE, returned and told to the PurchasesUpdatedListener. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        BillingResult refused = new BillingResult(BillingResponseCode.BILLING_UNAVAILABLE,
                "Google Play billing is unavailable: this build's store is offline, so nothing can be bought.");
        mainHandler.post(() -> listener.onPurchasesUpdated(refused, null));
        return refused;
    }

    /** The purchases a test marked; this store sells only in-app products. */
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        List<Purchase> purchases = new ArrayList<>();
        for (String sku : OWNED) {
            purchases.add(new Purchase(sku, Purchase.PurchaseState.PURCHASED));
        }
        return new Purchase.PurchasesResult(purchases);
    }

    /** Test-only: makes sku a purchased in-app product. App code never calls it. */
    public static void markPurchasedForTest(String sku) {
        OWNED.add(sku);
    }

    /** Test-only: forgets every purchase markPurchasedForTest made. */
    public static void clearPurchasesForTest() {
        OWNED.clear();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int BILLING_UNAVAILABLE = 3;

        private BillingResponseCode() {
        }
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";

        private SkuType() {
        }
    }
}
