package app.main.lesson;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;

import app.lesson.controls.AppFlags;

/**
 * Licences for the three course stages, bought through Google Play. Each stage (0 beginners,
 * 1 intermediate, 2 advanced) is one in-app product, "stage1" to "stage3". A stage is licensed
 * only while Google Play reports its purchase as PURCHASED; nothing is stored on the device.
 *
 * Use: construct, setCallbacks(presenter), connect(); destroy() when the screen goes away. All
 * callbacks arrive on the main thread, as the billing client delivers them.
 */
public class BillingManager implements PurchasesUpdatedListener {
    private static final String TAG = "BillingManager";

    /** Number of purchasable stages; stages are numbered 0 to STAGE_COUNT - 1. */
    public static final int STAGE_COUNT = 3;

    /** No launch failure is waiting for its echo from the purchases listener. */
    private static final int NO_ECHO = Integer.MIN_VALUE;

    private final Context context;
    private BillingClient client;
    private PurchaseCallbacks callbacks;
    private boolean connected;
    private boolean connecting;

    /** Indexed by stage. */
    private final boolean[] licensed = new boolean[STAGE_COUNT];
    private final SkuDetails[] skuDetails = new SkuDetails[STAGE_COUNT];

    /**
     * The billing client reports a failed launchBillingFlow twice: as its return value and again
     * through onPurchasesUpdated. The return value is reported; this holds its response code so
     * the second report is dropped.
     */
    private int launchFailureEcho = NO_ECHO;

    public BillingManager(Context context) {
        Context app = context.getApplicationContext();
        this.context = app != null ? app : context;
    }

    public BillingManager(Context context, PurchaseCallbacks callbacks) {
        this(context);
        this.callbacks = callbacks;
    }

