/*
 * Drives the two purchase screens and the app version screen and checks what each shows, what it
 * hands back to its caller and what the database holds as the purchase state. Each test builds a
 * screen with open, which passes the caller name and the user id as extras and drains the main
 * looper, so work posted at start-up has run before any assertion. The text, shown and click
 * helpers read and press views by id, and click drains the looper again so the click's follow-up
 * is visible. offline removes the active network so the screens take their no-connection branch,
 * and assertReturned checks the finish and the result intent a screen leaves when no purchase was
 * made.
 */
package com.renmebex.reiki_music_free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.renmebex.reiki_music_free.purchase.PurchaseActivity;
import com.renmebex.reiki_music_free.purchase.PurchaseActivityNew;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import unnamed.AudioBookDatabase;

/** J15: the upgrade screens against the billing stand-in (which answers unpaid) and the stored purchase state. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeJobTest {
    /**
     * The id every screen receives as its googleID extra, and the key under which the tests save
     * and read the purchase state.
     */
    static final String USER = "reiki.listener@gmail.com";

    Application app;
    /**
     * Opened on the same application as the screens, so a purchase saved here is what the screens
     * read back.
     */
    AudioBookDatabase database;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        database = new AudioBookDatabase(app);
    }

    void offline() {
        // With no active network info the connectivity manager reports no connection, which sends
        // the screens to the stored purchase instead of the store.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

    <T extends Activity> T open(Class<T> screen, String caller) {
        Intent intent = new Intent(app, screen);
        intent.putExtra("callingActivity", caller);
        intent.putExtra("googleID", USER);
        // setup runs create, start, post-create, resume and visible, so the layout and the
        // start-up purchase check are in place before the looper is drained.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        // Runs what the screen posted while starting, such as the store's answer, so the
        // assertions see the settled screen.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static String text(Activity activity, int id) {
        // Assumes the view is a TextView; any other view type makes the cast throw
        // ClassCastException.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static boolean shown(Activity activity, int id) {
        // Only VISIBLE counts: both INVISIBLE and GONE give false.
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Without this idle the screen's reaction to the click would still be queued when the test
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void purchaseScreenOnlineTakesTheStoresUnpaidAnswerAndAPurchaseAttemptFails() {
        // a purchase stored earlier does not count online: the store's answer replaces it
        database.saveInAppPurchase(USER, true);
        PurchaseActivity screen = open(PurchaseActivity.class, "MainActivity");

        // The progress layout is still visible once the check is done, next to the upgrade button.
        assertTrue(shown(screen, R.id.progressLayout));
        assertTrue(shown(screen, R.id.onUpgradeToPremiumVersionButtonClicked));
        assertEquals("Click Purchase button to upgrate to premium version", text(screen, R.id.messageText));
        // The saved true has been overwritten by the unpaid answer the screen got while starting.
        assertFalse(database.isPurchased(USER));

        click(screen, R.id.onUpgradeToPremiumVersionButtonClicked);

        // A failed purchase hides the upgrade button and relabels cancel as Exit, but leaves the
        // screen open so the message can be read.
        assertEquals("Error Occure during purchase ", text(screen, R.id.messageText));
        assertFalse(shown(screen, R.id.onUpgradeToPremiumVersionButtonClicked));
        assertEquals("Exit", text(screen, R.id.cancelButton));
        assertFalse(screen.isFinishing());
        assertFalse(database.isPurchased(USER));
    }

    @Test
    public void purchaseScreenOfflineWithAStoredPurchaseReturnsToTheCallerAsPremium() {
        database.saveInAppPurchase(USER, true);
        offline();
        PurchaseActivity screen = open(PurchaseActivity.class, "AppVersionActivity");

        assertFalse(shown(screen, R.id.onUpgradeToPremiumVersionButtonClicked));
        // Offline with a saved purchase the screen does not wait for a click: it finishes during
        // start-up.
        assertTrue(screen.isFinishing());
        ShadowActivity shadow = shadowOf(screen);
        // The premium outcome travels in the extras, not the result code, which stays
        // RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadow.getResultCode());
        Intent result = shadow.getResultIntent();
        // The result intent is addressed to the screen named by the callingActivity extra, here
        // the version screen.
        assertEquals(AppVersionActivity.class.getName(), result.getComponent().getClassName());
        // appVersion 1 with purchaseValidate true is the premium answer; assertReturned checks
        // that the exits without a purchase carry neither extra.
        assertEquals(1, result.getIntExtra("appVersion", 0));
        assertTrue(result.getBooleanExtra("purchaseValidate", false));
    }

    @Test
    public void purchaseScreenOfflineWithoutAPurchaseOffersTheUpgradeAndRereadsTheStoreOnClick() {
        offline();
        PurchaseActivity screen = open(PurchaseActivity.class, "MainActivity");

        assertTrue(shown(screen, R.id.onUpgradeToPremiumVersionButtonClicked));
        assertFalse(screen.isFinishing());

        // no network: the click launches no purchase, it reads the stored state again
        click(screen, R.id.onUpgradeToPremiumVersionButtonClicked);
        // With nothing stored the first click changes nothing: the button stays and the screen
        // stays open.
        assertTrue(shown(screen, R.id.onUpgradeToPremiumVersionButtonClicked));
        assertFalse(screen.isFinishing());
        assertFalse(database.isPurchased(USER));

        // Saving between the two clicks shows that each click reads the database afresh rather
        // than a value kept from start-up.
        database.saveInAppPurchase(USER, true);
        click(screen, R.id.onUpgradeToPremiumVersionButtonClicked);
        assertFalse(shown(screen, R.id.onUpgradeToPremiumVersionButtonClicked));
        assertTrue(screen.isFinishing());
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals(MainActivity.class.getName(), result.getComponent().getClassName());
        assertTrue(result.getBooleanExtra("purchaseValidate", false));
    }

    @Test
    public void purchaseScreenBackAndCancelReturnToTheCallerWithoutAPurchase() {
        PurchaseActivity fromMain = open(PurchaseActivity.class, "MainActivity");
        fromMain.onBackPressed();
        // Back and cancel leave the same result: code 1, which is Activity.RESULT_FIRST_USER, the
        // caller as component and this screen's name as callingActivity.
        assertReturned(fromMain, 1, MainActivity.class, "PurchaseActivity");

        PurchaseActivity fromVersion = open(PurchaseActivity.class, "AppVersionActivity");
        click(fromVersion, R.id.cancelButton);
        assertReturned(fromVersion, 1, AppVersionActivity.class, "PurchaseActivity");
    }

    @Test
    public void newPurchaseScreenShowsTheUpgradeAndAPurchaseAttemptFails() {
        // The newer screen uses its own view ids (content, loading, buy, status, exitButton) for
        // the same steps.
        PurchaseActivityNew screen = open(PurchaseActivityNew.class, "MainActivity");

        assertTrue(shown(screen, R.id.content));
        assertFalse(shown(screen, R.id.loading));
        assertTrue(shown(screen, R.id.buy));
        // Before any purchase the status shows the limited-version string resource.
        assertEquals(app.getString(R.string.limited_version), text(screen, R.id.status));

        click(screen, R.id.buy);

        assertEquals("Error occurred during purchase ", text(screen, R.id.status));
        assertFalse(shown(screen, R.id.buy));
        assertEquals("Exit", text(screen, R.id.exitButton));
        assertFalse(screen.isFinishing());

        screen.onBackPressed();
        // Unlike the older screen, whose back press gives code 1, this one returns
        // RESULT_CANCELED.
        assertReturned(screen, Activity.RESULT_CANCELED, MainActivity.class, "PurchaseActivityNew");
    }

    @Test
    public void appVersionUpgradeRoundTripStaysLimitedWhenThePurchaseFails() {
        // Built with no extras, the version screen shows the limited-version text.
        AppVersionActivity version = Robolectric.buildActivity(AppVersionActivity.class,
                new Intent(app, AppVersionActivity.class)).setup().get();
        assertEquals(app.getString(R.string.limited_version), text(version, R.id.app_version_text));

        click(version, R.id.app_version_upgrade_button);
        // The upgrade button starts the new purchase screen for a result; that recorded intent is
        // reused below, so the purchase screen gets exactly the extras the version screen sends.
        ShadowActivity.IntentForResult started = shadowOf(version).getNextStartedActivityForResult();
        assertEquals(PurchaseActivityNew.class.getName(), started.intent.getComponent().getClassName());

        PurchaseActivityNew purchase = Robolectric.buildActivity(PurchaseActivityNew.class, started.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        click(purchase, R.id.buy);
        assertEquals("Error occurred during purchase ", text(purchase, R.id.status));
        click(purchase, R.id.exitButton);
        // The caller named in the result is AppVersionActivity, taken from the extras the version
        // screen put on its request.
        assertReturned(purchase, Activity.RESULT_CANCELED, AppVersionActivity.class, "PurchaseActivityNew");

        // Robolectric does not pass a finished screen's result back by itself, so the purchase
        // screen's code and intent are handed to the version screen's onActivityResult here.
        shadowOf(version).receiveResult(started.intent, shadowOf(purchase).getResultCode(), shadowOf(purchase).getResultIntent());
        assertEquals(app.getString(R.string.limited_version), text(version, R.id.app_version_text));
        // After a failed purchase the version screen still offers the upgrade.
        assertTrue(shown(version, R.id.app_version_upgrade_button));
    }

    /**
     * Checks every exit without a purchase: the screen is finishing, the code matches, and the
     * result intent names the caller and carries this screen's name as callingActivity.
     */
    static void assertReturned(Activity screen, int code, Class<?> caller, String from) {
        assertTrue(screen.isFinishing());
        assertEquals(code, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals(caller.getName(), result.getComponent().getClassName());
        assertEquals(from, result.getStringExtra("callingActivity"));
        // No purchaseValidate and no appVersion is what separates these exits from the premium
        // return; getExtras is not null here because callingActivity was just read from it.
        assertFalse(result.hasExtra("purchaseValidate"));
        assertNull(result.getExtras().get("appVersion"));
    }
}
