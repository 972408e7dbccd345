/*
 * Tests how remote config versions and push messages turn into notifications and where tapping
 * those notifications leads. serveVersions rewrites the config file the content server serves, and
 * startAppAndFetch launches the app and waits for a given full version to be stored. tap replays a
 * notification's content intent through the splash to the home screen. push delivers a message
 * intent to MyFirebaseMessagingService and returns notification 100. The prefs and notifications
 * fields are set in setUp for each test and read the app's default preferences and notification
 * manager.
 */
package com.renmebex.reiki_music_free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.renmebex.reiki_music_free.event.EventListActivity;
import com.renmebex.reiki_music_free.helper.MyFirebaseMessagingService;
import com.renmebex.reiki_music_free.images.ImageXmlDownloaderActivity;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import unnamed.Constants;

/** Update checks (J12): remote config versions on start, push messages, and where their notifications lead. */
@RunWith(RobolectricTestRunner.class)
public class UpdatesJobTest {
    SharedPreferences prefs;
    NotificationManager notifications;

    @Before
    public void setUp() throws Exception {
        AppHost.startDevice();
        AppHost.startServer();
        Context app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @After
    public void tearDown() {
        AppHost.stopServer();
    }

    /**
     * Writes one key=value line per setting. It must run before the app starts, because the fetch
     * reads this file when the app launches.
     */
    void serveVersions(String full, String demo, String images, boolean imagesAvailable) throws Exception {
        Files.write(AppHost.content.resolve("remote_config.properties"), String.join("\n",
                Constants.fullXmlVersionKey + "=" + full,
                Constants.demoXmlVersionKey + "=" + demo,
                Constants.imagesXmlVersionKey + "=" + images,
                Constants.imagesAvailableKey + "=" + imagesAvailable).getBytes(StandardCharsets.UTF_8));
    }

    /** Opens home from the launcher and waits until the fetched full version is stored. */
    void startAppAndFetch(String fullVersion) {
        HomeJobTest.openHome(new Intent(RuntimeEnvironment.getApplication(), SplashScreenActivity.class));
        // The wait is for this exact value rather than just any value, because an earlier start
        // may already have stored an older version.
        AppHost.waitFor(() -> fullVersion.equals(prefs.getString(Constants.fullXmlVersionKey, null)));
    }

    /** Taps the notification: its content intent goes through the splash to the home screen. */
    MainActivity tap(Notification notification) {
        // getSavedIntent returns the intent wrapped in the notification's PendingIntent, which
        // must target the splash.
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashScreenActivity.class.getName(), intent.getComponent().getClassName());
        return HomeJobTest.openHome(intent);
    }

    @Test
    public void newerVersionGivesNotificationLeadingToReplaceDialog() throws Exception {
        startAppAndFetch("1.0");
        // The first start stores 1.0 and posts no notification.
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());

        serveVersions("2.0", "1.0", "1.0", false);
        startAppAndFetch("2.0");
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        // Notification id 1 carries the full-album update; versionRulesPickTheNotifications shows
        // the demo notification uses id 0 and the images notification uses id 3.
        Notification notification = shadowOf(notifications).getNotification(1);
        assertEquals("Data Update Available", shadowOf(notification).getContentText().toString());