    /**
     * Where results go. May be null; reports are then dropped.
     */
    public void setCallbacks(PurchaseCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public PurchaseCallbacks getCallbacks() {
        return callbacks;
    }

    /** The product id of a stage: stage 0 is "stage1". */
    public static String skuForStage(int stage) {
        return "stage" + (stage + 1);
    }

    /** The stage a product id belongs to, or -1 when it is none of ours. */
    public static int stageForSku(String sku) {
        for (int stage = 0; stage < STAGE_COUNT; stage++) {
            if (skuForStage(stage).equals(sku)) {
                return stage;
            }
        }
        return -1;
    }

    /**
     * Connects to Google Play. Once connected, the owned purchases are read and then each stage's
     * product details are reported through onSkuDetails. Calling it again while connected reads
     * both again.
     */
    public void connect() {
        if (connected && client != null && client.isReady()) {
            refreshPurchases();
            querySkuDetails();
            return;
        }
        if (connecting) {
            return;
        }
        if (client == null) {
            client = BillingClient.newBuilder(context)
                    .setListener(this)
                    .enablePendingPurchases()
                    .build();
        }
        connecting = true;
        final BillingClient connectingClient = client;
        connectingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (connectingClient != client) {
                    // destroy() ran meanwhile.
                    return;
                }
                connecting = false;
                int code = billingResult.getResponseCode();
                if (code == BillingClient.BillingResponseCode.OK) {
                    connected = true;
                    AppFlags.servicesAvailable = true;
                    refreshPurchases();
                    querySkuDetails();
                    return;
                }
                connected = false;
                if (code == BillingClient.BillingResponseCode.BILLING_UNAVAILABLE
                        || code == BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE
                        || code == BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED) {
                    AppFlags.servicesAvailable = false;
                }
                if (code == BillingClient.BillingResponseCode.SERVICE_DISCONNECTED) {
                    // This client cannot connect again; the next connect() builds a new one.
                    client = null;
                }
                reportBillingError(billingResult);
            }

            @Override
            public void onBillingServiceDisconnected() {
                if (connectingClient != client) {
                    return;
                }
                connecting = false;
                connected = false;
            }
        });
    }

    /**
     * Sets the callbacks, then connects as connect() does.
     */
    public void connect(PurchaseCallbacks callbacks) {
        setCallbacks(callbacks);
        connect();
    }

    /**
     * Disconnects. Licences and product details stay known; connect() starts over.
     */
    public void destroy() {
        if (client != null) {
            client.endConnection();
        }
        client = null;
        connected = false;
        connecting = false;
    }

    public boolean isConnected() {
        return connected && client != null && client.isReady();
    }

    /**
     * Whether the stage has been bought. False for a stage outside 0 to 2.
     */
    public boolean isLicensed(int stage) {
        return stage >= 0 && stage < STAGE_COUNT && licensed[stage];
    }

    /**
     * The stage's product details, or null until Google Play has sent them.
     */
    public SkuDetails getSkuDetails(int stage) {
        return stage >= 0 && stage < STAGE_COUNT ? skuDetails[stage] : null;
    }

    /**
     * Shows Google Play's purchase screen for the stage. startPurchase is reported first; the
     * outcome arrives as completePurchase or onPurchaseFailed.
     */
    public void launchPurchase(Activity activity, int stage) {
        if (stage < 0 || stage >= STAGE_COUNT) {
            report().onPurchaseFailed("Stage " + (stage + 1) + " cannot be purchased.");
            return;
        }
        if (!isConnected()) {
            connect();
            report().onPurchaseFailed("Google Play is not connected yet. Please try again in a moment.");
            return;
        }
        SkuDetails details = skuDetails[stage];
        if (details == null) {
            querySkuDetails();
            report().onPurchaseFailed("Stage " + (stage + 1) + " is not available from Google Play yet. Please try again in a moment.");
            return;
        }
        launchFailureEcho = NO_ECHO;
        report().startPurchase(stage);
        BillingFlowParams params = BillingFlowParams.newBuilder().setSkuDetails(details).build();
        BillingResult result = client.launchBillingFlow(activity, params);
        int code = result.getResponseCode();
        if (code == BillingClient.BillingResponseCode.OK) {
            return;
        }
        launchFailureEcho = code;
        if (code == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            // Bought earlier but not yet known here: read the purchases again.
            refreshPurchases();
            if (licensed[stage]) {
                report().completePurchase(stage);
                return;
            }
        }
        report().onPurchaseFailed(messageOf(result));
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        int code = billingResult.getResponseCode();
        if (code != BillingClient.BillingResponseCode.OK) {
            if (code == launchFailureEcho) {
                // Already reported by launchPurchase.
                launchFailureEcho = NO_ECHO;
                return;
            }
            launchFailureEcho = NO_ECHO;
            if (code == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                refreshPurchases();
            }
            report().onPurchaseFailed(messageOf(billingResult));
            return;
        }
        launchFailureEcho = NO_ECHO;
        if (purchases == null) {
            return;
        }
        for (Purchase purchase : purchases) {
            int stage = stageOf(purchase);
            if (stage < 0) {
                continue;
            }
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                licensed[stage] = true;
                acknowledge(purchase);
                report().completePurchase(stage);
            } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                report().onPurchaseFailed("The purchase of Stage " + (stage + 1) + " is pending. The stage unlocks when the payment completes.");
            }
        }
    }

    /**
     * Reads the owned purchases and sets the licences from them. Unacknowledged purchases are
     * acknowledged, so Google Play keeps them.
     */
    private void refreshPurchases() {
        if (!isConnected()) {
            return;
        }
        Purchase.PurchasesResult result = client.queryPurchases(BillingClient.SkuType.INAPP);
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            reportBillingError(result.getBillingResult());
            return;
        }
        boolean[] owned = new boolean[STAGE_COUNT];
        List<Purchase> list = result.getPurchasesList();
        if (list != null) {
            for (Purchase purchase : list) {
                int stage = stageOf(purchase);
                if (stage >= 0 && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    owned[stage] = true;
                    acknowledge(purchase);
                }
            }
        }
        System.arraycopy(owned, 0, licensed, 0, STAGE_COUNT);
    }

    private void querySkuDetails() {
        if (!isConnected()) {
            return;
        }
        List<String> skus = new ArrayList<>();
        for (int stage = 0; stage < STAGE_COUNT; stage++) {
            skus.add(skuForStage(stage));
        }
        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setSkusList(skus)
                .setType(BillingClient.SkuType.INAPP)
                .build();
        client.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    reportBillingError(billingResult);
                    return;
                }
                if (list == null) {
                    return;
                }
                for (SkuDetails details : list) {
                    int stage = stageForSku(details.getSku());
                    if (stage < 0) {
                        continue;
                    }
                    skuDetails[stage] = details;
                    report().onSkuDetails(stage, details);
                }
            }
        });
    }

    private void acknowledge(Purchase purchase) {
        if (purchase.isAcknowledged() || !isConnected()) {
            return;
        }
        AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .build();
        client.acknowledgePurchase(params, new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                // A failure is retried at the next connect, when the purchase is read again.
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    Log.w(TAG, "Acknowledge failed: " + messageOf(billingResult));
                }
            }
        });
    }

    private static int stageOf(Purchase purchase) {
        for (String sku : purchase.getSkus()) {
            int stage = stageForSku(sku);
            if (stage >= 0) {
                return stage;
            }
        }
        return -1;
    }

    private void reportBillingError(BillingResult billingResult) {
        report().onBillingError(messageOf(billingResult));
    }

    /** The result's debug message, or a plain description of its code when it has none. */
    static String messageOf(BillingResult billingResult) {
        String message = billingResult.getDebugMessage();
        if (message != null && !message.isEmpty()) {
            return message;
        }
        switch (billingResult.getResponseCode()) {
            case BillingClient.BillingResponseCode.USER_CANCELED:
                return "The purchase was cancelled.";
            case BillingClient.BillingResponseCode.SERVICE_TIMEOUT:
                return "Google Play did not answer in time.";
            case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
                return "Google Play is not connected.";
            case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE:
                return "Google Play is unavailable. Please check the network connection.";
            case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
                return "Google Play billing is unavailable on this device.";
            case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:
                return "This stage is not available for purchase.";
            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                return "This stage is already owned.";
            case BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED:
                return "Google Play does not support this purchase on this device.";
            default:
                return "Google Play error " + billingResult.getResponseCode() + ".";
        }
    }

    /** The callbacks, or one that drops everything while none is set. */
    private PurchaseCallbacks report() {
        PurchaseCallbacks c = callbacks;
        return c != null ? c : NONE;
    }

    private static final PurchaseCallbacks NONE = new PurchaseCallbacks() {
        @Override
        public void onSkuDetails(int stage, SkuDetails skuDetails) {
        }

        @Override
        public void onBillingError(String message) {
        }

        @Override
        public void onPurchaseFailed(String message) {
        }

        @Override
        public void startPurchase(int stage) {
        }

        @Override
        public void completePurchase(int stage) {
        }
    };
}
