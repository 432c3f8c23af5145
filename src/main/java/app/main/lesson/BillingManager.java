/*
 * Connect builds the client with this object as its purchase listener. When setup finishes it sets
 * AppFlags.servicesAvailable from the response code and, on OK, licenses each owned purchase
 * before asking for product details, so every onSkuDetails call comes after the licensed array is
 * filled. launchPurchase sends the stored details for a stage, so that stage's details must have
 * arrived first. Purchases made later return through onPurchasesUpdated, which licenses them and
 * reports completePurchase, and destroy ends the connection.
 */
package app.main.lesson;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;

import java.util.Arrays;
import java.util.List;

import app.lesson.controls.AppFlags;

/**
 * Licences for the three course stages (0 to 2), each the in-app product "stage1" to "stage3".
 * A stage is licensed while Google Play reports its purchase as PURCHASED. Callbacks arrive on
 * the main thread.
 */
public class BillingManager implements PurchasesUpdatedListener {
    /**
     * A stage's index is its position in this list: stage 0 is "stage1", and indexOf("stage3")
     * gives 2.
     */
    private static final List<String> SKUS = Arrays.asList("stage1", "stage2", "stage3");

    private final Context context;
    /**
     * Indexed by stage and only ever set to true here, so a licence, once seen, stays for the life
     * of this object.
     */
    private final boolean[] licensed = new boolean[SKUS.size()];
    /**
     * Filled by querySkuDetails; launchPurchase reads a stage's entry when building the billing
     * flow.
     */
    private final SkuDetails[] skuDetails = new SkuDetails[SKUS.size()];
    private BillingClient client;
    private PurchaseCallbacks callbacks;

    public BillingManager(Context context) {
        // Keeps the application context, not the one passed in, for building the client.
        this.context = context.getApplicationContext();
    }

    /**
     * For example, skuForStage(1) returns "stage2"; List.get throws for a stage outside 0 to 2.
     */
    public static String skuForStage(int stage) {
        return SKUS.get(stage);
    }

    /** Connects; once set up, reads the owned purchases, then reports each stage's details. */
    public void connect(PurchaseCallbacks callbacks) {
        this.callbacks = callbacks;
        client = BillingClient.newBuilder(context).setListener(this).build();
        client.startConnection(result -> {
            // Set on every setup result, so a failed setup makes it false and a later successful
            // one makes it true again.
            AppFlags.servicesAvailable = result.getResponseCode() == BillingClient.BillingResponseCode.OK;
            if (AppFlags.servicesAvailable) {
                // Reads the in-app purchases the user already owns; license skips any that are not
                // PURCHASED.
                for (Purchase purchase : client.queryPurchases(BillingClient.SkuType.INAPP).getPurchasesList()) {
                    license(purchase);
                }
                // Asked only after licensing, so the receivers of onSkuDetails see each stage's
                // final licence state.
                querySkuDetails();
            }
        });
    }

    public void destroy() {
        client.endConnection();
    }

    public boolean isLicensed(int stage) {
        return licensed[stage];
    }

    /** Reports startPurchase; the outcome arrives through onPurchasesUpdated. */
    public void launchPurchase(Activity activity, int stage) {
        // startPurchase is reported before the store's flow is launched.
        callbacks.startPurchase(stage);
        client.launchBillingFlow(activity, BillingFlowParams.newBuilder().setSkuDetails(skuDetails[stage]).build());
    }

    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        // Any non-OK code goes to onPurchaseFailed with the debug message, and the purchase list
        // is not read.
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            callbacks.onPurchaseFailed(result.getDebugMessage());
            return;
        }
        for (Purchase purchase : purchases) {
            // Purchases in any state other than PURCHASED return -1 and are not reported as
            // complete.
            int stage = license(purchase);
            if (stage >= 0) {
                callbacks.completePurchase(stage);
            }
        }
    }

    /** Licenses the stage of a PURCHASED purchase and returns it; -1 for any other purchase. */
    private int license(Purchase purchase) {
        if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
            return -1;
        }
        // Only the first product of the purchase is used, mapped to a stage by its position in
        // SKUS.
        int stage = SKUS.indexOf(purchase.getSkus().get(0));
        licensed[stage] = true;
        return stage;
    }

    private void querySkuDetails() {
        SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(SKUS).build();
        client.querySkuDetailsAsync(params, (result, list) -> {
            // Each returned product is stored under its stage and then reported, in the order the
            // list gives them.
            for (SkuDetails details : list) {
                int stage = SKUS.indexOf(details.getSku());
                skuDetails[stage] = details;
                callbacks.onSkuDetails(stage, details);
            }
        });
    }
}