        MainActivity main = tap(notification);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Data is changed", HomeJobTest.text(dialog, R.id.customDialogTitle));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.delete_dialog_button).getVisibility());
        // A change from 1.0 to 2.0 offers only Replace, which re-imports the album and opens the
        // chapter list.
        assertEquals(View.GONE, dialog.findViewById(R.id.update_dialog_button).getVisibility());
        dialog.findViewById(R.id.delete_dialog_button).performClick();
        assertEquals(ChapterListActivity.class.getName(), HomeJobTest.waitForStarted(main).getComponent().getClassName());
    }

    @Test
    public void versionRulesPickTheNotifications() throws Exception {
        // commit writes synchronously, so the stored versions are in place before the app compares
        // them with the fetched ones.
        prefs.edit().putString(Constants.fullXmlVersionKey, "1.0").putString(Constants.demoXmlVersionKey, "1.0")
                .putString(Constants.imagesXmlVersionKey, "1.0").commit();
        // full unchanged (third digit ignored), demo minor change, images change
        serveVersions("1.0.7", "1.1", "1.2", true);
        startAppAndFetch("1.0.7");
        // 1.0 to 1.0.7 posts nothing for the full album, while the demo change 1.0 to 1.1 and the
        // images change 1.0 to 1.2 each post one notification, two in all.
        assertEquals(2, shadowOf(notifications).getAllNotifications().size());
        assertNull(shadowOf(notifications).getNotification(1));
        Intent demo = shadowOf(shadowOf(notifications).getNotification(0).contentIntent).getSavedIntent();
        assertEquals("update", demo.getStringExtra("action"));
        // The demo notification is asserted to carry action "update" and version "0".
        assertEquals("0", demo.getStringExtra("version"));
        Intent images = shadowOf(shadowOf(notifications).getNotification(3).contentIntent).getSavedIntent();
        assertEquals("images", images.getStringExtra("action"));
        // The served imagesAvailable value is stored in preferences.
        assertTrue(prefs.getBoolean(Constants.imagesAvailableKey, false));

        // a minor change of the full album offers Update only
        serveVersions("1.1", "1.1", "1.2", false);
        startAppAndFetch("1.1");
        Intent full = shadowOf(shadowOf(notifications).getNotification(1).contentIntent).getSavedIntent();
        assertEquals("update", full.getStringExtra("action"));
        // Going from 1.0.7 to 1.1 is a minor change of the full album, so the dialog hides Replace
        // and shows Update.
        tap(shadowOf(notifications).getNotification(1));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Data update available", HomeJobTest.text(dialog, R.id.customDialogTitle));
        assertEquals(View.GONE, dialog.findViewById(R.id.delete_dialog_button).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.update_dialog_button).getVisibility());
    }

    /**
     * The data arguments are alternating key/value pairs; an odd count throws on data[i + 1].
     */
    Notification push(String body, String... data) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyFirebaseMessagingService.class)
                .putExtra(FirebaseMessagingService.EXTRA_FROM, "sender");
        if (body != null) {
            intent.putExtra(FirebaseMessagingService.EXTRA_NOTIFICATION_BODY, body);
        }
        for (int i = 0; i < data.length; i += 2) {
            intent.putExtra(data[i], data[i + 1]);
        }
        // startCommand delivers the intent to the service, which handles it as a received message.
        Robolectric.buildService(MyFirebaseMessagingService.class, intent).create().startCommand(0, 1);
        return shadowOf(notifications).getNotification(100);
    }

    @Test
    public void pushMessageNotificationLeadsToImagesDialog() {
        // a message without a notification part shows nothing
        assertNull(push(null, "action", "images", "version", "1"));

        Notification notification = push("New images for your library", "action", "images", "version", "1",
                "alertTitle", "Fresh images", "alertMessage", "Get the new images now?");
        assertEquals("New images for your library", shadowOf(notification).getContentText().toString());

        MainActivity main = tap(notification);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The alertTitle and alertMessage data fields become the dialog's title and message, and
        // accepting starts the image downloader with updateImages.
        assertEquals("Fresh images", HomeJobTest.text(dialog, R.id.dialog_title));
        assertEquals("Get the new images now?", HomeJobTest.text(dialog, R.id.like_message));
        dialog.findViewById(R.id.loveSharingButton).performClick();
        Intent images = HomeJobTest.nextStarted(main);
        assertEquals(ImageXmlDownloaderActivity.class.getName(), images.getComponent().getClassName());
        assertEquals("updateImages", images.getStringExtra("intentAction"));
    }

    @Test
    public void pushMessageNotificationLeadsToEvents() {
        Notification notification = push("New Reiki events near you", "action", "notification", "version", "1");
        MainActivity main = tap(notification);
        Intent events = HomeJobTest.nextStarted(main);
        assertEquals(EventListActivity.class.getName(), events.getComponent().getClassName());
        // Action "notification" opens the event list, flagged as coming from a notification.
        assertTrue(events.getBooleanExtra(Constants.IntentKeys.notificationKey, false));
    }
}
