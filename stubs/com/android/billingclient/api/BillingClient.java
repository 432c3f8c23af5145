// Stand-in for Google Play Billing's com.android.billingclient.api.BillingClient (not served by a
// registry): only the small surface this app's billing code needs. It is an offline store that
// answers "unpaid": it connects, prices every sku it is asked about, and refuses every purchase
// flow. Only a test can make something owned, through markPurchasedForTest.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listener callbacks (setup, sku details, purchase updates, acknowledgements) are posted to the
 * main looper, as the real library delivers them, so they never run inside the call that caused
 * them; a Robolectric test idles the main looper to receive them. launchBillingFlow and
 * queryPurchases also answer synchronously.
 */
public final class BillingClient {
    /** The price every sku has in this store, as the store formats it for display. */
    static final String PRICE_TEXT = "$4.99";
    static final long PRICE_AMOUNT_MICROS = 4_990_000L;
    static final String PRICE_CURRENCY_CODE = "USD";

    private static final String TOKEN_PREFIX = "offline-test-purchase:";

    /** sku → acknowledged, for the skus a test marked as bought. Guarded by itself. */
    private static final Map<String, Boolean> OWNED = new LinkedHashMap<>();

    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean ready;
    private volatile boolean closed;

    private BillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    public static Builder newBuilder(Context context) {
        if (context == null) {
            throw new NullPointerException("context");
        }
        return new Builder();
    }

    /** True once startConnection has reported OK, until endConnection. */
    public boolean isReady() {
        return ready;
    }

    /**
     * Connects and reports OK to listener. A client that was ended reports SERVICE_DISCONNECTED
     * instead: make a new one.
     */
    public void startConnection(final BillingClientStateListener listener) {
        if (listener == null) {
            throw new NullPointerException("listener");
        }
        if (closed) {
            post(() -> listener.onBillingSetupFinished(result(BillingResponseCode.SERVICE_DISCONNECTED,
                    "This client was ended; create a new BillingClient.")));
            return;
        }
        post(() -> {
            if (closed) {
                return;
            }
            ready = true;
            listener.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
        });
    }

    /** Disconnects for good; no callback follows. */
    public void endConnection() {
        closed = true;
        ready = false;
    }

