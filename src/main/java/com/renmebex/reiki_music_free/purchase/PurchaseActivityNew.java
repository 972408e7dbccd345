/*
 * Runs the premium upgrade screen: it checks whether the user already owns the premium product
 * and, if not, offers a button to buy it, then reports back to the screen that opened it. onCreate
 * builds a BillingHelper and starts its asynchronous setup. The setup callback queries inventory,
 * and inventoryListener decides premium state from the purchase stored under premiumSku. The buy
 * button starts the purchase flow with purchaseListener attached. Both paths call finishWithResult
 * once premium is confirmed. onDestroy disposes the helper and sets it to null, and each of the
 * three listeners checks for that null before acting.
 */
package com.renmebex.reiki_music_free.purchase;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renmebex.reiki_music_free.AppVersionActivity;
import com.renmebex.reiki_music_free.MainActivity;
import com.renmebex.reiki_music_free.R;

import unnamed.AudioBookDatabase;
import unnamed.BillingHelper;
import unnamed.BillingResult;
import unnamed.Constants;
import unnamed.Inventory;
import unnamed.NetworkUtil;
import unnamed.Purchase;

public class PurchaseActivityNew extends Activity {
    Button upgradeButton;
    AudioBookDatabase paymentConfig;
    BillingHelper billingHelper;
    /**
     * Set either by the inventory query or by a verified purchase of premiumSku;
     * updateUpgradeButton reads it to choose between hiding the buy button and showing the
     * limited-version offer.
     */
    boolean isPremium = false;
    /**
     * Product id read from resources in onCreate; because it is static, the most recent onCreate
     * sets it for every instance.
     */
    static String premiumSku = "";
    TextView statusText, infoText;
    LinearLayout loadingLayout;

    RelativeLayout mainLayout;
    /**
     * Name of the opening screen, taken from the intent extra in onCreate; the finishing and
     * cancel paths build their return intent by comparing it with "MainActivity" and
     * "AppVersionActivity".
     */
    String callingActivity;
    Button exitButton;

    public void updateUpgradeButton() {
        if (isPremium)
            hideUpgradeButton();
        else
            showUpgradeOption();
    }

    /**
     * Logs the message at error level and puts it in the status text, replacing whatever that view
     * showed.
     */
    void showError(String errorText) {
        Log.e("PurchaseActivityNew", "**** Purchase Error: " + errorText);
        statusText.setText(errorText);
    }

    //set loading state at time of purchase
    void setLoading(boolean set) {
        // Toggles the same content and loading views as showContent and showLoading, but looks
        // them up by id on each call instead of using the fields.
        findViewById(R.id.content).setVisibility(set ? View.GONE : View.VISIBLE);
        findViewById(R.id.loading).setVisibility(set ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns true for every purchase passed in and shows the verified message. isPremium and the
     * purchase path both rely on this result.
     */
    boolean verifyPurchase(Purchase purchase) {
        String payload = purchase.getDeveloperPayload();
        infoText.setText(getResources().getString(R.string.premium_verified));
        return true;
    }

    public void showUpgradeOption() {
        upgradeButton.setVisibility(View.VISIBLE);
        // Overwrites the status text, so an error shown just before this call is replaced by the
        // limited-version message.
        statusText.setText(getResources().getString(R.string.limited_version));
    }

    public void hideUpgradeButton() {
        upgradeButton.setVisibility(View.GONE);
    }

    public void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
        mainLayout.setVisibility(View.GONE);
    }

    public void showContent() {
        loadingLayout.setVisibility(View.GONE);
        mainLayout.setVisibility(View.VISIBLE);
    }


    public void finishWithResult() {

        // A RESULT_OK intent carrying appVersion 1 and purchaseValidate true is set only for the
        // two known callers. Any other value, including null, shows a message and a toast and sets
        // no result, so the caller gets the Activity default of RESULT_CANCELED.
        if (callingActivity != null && (callingActivity.equalsIgnoreCase("MainActivity") || callingActivity.equalsIgnoreCase("AppVersionActivity"))) {
            Intent returnIntent = null;
            if (callingActivity.equalsIgnoreCase("MainActivity"))
                returnIntent = new Intent(getApplicationContext(), MainActivity.class);
            else if (callingActivity.equalsIgnoreCase("AppVersionActivity"))
                returnIntent = new Intent(getApplicationContext(), AppVersionActivity.class);

            returnIntent.putExtra("appVersion", 1);
            returnIntent.putExtra("callingActivity", "PurchaseActivityNew");
            returnIntent.putExtra("purchaseValidate", true);
            setResult(Activity.RESULT_OK, returnIntent);

        } else {
            showError("You have already purchased full Version.");
            Toast.makeText(getApplicationContext(), "You have already purchased full Version.", Toast.LENGTH_SHORT).show();
        }
        // Runs in both branches, so the screen closes whether or not a result was set.
        finish(); //return to the calling activity
    }

    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode, Intent data) {
        Log.d("PurchaseActivityNew", "onActivityResult(" + requestCode + "," + resultCode + "," + data);
        // After onDestroy the helper is null, so any late result is dropped without calling super.
        if (billingHelper == null)
            return;

        // Pass on the activity result to the helper for handling
        if (!billingHelper.handleActivityResult(requestCode, resultCode, data)) {
            // not handled, so handle it ourselves
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            Log.d("PurchaseActivityNew", "onActivityResult handled by IABUtil.");
        }
    }

