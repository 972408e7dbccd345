/*
 * Sells and checks the premium upgrade through the BillingHelper wrapper, then reports the outcome
 * to the screen that opened it. onCreate reads the caller name and the account id from the intent.
 * With a network it starts billing setup, and the setup listener queries the inventory; without
 * one it reads the stored premium flag from the local database. Ownership counts only when a
 * purchase's developer payload equals buildPayload of the same account id, which is also the
 * payload sent when the purchase flow is launched. Inventory results are written back to the
 * database, and once premium is known, returnToCaller sets the result and finishes the activity.
 */
package com.renmebex.reiki_music_free.purchase;

import android.app.Activity;
import android.app.AlertDialog;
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
import unnamed.Inventory;
import unnamed.NetworkUtil;
import unnamed.Purchase;

public class PurchaseActivity extends Activity {
	
	private static final String LOG_TAG = "PurchaseActivity";
	
	/**
	 * Set to null in onDestroy; every billing callback and onActivityResult checks for null first,
	 * so a callback arriving after destruction does nothing.
	 */
	BillingHelper iabHelper;
	Button upgradeButton;
	TextView messageText;
	LinearLayout contentLayout;
	RelativeLayout progressLayout;
	/**
	 * Local record of premium state per account id, written after each successful inventory query
	 * and read whenever there is no network.
	 */
	AudioBookDatabase premiumStore;
	/**
	 * Comes from the "callingActivity" extra; onBackPressed and onCancelButtonClick call equals on
	 * it, while returnToCaller alone accepts null.
	 */
	String callingActivity;
	boolean isPremium = false;
	TextView titleText;
	Button exitButton;
	/**
	 * Account id from the "googleID" extra; it keys the database entries and the developer
	 * payload, so buildPayload needs it to hold at least five characters.
	 */
	String googleId="";
	
	public String getAppPackage(){
		return "com.renmebex.reiki_music_free";
	}
	
	// Builds the developer payload from the first five characters of the id, an encoded form of the id and the app package
	public String buildPayload(String input) {
		
		// sub collects the first five characters and sub1 joins their decimal char codes, so
		// "abcde" gives "979899100101". An input shorter than five characters throws
		// StringIndexOutOfBoundsException.
		String sub = "";
		String sub1 = "";
		
		for (int i = 0; i < 5; i++) {
			sub += input.charAt(i);
			sub1 += ((int) input.charAt(i));
		}
		
		String r;
		// replaceFirst treats sub as a regular expression and swaps only the first match. "@" is
		// rewritten before "." because the reverse order would turn dots into "@" and then into
		// "#".
		r = input.replaceFirst(sub, sub1);
		r = r.replaceAll("@", "#");
		r = r.replaceAll("\\.","@");
		r = r.replaceAll("gmail","676D61696C");
		r = r.replaceAll("com","011000110110111101101101 ");
		r = r + getAppPackage();
		// The package always follows, so a space added by the "com" replacement stays inside the
		// result; trim removes only whitespace at the ends.
		return r.trim();
	}
	
	public void showContent(){
		contentLayout.setVisibility(View.VISIBLE);
		progressLayout.setVisibility(View.GONE);
	}
	
	void setPurchaseInProgress(boolean inProgress) {
        // true has the same effect as showContent and false the same as showProgress.
        findViewById(R.id.progressLayout).setVisibility(inProgress ? View.GONE : View.VISIBLE);
        findViewById(R.id.content_layout).setVisibility(!inProgress ? View.GONE : View.VISIBLE);
    }
	
	boolean verifyPurchase(Purchase purchase) {
		String p = buildPayload(googleId);
		// The expected payload is rebuilt from the current googleId and compared exactly, so a
		// purchase made under a different id fails.
		if(purchase.getDeveloperPayload().equals(p)){
			return true;
		}
	
		return false;
	}
	