    /**
     * Answers OK with one SkuDetails per requested sku, in the requested order, each priced
     * PRICE_TEXT. Before the connection is ready it answers SERVICE_DISCONNECTED with a null list.
     */
    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener listener) {
        if (params == null) {
            throw new NullPointerException("params");
        }
        if (listener == null) {
            throw new NullPointerException("listener");
        }
        if (!ready) {
            post(() -> listener.onSkuDetailsResponse(notConnected(), null));
            return;
        }
        final List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.getSkusList()) {
            details.add(offeredDetails(sku, params.getSkuType()));
        }
        post(() -> listener.onSkuDetailsResponse(result(BillingResponseCode.OK, ""), details));
    }

    /**
     * Never completes a purchase. Answers BILLING_UNAVAILABLE (ITEM_ALREADY_OWNED for a sku a
     * test marked as bought, SERVICE_DISCONNECTED before the connection is ready), both as the
     * return value and through the PurchasesUpdatedListener with a null purchase list.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (params == null) {
            throw new NullPointerException("params");
        }
        final BillingResult answer;
        if (!ready) {
            answer = notConnected();
        } else if (isOwned(params.getSkuDetails().getSku())) {
            answer = result(BillingResponseCode.ITEM_ALREADY_OWNED, "Item is already owned.");
        } else {
            answer = result(BillingResponseCode.BILLING_UNAVAILABLE,
                    "Google Play billing is unavailable: this build's store is offline,"
                            + " so nothing can be bought.");
        }
        post(() -> purchasesUpdatedListener.onPurchasesUpdated(answer, null));
        return answer;
    }

    /**
     * The purchases of skuType that are owned: for INAPP those a test marked, for SUBS none.
     * The list is never null; before the connection is ready it is empty with
     * SERVICE_DISCONNECTED.
     */
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        if (!ready) {
            return new Purchase.PurchasesResult(notConnected(), new ArrayList<>());
        }
        if (!SkuType.INAPP.equals(skuType) && !SkuType.SUBS.equals(skuType)) {
            return new Purchase.PurchasesResult(
                    result(BillingResponseCode.DEVELOPER_ERROR, "Unknown SKU type: " + skuType),
                    new ArrayList<>());
        }
        List<Purchase> purchases = new ArrayList<>();
        if (SkuType.INAPP.equals(skuType)) {
            synchronized (OWNED) {
                for (Map.Entry<String, Boolean> owned : OWNED.entrySet()) {
                    purchases.add(new Purchase(owned.getKey(), TOKEN_PREFIX + owned.getKey(),
                            Purchase.PurchaseState.PURCHASED, owned.getValue()));
                }
            }
        }
        return new Purchase.PurchasesResult(result(BillingResponseCode.OK, ""), purchases);
    }

    /** Marks an owned purchase acknowledged: OK, or ITEM_NOT_OWNED for an unknown token. */
    public void acknowledgePurchase(AcknowledgePurchaseParams params,
            final AcknowledgePurchaseResponseListener listener) {
        if (params == null) {
            throw new NullPointerException("params");
        }
        if (listener == null) {
            throw new NullPointerException("listener");
        }
        final BillingResult answer;
        String token = params.getPurchaseToken();
        if (!ready) {
            answer = notConnected();
        } else if (!token.startsWith(TOKEN_PREFIX)) {
            answer = result(BillingResponseCode.ITEM_NOT_OWNED, "Unknown purchase token.");
        } else {
            String sku = token.substring(TOKEN_PREFIX.length());
            synchronized (OWNED) {
                if (OWNED.containsKey(sku)) {
                    OWNED.put(sku, Boolean.TRUE);
                    answer = result(BillingResponseCode.OK, "");
                } else {
                    answer = result(BillingResponseCode.ITEM_NOT_OWNED, "Item is not owned.");
                }
            }
        }
        post(() -> listener.onAcknowledgePurchaseResponse(answer));
    }

    /**
     * Test-only: makes sku an owned, purchased, not yet acknowledged INAPP purchase for every
     * client of this process. Only a test's own call may use this; app code never calls it.
     */
    public static void markPurchasedForTest(String sku) {
        if (sku == null || sku.isEmpty()) {
            throw new IllegalArgumentException("sku is empty");
        }
        synchronized (OWNED) {
            if (!OWNED.containsKey(sku)) {
                OWNED.put(sku, Boolean.FALSE);
            }
        }
    }

    /** Test-only: forgets every purchase markPurchasedForTest made. Only a test's own call may use this. */
    public static void clearPurchasesForTest() {
        synchronized (OWNED) {
            OWNED.clear();
        }
    }

    private static boolean isOwned(String sku) {
        synchronized (OWNED) {
            return OWNED.containsKey(sku);
        }
    }

    private void post(Runnable callback) {
        mainHandler.post(callback);
    }

    private static BillingResult result(int responseCode, String debugMessage) {
        return BillingResult.of(responseCode, debugMessage);
    }

    private static BillingResult notConnected() {
        return result(BillingResponseCode.SERVICE_DISCONNECTED,
                "Billing service is not connected; call startConnection first.");
    }

    /** The store's listing for sku: the fixed price, a title made from the sku's last part. */
    private static SkuDetails offeredDetails(String sku, String skuType) {
        String title = titleFor(sku);
        try {
            JSONObject json = new JSONObject()
                    .put("productId", sku)
                    .put("type", skuType)
                    .put("price", PRICE_TEXT)
                    .put("price_amount_micros", PRICE_AMOUNT_MICROS)
                    .put("price_currency_code", PRICE_CURRENCY_CODE)
                    .put("title", title)
                    .put("description", "Unlocks " + title + ".");
            return new SkuDetails(json.toString());
        } catch (JSONException e) {
            throw new IllegalStateException("Cannot describe sku " + sku, e);
        }
    }

    /** "stage1", "stage_1" and "app.stage_1" all → "Stage 1". */
    static String titleFor(String sku) {
        String last = sku.substring(sku.lastIndexOf('.') + 1);
        String words = last.replaceAll("[_\\-]+", " ")
                .replaceAll("(?<=\\p{L})(?=\\d)", " ")
                .trim();
        if (words.isEmpty()) {
            return sku;
        }
        return words.substring(0, 1).toUpperCase(Locale.ROOT) + words.substring(1);
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;
        private boolean pendingPurchasesEnabled;

        private Builder() {
        }

        /** Receives the outcome of every launchBillingFlow. Required. */
        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /** Required, as with the real library. */
        public Builder enablePendingPurchases() {
            this.pendingPurchasesEnabled = true;
            return this;
        }

        /** @throws IllegalArgumentException without a listener or enablePendingPurchases() */
        public BillingClient build() {
            if (listener == null) {
                throw new IllegalArgumentException("A PurchasesUpdatedListener must be set.");
            }
            if (!pendingPurchasesEnabled) {
                throw new IllegalArgumentException("Support for pending purchases must be enabled.");
            }
            return new BillingClient(listener);
        }
    }

    /** Values of BillingResult.getResponseCode(). */
    public static final class BillingResponseCode {
        public static final int SERVICE_TIMEOUT = -3;
        public static final int FEATURE_NOT_SUPPORTED = -2;
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int SERVICE_UNAVAILABLE = 2;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ERROR = 6;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;

        private BillingResponseCode() {
        }
    }

    /** Kinds of sku. */
    public static final class SkuType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";

        private SkuType() {
        }
    }
}