    @Override
    public void onBackPressed() {
        // Each known caller gets RESULT_CANCELED with callingActivity set to this screen. Any
        // other caller finishes with no explicit result.
        if (callingActivity.equals("MainActivity")) {
            Intent returnIntent = new Intent(getApplicationContext(), MainActivity.class);
            returnIntent.putExtra("callingActivity", "PurchaseActivityNew");
            setResult(RESULT_CANCELED, returnIntent);
        }

        if (callingActivity.equals("AppVersionActivity")) {
            Intent returnIntent = new Intent(getApplicationContext(), AppVersionActivity.class);
            returnIntent.putExtra("callingActivity", "PurchaseActivityNew");
            setResult(RESULT_CANCELED, returnIntent);
        }
        finish();
    }

    //when we click on cancel button
    public void onCancelButtonClick(View v) {
        // Same outcome as the back button: a canceled result for a known caller, then finish.
        if (callingActivity.equals("MainActivity")) {
            Intent returnIntent = new Intent(getApplicationContext(), MainActivity.class);
            returnIntent.putExtra("callingActivity", "PurchaseActivityNew");
            setResult(RESULT_CANCELED, returnIntent);
        }

        if (callingActivity.equals("AppVersionActivity")) {
            Intent returnIntent = new Intent(getApplicationContext(), AppVersionActivity.class);
            returnIntent.putExtra("callingActivity", "PurchaseActivityNew");
            setResult(RESULT_CANCELED, returnIntent);
        }
        finish();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_purchase);

        upgradeButton = (Button) findViewById(R.id.buy);
        statusText = (TextView) findViewById(R.id.status);

        loadingLayout = (LinearLayout) findViewById(R.id.loading);
        mainLayout = (RelativeLayout) findViewById(R.id.content);
        exitButton = (Button) findViewById(R.id.exitButton);

        infoText = (TextView) findViewById(R.id.title);

        paymentConfig = new AudioBookDatabase(this);

        // Must be set before the inventory query and purchase flow below, since both look up the
        // product by this id.
        premiumSku = getString(R.string.product_id);

        Intent intent = getIntent();
        // May be null when the extra is absent; finishWithResult checks for null before comparing.
        callingActivity = intent.getStringExtra(Constants.IntentKeys.callingActivityKey);

        String base64EncodedPublicKey = getString(R.string.play_license_key);

        // Startup stops with a RuntimeException while the key resource still contains the
        // placeholder text.
        if (base64EncodedPublicKey.contains("CONSTRUCT_YOUR")) {
            throw new RuntimeException("Please put your app's public key in MainActivity.java. See README.");
        }

        if (getPackageName().startsWith("com.example")) {
            throw new RuntimeException("Please change the sample's package name! See README.");
        }

        Log.d("PurchaseActivityNew", "Creating IAB helper.");
        billingHelper = new BillingHelper(this, base64EncodedPublicKey);

        //Enable logging for debugging
        billingHelper.enableDebugLogging(true);

