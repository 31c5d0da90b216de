// Stand-in for Google Play In-app Billing v3's IabHelper (the sample helper this project keeps in utils.billing):
// a small working replacement written from this project's callers. It stands for the store's billing service and
// answers unpaid: setup succeeds; the inventory holds each product asked about (title and description = its sku,
// price "0.00") and no purchase; a purchase flow ends in failure (response 1, user cancelled) with no Purchase.
// No key is made or checked here, and no signature is made or checked.
//
// Test hook, for tests only: IabHelper.setTestPurchaseResult(orderId, signature) makes the next purchase flow succeed
// once, with a Purchase of the flow's sku and developer payload carrying that order id and, as its signature, the
// string the test passed. That purchase is owned (the inventory lists it) until consumed.
package net.solmerix.android.gwenty.utils.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class IabHelper {
    private static final Map<String, Purchase> owned = new LinkedHashMap<String, Purchase>();
    private static String testOrderId;
    private static String testSignature;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean debug;
    private boolean disposed;

    public IabHelper(Context context, String base64PublicKey) {
    }

    /** For tests only: the next purchase flow succeeds once with this order id and signature. */
    public static synchronized void setTestPurchaseResult(String orderId, String signature) {
        testOrderId = orderId;
        testSignature = signature;
    }

    public void enableDebugLogging(boolean enable) {
        debug = enable;
    }

    /**
     * Setup always succeeds, and calling it twice is allowed; the sample's IabHelper binds to the
     * billing service, can report billing as unavailable, and throws if it is already set up.
     */
    public void startSetup(final OnIabSetupFinishedListener listener) {
        final IabResult result = new IabResult(0, "Setup successful.");
        post(result, () -> listener.onIabSetupFinished(result));
    }

    /**
     * Nothing here checks that setup has finished or that no other async operation is running; the
     * sample's helper throws IllegalStateException in either case.
     */
    public void queryInventoryAsync(boolean querySkuDetails, List<String> skus,
            final QueryInventoryFinishedListener listener) {
        final Inventory inventory = new Inventory();
        if (querySkuDetails && skus != null) {
            for (String sku : skus) inventory.details.put(sku, new SkuDetails(sku, sku, sku, "0.00"));
        }
        synchronized (IabHelper.class) {
            inventory.purchases.putAll(owned);
        }
        final IabResult result = new IabResult(0, "Inventory refresh successful.");
        post(result, () -> listener.onQueryInventoryFinished(result, inventory));
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
            final OnIabPurchaseFinishedListener listener, String developerPayload) {
        Purchase purchase = null;
        synchronized (IabHelper.class) {
            if (testOrderId != null) {
                purchase = new Purchase(sku, developerPayload, testOrderId, testSignature, System.currentTimeMillis());
                owned.put(sku, purchase);
                testOrderId = null;
                testSignature = null;
            }
        }
        final Purchase made = purchase;
        // A flow that makes no purchase reports response 1 at once; the sample reports a store
        // screen the user closed as -1005, through handleActivityResult.
        final IabResult result = made != null ? new IabResult(0, "Success") : new IabResult(1, "User canceled.");
        post(result, () -> listener.onIabPurchaseFinished(result, made));
    }

    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
        boolean wasOwned;
        synchronized (IabHelper.class) {
            wasOwned = owned.get(purchase.getSku()) == purchase;
            if (wasOwned) owned.remove(purchase.getSku());
        }
        final IabResult result = wasOwned ? new IabResult(0, "Successful consume of sku " + purchase.getSku())
                : new IabResult(8, "Item not owned: " + purchase.getSku());
        post(result, () -> listener.onConsumeFinished(purchase, result));
    }

    /** No store screen is ever opened, so no activity result is billing's. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void dispose() {
        disposed = true;
    }

    private void post(IabResult result, Runnable callback) {
        if (debug) Log.d("IabHelper", result.toString());
        handler.post(() -> {
            if (!disposed) callback.run();
        });
    }
}