	public void showProgress(){
		contentLayout.setVisibility(View.GONE);
		progressLayout.setVisibility(View.VISIBLE);
	}
	
	
	BillingHelper.InventoryListener inventoryListener =
			new BillingHelper.InventoryListener() {
				
				@Override
				public void onQueryInventoryFinished(BillingResult result, 
						Inventory inventory) {
					Log.d(LOG_TAG, "Query inventory finished.");
					showProgress();
					
					// Have we been disposed of in the meantime? If so, quit.
					if (iabHelper == null) return;

					// Is it a failure?
					if (result.isFailure()) {
						exitButton.setText("Exit");
						String errorMessage = result.toString();
						// Failures are told apart by searching the result's text for code and
						// message pairs; any other text gets the generic message.
						if(errorMessage.contains("1003:Purchase signature verification failed")){
							showError("Purchase verification failed");
						}
						else if(errorMessage.contains("7:Item Already Owned")){
							showError("You are already in premium mode");
							hideUpgradeButton();
							// returnToCaller finishes the activity, so this branch skips the
							// shared hide-and-return below.
							returnToCaller();
							return;
						}
						else if(errorMessage.contains("4:Item unavailable")){
							showError("Product is not available for purchase");
						}
						else{
							showError("Unkonwn error is occure during pruchase please try after some time");
						}
						hideUpgradeButton();
						return;
					}

					Log.d(LOG_TAG, "Query inventory was successful.");

					/*
					 * Check for items we own. Notice that for each purchase, we check
					 * the developer payload to see if it's correct! See
					 * verifyPurchase().
					 */

					// Do we have the premium upgrade?
					Purchase premiumPurchase = inventory.getPurchase(getString(R.string.sku_upgrade));
					// Premium needs both an owned upgrade SKU and a payload matching this account;
					// an owned purchase with a foreign payload counts as not premium.
					isPremium = (premiumPurchase != null && verifyPurchase(premiumPurchase));
					Log.d(LOG_TAG, "User is " + (isPremium ? "PREMIUM" : "NOT PREMIUM"));
				
					String id = googleId;
					// The flag is saved on every successful query, false included, and the offline
					// paths in onCreate and onUpgradeToPremiumVersionButtonClicked read this
					// value.
					premiumStore.saveInAppPurchase(id, isPremium);
					updateUpgradeButton();
					if(isPremium==true){
						// finish does not stop this method, so setPurchaseInProgress still runs
						// afterwards.
						returnToCaller();
					}
					setPurchaseInProgress(false);
					Log.d(LOG_TAG, "Initial inventory query finished; enabling main UI.");
				}
			};

			// Callback for when a purchase is finished
			BillingHelper.PurchaseListener purchaseListener = new BillingHelper.PurchaseListener() {
				@Override
				public void onIabPurchaseFinished(BillingResult result, Purchase purchase) {
					Log.d(LOG_TAG, "Purchase finished: " + result + ", purchase: " + purchase);

					// Returns when onDestroy disposed the helper while the purchase flow was open.
					if (iabHelper == null) return;

					if (result.isFailure()) {
						showError("Error Occure during purchase ");
						Log.d(LOG_TAG, "Error purchasing: " + result);
					}
					else{
					
					// A verified purchase of any other SKU returns without changing the UI.
					if (verifyPurchase(purchase)==true) {
						Log.d(LOG_TAG, "Purchase successful.");

						if (purchase.getSku().equals(getString(R.string.sku_upgrade))) {
							Log.d(LOG_TAG, "Purchase is premium upgrade. Congratulating user.");
							showAlert("Thank you for upgrading to premium.");
							isPremium = true;
							updateUpgradeButton();
							returnToCaller();
							setPurchaseInProgress(false);
						}
						return;
					}
					else{
						showError("Error purchasing. Authenticity verification failed.");
					}
					}
					
					//do purchase is not verified or purchase not complete than this block will execute
					setPurchaseInProgress(false);
					hideUpgradeButton();
					exitButton.setText("Exit");
				}
			};
        
        // Helper function to show message and error to user.
        void showError(String error) {
        		Log.e(LOG_TAG, "**** TrivialDrive Error: " + error);
        		messageText.setText(error);
        		
        }
        