        Log.d("PurchaseActivityNew", "Starting setup.");
        billingHelper.startSetup(new BillingHelper.SetupListener() {
            @Override
            public void onIabSetupFinished(BillingResult result) {
                Log.d("PurchaseActivityNew", "Setup finished.");
                // The loading view stays up until inventoryListener calls showContent. On setup
                // failure this callback returns first, so showContent is never called.
                showLoading();
                if (!result.isSuccess()) {
                    showError("Problem setting up in-app billing: " + result);
                    return;
                }

                if (billingHelper == null) return;

                Log.d("PurchaseActivityNew", "Setup successful. Querying inventory.");
                // Any exception from starting the query is reported as a concurrent async
                // operation, whatever its real cause.
                try {
                    billingHelper.queryInventoryAsync(inventoryListener);
                } catch (Exception e) {
                    showError("Error querying inventory. Another async operation in progress.");
                }
            }

        });
    }

    BillingHelper.InventoryListener inventoryListener = new BillingHelper.InventoryListener() {
        @Override
        public void onQueryInventoryFinished(BillingResult result, Inventory inventory) {
            Log.d("PurchaseActivityNew", "Query inventory finished.");
            // The content is shown before the null check and result handling, so the screen
            // appears whatever the query outcome.
            showContent();

            if (billingHelper == null) return;

            if (result.isFailure()) {
                exitButton.setText("Exit");
                // The failure is classified by matching code:message text in the result string.
                // For example, a string containing "7:Item Already Owned" treats the user as
                // premium and finishes with a result. Other matches only set a message.
                String isProductAvaiable = result.toString();

                if (isProductAvaiable.contains("1003:Purchase signature verification failed")) {
                    showError("Purchase verification failed");
                } else if (isProductAvaiable.contains("7:Item Already Owned")) {
                    showError("You are already in premium mode");
                    hideUpgradeButton();
                    Log.e("PurchaseActivityNew", "**** Item Already Owned error");
                    Toast.makeText(getApplicationContext(), "Item Already Owned error", Toast.LENGTH_LONG).show();
                    finishWithResult();
                    return;
                } else if (isProductAvaiable.contains("4:Item unavailable"))
                    showError("Product is not available for purchase");
                else
                    showError("Unknown error is occur during purchase please try after some time");

                // Every failure except the already-owned case ends here, with the buy button
                // hidden and the exit button relabelled.
                hideUpgradeButton();
                return;
            }

            Log.d("PurchaseActivityNew", "Query inventory was successful.");

            // Null when the inventory holds no purchase for premiumSku. The && stops before
            // verifyPurchase in that case, leaving isPremium false.
            Purchase premiumPurchase = inventory.getPurchase(premiumSku);
            isPremium = (premiumPurchase != null && verifyPurchase(premiumPurchase));

            Log.d("PurchaseActivityNew", "User is " + (isPremium ? "PREMIUM" : "NOT PREMIUM"));
            updateUpgradeButton();

            // finish() does not end this method, so setLoading and the log still run after
            // finishWithResult.
            if (isPremium) finishWithResult();

            setLoading(false);
            Log.d("PurchaseActivityNew", "Initial inventory query finished; enabling main UI.");
        }

    };

    BillingHelper.PurchaseListener purchaseListener = new BillingHelper.PurchaseListener() {
        @Override
        public void onIabPurchaseFinished(BillingResult result, final Purchase purchase) {
            Log.d("PurchaseActivityNew", "Purchase finished: " + result + ", purchase: " + purchase);

            if (billingHelper == null) return;

            // A failed purchase falls through to the cleanup below: loading cleared, buy button
            // hidden and exit relabelled.
            if (result.isFailure()) {
                showError("Error occurred during purchase ");
                Log.d("PurchaseActivityNew", "Error purchasing: " + result);
            } else {
                if (verifyPurchase(purchase)) {
                    Log.d("PurchaseActivityNew", "Purchase successful.");

                    // Only a purchase of premiumSku sets premium and finishes. A verified purchase
                    // of any other sku returns at the next statement without further UI changes.
                    if (purchase.getSku().equals(premiumSku)) {
                        infoText.setText("Please wait");
                        Log.d("PurchaseActivityNew", "Purchase is premium upgrade. Congratulating user.");
                        isPremium = true;
                        updateUpgradeButton();
                        finishWithResult();
                        setLoading(false);
                    }
                    return;
                } else
                    showError("Error purchasing. Authenticity verification failed.");
            }
            setLoading(false);
            hideUpgradeButton();
            exitButton.setText("Exit");

        }

    };


    @Override
    public void onDestroy() {
        super.onDestroy();

        Log.d("PurchaseActivityNew", "Destroying helper.");
        // Disposes the helper once; nulling it makes the listeners and onActivityResult stop
        // acting on later callbacks.
        if (billingHelper != null) {
            billingHelper.dispose();
            billingHelper = null;
        }
    }

    //launch the in-app purchase flow for the premium version
    public void onUpgradeToPremiumVersionButtonClicked(View arg0) {
        Log.d("PurchaseActivityNew", "Upgrade button clicked; launching purchase flow for upgrade.");
        // Loading is shown before the network check; the offline branch puts the content and buy
        // option back.
        setLoading(true);
        try {
            if (NetworkUtil.isNetworkAvailable(PurchaseActivityNew.this)) {
                // 10001 is the request code handed to the helper, and the empty string is the
                // developer payload.
                billingHelper.launchPurchaseFlow(PurchaseActivityNew.this, premiumSku, 10001, purchaseListener, "");
            } else {
                showError("Internet connection is not available");
                showContent();
                showUpgradeOption();
            }
        } catch (Exception e) {
            // Any exception from the launch is reported as another async operation in progress,
            // and loading is cleared.
            showError("Error launching purchase flow. Another async operation in progress.");
            setLoading(false);
        }
    }
}
