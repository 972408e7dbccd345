/*
 * Stand-in for the app store's in-app billing helper (the store's billing service is not
 * rebuilt and not on this machine). It answers UNPAID: setup succeeds, the inventory holds
 * no purchase, a purchase attempt fails with an error result, nothing is ever granted.
 * It checks no key and makes no key. Setup and inventory answers come on the main thread
 * after the call returns, as the store's service would send them; a purchase attempt is
 * refused at once, as the store refuses a buy request it cannot serve.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class BillingHelper {
    static final String TAG = "BillingHelper";

    public interface SetupListener {
        void onIabSetupFinished(BillingResult result);
    }

    public interface InventoryListener {
        void onQueryInventoryFinished(BillingResult result, Inventory inventory);
    }

    public interface PurchaseListener {
        void onIabPurchaseFinished(BillingResult result, Purchase purchase);
    }

    Handler handler = new Handler(Looper.getMainLooper());
    boolean debugLogging = false;
    boolean disposed = false;

    // The key is the store's to check; this stand-in keeps none and needs no context.
    public BillingHelper(Context context, String publicKey) {
    }

    public void enableDebugLogging(boolean enable) {
        debugLogging = enable;
    }

    void log(String message) {
        if (debugLogging) Log.d(TAG, message);
    }

    public void startSetup(final SetupListener listener) {
        log("Starting in-app billing setup.");
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (disposed || listener == null) return;
                listener.onIabSetupFinished(new BillingResult(0, "Setup successful."));
            }
        });
    }

    public void queryInventoryAsync(final InventoryListener listener) {
        log("Querying inventory.");
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (disposed || listener == null) return;
                // nothing was ever bought here: the inventory stays empty
                listener.onQueryInventoryFinished(new BillingResult(0, "Inventory refresh successful."), new Inventory());
            }
        });
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
                                   PurchaseListener listener, String developerPayload) {
        log("Constructing buy intent for " + sku);
        // no store is here to take the payment: the purchase fails at once
        BillingResult result = new BillingResult(3, "Unable to buy item " + sku);
        log("Purchase failed: " + result);
        if (listener != null) listener.onIabPurchaseFinished(result, null);
    }

    // No purchase flow ever opens the store's screen, so no result is ever ours to handle.
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void dispose() {
        log("Disposing.");
        disposed = true;
    }
}
