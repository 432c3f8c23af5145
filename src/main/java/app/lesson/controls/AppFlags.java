package app.lesson.controls;

/**
 * Process-wide switches.
 */
public final class AppFlags {
    /**
     * Whether Google Play services can serve purchases. Assumed true until the billing client
     * reports the service unavailable (see BillingManager); PurchasePresenter.purchaseStage shows
     * an error instead of a purchase while it is false.
     */
    public static boolean servicesAvailable = true;

    private AppFlags() {
    }
}
