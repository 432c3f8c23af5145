/*
 * Lists the calls PurchasePresenter uses to push results to the menu screen: prices, errors,
 * started stages, purchases and practices, samples, and stage flags.
 */
package app.purchase.menu;

import com.android.billingclient.api.SkuDetails;

/**
 * The view interface for the "Menu screen" for Lessons.
 */
public interface PurchaseView
{
    abstract void showSkuDetails(int stage, boolean anyMode, SkuDetails skuDetails);

    abstract void showSampleAvailable(int stage);

    abstract void showError(String title, String msg);

    abstract void onStageStarted(int stage, boolean continueLesson);

    abstract void onPurchaseStarted(int stage);

    abstract void onPracticeStarted(int stage, int step);

    /**
     * The presenter passes the licence as anyMode and the licensed, in-progress state as fullMode.
     */
    abstract void setStageState(int stage, boolean anyMode, boolean fullMode);
};