        // Helper function to show alert 
        void showAlert(String message) {
                // The OK button has no listener, so it just dismisses the dialog.
                AlertDialog.Builder bld = new AlertDialog.Builder(this);
                bld.setMessage(message);
                bld.setNeutralButton("OK", null);
                Log.d(LOG_TAG, "Showing alert dialog: " + message);
                bld.create().show();
        }
        
        
        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
                Log.d(LOG_TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);
                
                // Pass on the activity result to the helper for handling
                if (iabHelper == null) return;
                // The helper reports whether the result belonged to its purchase request, which
                // was launched with request code 10001; other results fall back to the default
                // handling.
                if (!iabHelper.handleActivityResult(requestCode, resultCode, data)) {
                        // not handled, so handle it ourselves (here's where you'd
                        // perform any handling of activity results not related to in-app
                        // billing...
                        super.onActivityResult(requestCode, resultCode, data);
                }
                else {
                        Log.d(LOG_TAG, "onActivityResult handled by IABUtil.");
                }
        }

        @Override
        public void onBackPressed() {
        	// Exact, case-sensitive names choose the target class. Any other name finishes with no
        	// result set, and only the caller name is sent, with result code 1.
        	if(callingActivity.equals("MainActivity")){
      			Intent mainActivityIntent = new Intent(getApplicationContext(), MainActivity.class);
      			mainActivityIntent.putExtra("callingActivity","PurchaseActivity");
      			setResult(1,mainActivityIntent);	
      			}
        	if(callingActivity.equals("AppVersionActivity")){
    			Intent versionActivityIntent = new Intent(getApplicationContext(), AppVersionActivity.class);
    			versionActivityIntent.putExtra("callingActivity","PurchaseActivity");
    			setResult(1,versionActivityIntent);	
    			}
        	finish();
        }

        @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_purchase);
		
		
		upgradeButton = (Button)findViewById(R.id.onUpgradeToPremiumVersionButtonClicked);
		messageText = (TextView)findViewById(R.id.messageText);
		contentLayout = (LinearLayout)findViewById(R.id.content_layout);
		progressLayout = (RelativeLayout)findViewById(R.id.progressLayout);
		premiumStore = new AudioBookDatabase(getApplicationContext());
		exitButton = (Button)findViewById(R.id.cancelButton);
		titleText = (TextView)findViewById(R.id.pageTitle);
		
		Intent callingIntent = getIntent();
		callingActivity = callingIntent.getStringExtra("callingActivity");

		googleId=getIntent().getStringExtra("googleID");
		
		String base64EncodedPublicKey = getString(R.string.public_key);
		
		// Create the helper, passing it our context and the public key to verify signatures with
        Log.d(LOG_TAG, "Creating IAB helper.");
      
        // The public key from resources is given to the helper for checking purchase signatures.
        this.iabHelper = new BillingHelper(this, base64EncodedPublicKey);
        
        
        // enable debug logging (for a production application, you should set this to false).
        iabHelper.enableDebugLogging(true);
        
        Log.d(LOG_TAG, "Starting setup.");
        // Setup must finish before any inventory query, and the setup listener starts that query,
        // so the order is always setup, then query, then inventoryListener.
        if (NetworkUtil.isNetworkAvailable(this) == true) {
        this.iabHelper.startSetup(new BillingHelper.SetupListener() {
				
				@Override
				public void onIabSetupFinished(BillingResult result) {
					Log.d(LOG_TAG, "Setup finished.");
					// showContent runs before the result check, so the screen leaves the progress
					// state whether setup succeeded or failed.
					showContent();
					if (result.isSuccess() == false) {
						// Oh noes, there was a problem.
						showError("Problem setting up in-app billing: " + result);	
						return;
					}

					// Have we been disposed of in the meantime? If so, quit.
					if (iabHelper == null) return;

					// IAB is fully set up. Now, let's get an inventory of stuff we own.
					Log.d(LOG_TAG, "Setup successful. Querying inventory.");
					iabHelper.queryInventoryAsync(inventoryListener);
				}
			});
        }
        else{
        	// Offline, the stored flag for this account decides: premium returns to the caller at
        	// once, otherwise the upgrade button is offered.
        	String id = googleId;
        	boolean value = premiumStore.isPurchased(id);
			showProgress();
			if(value == true){
				hideUpgradeButton();
				returnToCaller();
				exitButton.setText("Exit");
			}
			else{
				showUpgradeButton();
			}
        }
        }

        // We're being destroyed. It's important to dispose of the helper here!
        @Override
        public void onDestroy() {
        	super.onDestroy();
        	Log.d(LOG_TAG, "Destroying helper.");
        	if (iabHelper != null) {
        		// Nulling the field after dispose is what the null checks in the listeners and
        		// onActivityResult depend on.
        		iabHelper.dispose();
        		iabHelper = null;
        	}
        }
        
        public void onCancelButtonClick(View view) {
        	if(callingActivity.equals("MainActivity")){
      			Intent mainActivityIntent = new Intent(getApplicationContext(), MainActivity.class);
      			mainActivityIntent.putExtra("callingActivity","PurchaseActivity");
      			setResult(1,mainActivityIntent);	
      			}
        	if(callingActivity.equals("AppVersionActivity")){
    			Intent versionActivityIntent = new Intent(getApplicationContext(), AppVersionActivity.class);
    			versionActivityIntent.putExtra("callingActivity","PurchaseActivity");
    			setResult(1,versionActivityIntent);	
    			}
        	finish();
        }
        
        public void onUpgradeToPremiumVersionButtonClicked(View view) {
        	Log.d(LOG_TAG, "Upgrade button clicked; launching purchase flow for upgrade.");
        	setPurchaseInProgress(true);
        	String id = googleId;
        	// This payload is the same buildPayload value that verifyPurchase expects later for
        	// this account.
        	String payload = buildPayload(id);
        	// The network is checked again here because it can change after onCreate; offline, the
        	// cached flag decides just as in onCreate.
        	if (NetworkUtil.isNetworkAvailable(this)) {
        		iabHelper.launchPurchaseFlow(this, getString(R.string.sku_upgrade), 10001, purchaseListener, payload);
        	}
        	else {
        		showError("Internet Connection is Not available");
        		boolean value = premiumStore.isPurchased(id);
        		showProgress();
        		if(value){
        			hideUpgradeButton();
        			returnToCaller();
        		}
        		else{
        			showUpgradeButton();
        		}
        	}
        }
        
        public void showUpgradeButton() {
                upgradeButton.setVisibility(View.VISIBLE);
                messageText.setText("Click Purchase button to upgrate to premium version");
                
     }
        
     public void hideUpgradeButton() {
                upgradeButton.setVisibility(View.GONE);
        }
     
     public void updateUpgradeButton() {
             // isPremium is set by the inventory query or by a verified upgrade purchase.
             if (isPremium) {
                     hideUpgradeButton();
             }
             else {
                     showUpgradeButton();
             }
     }
     
     public void returnToCaller() {
 		
    	// The caller name is matched ignoring case here, unlike in onBackPressed. A null or
    	// unknown name only shows the message below.
    	if (callingActivity != null && 
    			(callingActivity.equalsIgnoreCase("MainActivity") || callingActivity.equalsIgnoreCase("AppVersionActivity"))) {
    		
    		Intent callerIntent = null;
    		if (callingActivity.equalsIgnoreCase("MainActivity")) {
    			callerIntent = new Intent(getApplicationContext(), MainActivity.class);
    		} else if (callingActivity.equalsIgnoreCase("AppVersionActivity")) {
    			callerIntent = new Intent(getApplicationContext(), AppVersionActivity.class);
    		}
    		
 			callerIntent.putExtra("appVersion", 1);
 			callerIntent.putExtra("callingActivity","PurchaseActivity");
 			callerIntent.putExtra("purchaseValidate", true);
			
 			// The caller receives RESULT_CANCELED, so the premium outcome travels in the
 			// purchaseValidate extra, not in the result code.
 			setResult(RESULT_CANCELED,callerIntent);
    		
 		}
    	else {
    		showError("You have already purchased full Version.");
    		Toast.makeText(getApplicationContext(), "You have already purchased full Version.", Toast.LENGTH_SHORT).show();
    	}
    			
		// finish runs on both branches, so every call to this method ends the activity.
		finish();
 	}
}
