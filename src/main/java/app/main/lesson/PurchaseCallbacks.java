package app.main.lesson;

import com.android.billingclient.api.SkuDetails;

/**
 * What BillingManager reports back. Stages are counted from 0 (beginners) to 2 (advanced).
 * All calls arrive on the thread the billing client calls back on (the main thread).
 */
public interface PurchaseCallbacks {
    /**
     * Product details for one stage, sent after the stage's licence state is known.
     */
    void onSkuDetails(int stage, SkuDetails skuDetails);

    /**
     * The billing service could not be reached or answered with an error.
     */
    void onBillingError(String message);

    /**
     * A purchase was cancelled or failed.
     */
    void onPurchaseFailed(String message);

    /**
     * The purchase flow for a stage is about to be shown.
     */
    void startPurchase(int stage);

    /**
     * A stage was bought; it is licensed from now on.
     */
    void completePurchase(int stage);
}
