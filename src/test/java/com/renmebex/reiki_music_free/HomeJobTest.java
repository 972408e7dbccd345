/*
 * Robolectric tests of the home screen, run against the local content server that AppHost starts
 * before each test and stops after it. Each test reaches MainActivity through openHome, which runs
 * the splash activity, follows the intent it starts and waits until the fetched remote config
 * version is in default shared preferences. Results are read back through Robolectric shadows
 * (started intents, toasts, the latest dialog) and through AudioBookDatabase. The static helpers
 * openHome, nextStarted, waitForStarted and text are also called from UpdatesJobTest, so changing
 * their behaviour affects both classes.
 */
package com.renmebex.reiki_music_free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import unnamed.AudioBookDatabase;
import unnamed.Chapter;
import unnamed.Constants;

/** Home screen: start from the launcher (J1), Start listening (J2), re-download (J3), drawer (J13), exit (J14). */
@RunWith(RobolectricTestRunner.class)
public class HomeJobTest {
    /**
     * Used both as the book name in AudioBookDatabase and as the folder name under albumDir. The
     * tests expect the server's copy of this album to import as four chapters, the first titled
     * "Opening Light".
     */
    static final String ALBUM = "Reiki Music";

    @Before
    public void setUp() throws Exception {
        // The device environment is started before the server, and downloads are reset after it,
        // so every test begins with no album stored.
        AppHost.startDevice();
        AppHost.startServer();
        ChapterListJobTest.resetDownloads();
    }

    @After
    public void tearDown() {
        // The server is stopped after every test so the next setUp can start it again;
        // albumMissingOnServerGivesSnackbar restarts it with an argument of its own.
        AppHost.stopServer();
    }

    /** Launcher -> splash -> home (the intent the splash starts), after the remote config is fetched. */
    static MainActivity openHome(Intent launch) {
        // setup() drives the splash through create, start and resume. Advancing the main looper by
        // one second lets the splash reach the point where it is finishing and has started the
        // home intent, which the next lines assert.
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(splash.isFinishing());
        // getNextStartedActivity removes the intent from the shadow's queue, so the same intent
        // cannot be read twice.
        Intent home = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // The splash's own intent is passed on, so extras given to the splash reach MainActivity,
        // as launcherOpensHomeWithExtrasHandedOn checks with alertTitle.
        return Robolectric.buildActivity(MainActivity.class, home).setup().get();
    }

    static MainActivity openHome() {
        // Tests that tap Start listening need the fetched config in place first, for example to
        // know whether images are available.
        MainActivity main = openHome(new Intent(RuntimeEnvironment.getApplication(), SplashScreenActivity.class));
        // fetchRemoteConfig stores the fetched versions when it completes
        AppHost.waitFor(() -> PreferenceManager.getDefaultSharedPreferences(main)
                .getString(Constants.fullXmlVersionKey, null) != null);
        return main;
    }

    /** The next activity the screen started (skipping the permission request), or null. */
    static Intent nextStarted(android.app.Activity activity) {
        // The loop body is empty because the condition itself pops intents. It discards any
        // component-less REQUEST_PERMISSIONS intent and stops at the first other intent, or at
        // null once the queue is empty. Each call consumes what it reads, so successive calls
        // return successive activities.
        Intent intent;
        while ((intent = shadowOf(activity).getNextStartedActivity()) != null && intent.getComponent() == null
                && "android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) {
        }
        return intent;
    }

    static Intent waitForStarted(android.app.Activity activity) {
        // A one-element array lets the lambda store the intent, because captured locals must be
        // effectively final.
        Intent[] started = new Intent[1];
        // Polls until an activity other than a permission request has been started, for flows that
        // finish on a background thread.
        AppHost.waitFor(() -> (started[0] = nextStarted(activity)) != null);
        return started[0];
    }

    static String waitForSnackbar(MainActivity main) {
        // The snackbar is added only once background work reports back, so the test waits until
        // the support library's snackbar text view exists before reading it.
        AppHost.waitFor(() -> main.findViewById(android.support.design.R.id.snackbar_text) != null);
        return ((TextView) main.findViewById(android.support.design.R.id.snackbar_text)).getText().toString();
    }

    static File albumDir() {
        // Resolves the album folder under the app's external files directory, the same path the
        // tests check for the .sox file and the chapter track files.
        return RuntimeEnvironment.getApplication().getExternalFilesDir(".system data/SO/android/secured/" + ALBUM);
    }

    @Test
    public void launcherOpensHomeWithExtrasHandedOn() {
        Intent launch = new Intent(RuntimeEnvironment.getApplication(), SplashScreenActivity.class)
                .putExtra("alertTitle", "handed on");
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent home = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // Extras put on the launch intent arrive unchanged on the intent for MainActivity.
        assertEquals("handed on", home.getStringExtra("alertTitle"));

        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        // the player button before the music service has connected
        MainActivity.musicService = null;
        main.findViewById(R.id.btnMusicPlay).performClick();
        assertEquals("No track is playing yet.", ShadowToast.getTextOfLatestToast());
        Toolbar toolbar = main.findViewById(R.id.custom_master_toolbar);
        assertEquals("Reiki Music", ((TextView) toolbar.findViewById(R.id.toolbar_title)).getText().toString());
        TextView continueLabel = main.findViewById(R.id.continue_label);
        assertEquals("Start listening", continueLabel.getText().toString());
        assertEquals(View.VISIBLE, continueLabel.getVisibility());
        // The play, bookmark, highlight, event and download buttons must all be visible on a fresh
        // home screen.
        for (int id : new int[]{R.id.btnMusicPlay, R.id.btnSeeBookmark, R.id.btnSeeHighlight, R.id.btnEvent, R.id.btnUseInternet}) {
            assertTrue(main.findViewById(id).isShown());
        }
        // the toolbar's navigation button opens the drawer with its six items
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // The navigation button is found by type because it is an ImageButton child of the toolbar
        // with no id.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        // the drawer slides in as it is drawn, frame by frame
        Canvas canvas = new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888));
        // 30 frames of 20 ms each advance the looper by 600 ms, drawing the decor view on each
        // frame so the drawer's slide-in animation progresses to fully open.
        for (int frame = 0; frame < 30; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            main.getWindow().getDecorView().draw(canvas);
        }
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(main.isFinishing());
        assertEquals(6, ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().size());
    }

    @Test
    public void startListeningDownloadsImportsAndOpensChapterList() {
        MainActivity main = openHome();
        main.findViewById(R.id.continue_label).performClick();
        // The first tap has to download and import the album before the chapter list opens, so
        // this waits rather than reading the next intent once.
        Intent list = waitForStarted(main);
        assertEquals(ChapterListActivity.class.getName(), list.getComponent().getClassName());
        // The chapter list intent is asserted to carry app version 1.
        assertEquals(1, list.getIntExtra(Constants.IntentKeys.appVersionKey, -1));
        Chapter[] chapters = new AudioBookDatabase(main).getChapters(ALBUM);
        assertEquals(4, chapters.length);
        assertEquals("Opening Light", chapters[0].getTitle());
        // renamed back to .sox after the import
        assertTrue(new File(albumDir(), ALBUM + ".sox").exists());

        // stored now: the list opens at once (the tab screen, as the server says images are available)
        main.findViewById(R.id.continue_label).performClick();
        // No wait is needed here because the album is already stored and the next activity starts
        // synchronously.
        Intent again = nextStarted(main);
        assertEquals(ChapterListTabActivity.class.getName(), again.getComponent().getClassName());
    }

    @Test
    public void albumMissingOnServerGivesSnackbar() throws Exception {
        // The server is restarted with the album's path. The home screen must then report the
        // album as temporarily unavailable, store no book and start no activity.
        AppHost.startServer("audio/Reiki Music.sox");
        MainActivity main = openHome();
        main.findViewById(R.id.continue_label).performClick();
        assertTrue(waitForSnackbar(main).contains("temporarily unavailable"));
        assertFalse(new AudioBookDatabase(main).bookExists(ALBUM));
        assertNull(nextStarted(main));
    }

    @Test
    public void albumThatDoesNotImportGivesErrorNotSuccess() throws Exception {
        Path album = AppHost.content.resolve("audio/Reiki Music.sox");
        // Arrays.copyOf keeps only the first 200 bytes of the served album file, so its download
        // completes but the import fails.
        Files.write(album, Arrays.copyOf(Files.readAllBytes(album), 200)); // cut short
        MainActivity main = openHome();
        main.findViewById(R.id.continue_label).performClick();
        assertEquals("Error occured while reading Album Info\nPlease Try Again.", waitForSnackbar(main));
        // A failed import must show the error snackbar instead of the "Download completed." toast.
        assertFalse(ShadowToast.showedToast("Download completed."));
        assertNull(nextStarted(main));
    }

    @Test
    public void downloadButtonReplacesOrUpdatesStoredAlbum() throws Exception {
        MainActivity main = openHome();
        AudioBookDatabase db = new AudioBookDatabase(main);
        // album absent: the button downloads it
        main.findViewById(R.id.btnUseInternet).performClick();
        assertEquals(ChapterListActivity.class.getName(), waitForStarted(main).getComponent().getClassName());
        File track = new File(albumDir(), "reiki_music_01.sof");
        // A track file and a chapter marked up to date (status 1) are used as markers that show
        // later whether Update kept the stored data and Replace wiped it.
        assertTrue(track.createNewFile());
        db.setChapterUptodate("Opening Light", ALBUM);

        // stored: Replace / Update / Cancel
        main.findViewById(R.id.btnUseInternet).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("This Audio Album Already Exists.", text(dialog, R.id.customDialogTitle));
        assertEquals("Replace", text(dialog, R.id.delete_dialog_button));
        assertEquals("Update", text(dialog, R.id.update_dialog_button));
        assertEquals("Cancel", text(dialog, R.id.close_dialog_button));
        // Cancel closes the dialog and changes nothing.
        dialog.findViewById(R.id.close_dialog_button).performClick();
        assertFalse(dialog.isShowing());

        // Update keeps the files and the rows
        main.findViewById(R.id.btnUseInternet).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.update_dialog_button).performClick();
        assertEquals("Album data updated.", waitForSnackbar(main));
        assertTrue(track.exists());
        assertEquals(1, db.getChapters(ALBUM)[0].getStatus().intValue());
        assertEquals(4, db.getChapters(ALBUM).length);
        // Update reports through a snackbar and does not open the chapter list.
        assertNull(nextStarted(main));

        // Replace wipes the folder and the rows and imports again
        main.findViewById(R.id.btnUseInternet).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_dialog_button).performClick();
        assertEquals(ChapterListActivity.class.getName(), waitForStarted(main).getComponent().getClassName());
        assertFalse(track.exists());
        Chapter[] chapters = db.getChapters(ALBUM);
        assertEquals(4, chapters.length);
        for (Chapter chapter : chapters) {
            // After Replace every chapter is re-imported with status 0.
            assertEquals(0, chapter.getStatus().intValue());
        }

        // a new process: the album is stored, bookTitle not yet set -> asked first, nothing downloaded
        assertTrue(track.createNewFile());
        db.setChapterUptodate("Opening Light", ALBUM);
        // Clearing the static bookTitle simulates a fresh process. The dialog must still appear
        // because the check is based on the stored album, so nothing is downloaded over it.
        ReflectionHelpers.setStaticField(MainActivity.class, "bookTitle", null);
        MainActivity fresh = openHome();
        fresh.findViewById(R.id.btnUseInternet).performClick();
        dialog = ShadowDialog.getLatestDialog();
        assertEquals("This Audio Album Already Exists.", text(dialog, R.id.customDialogTitle));
        dialog.findViewById(R.id.close_dialog_button).performClick();
        assertTrue(track.exists());
        assertEquals(1, db.getChapters(ALBUM)[0].getStatus().intValue());
    }

    @Test
    public void drawerItemsStartWhatTheySay() {
        MainActivity main = openHome();
        NavigationView nav = main.findViewById(R.id.nav_view);

        // performIdentifierAction fires the menu's selection handler just as a tap on the drawer
        // item would.
        nav.getMenu().performIdentifierAction(R.id.info, 0);
        assertEquals(AboutUsActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        nav.getMenu().performIdentifierAction(R.id.help, 0);
        assertEquals(HelpActivity.class.getName(), nextStarted(main).getComponent().getClassName());

        nav.getMenu().performIdentifierAction(R.id.privacy, 0);
        Intent privacy = nextStarted(main);
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals("https://www.example-studio.example/mobileprivacy", privacy.getDataString());

        nav.getMenu().performIdentifierAction(R.id.rate, 0);
        Intent rate = nextStarted(main);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // The rate item opens the store details page of this package, and the share item sends
        // that same link as text inside a chooser.
        assertTrue(rate.getDataString().endsWith("details?id=com.renmebex.reiki_music_free"));

        nav.getMenu().performIdentifierAction(R.id.share, 0);
        Intent share = nextStarted(main);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent shared = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.renmebex.reiki_music_free"));

        nav.getMenu().performIdentifierAction(R.id.more_apps, 0);
        Intent more = nextStarted(main);
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        assertEquals("market://search?q=pub:Example Studio", more.getDataString());

        // the about screen opens with its title
        assertEquals("About us", Robolectric.buildActivity(AboutUsActivity.class).setup().get().getTitle().toString());
    }

    @Test
    public void exitDialogButtonsDoWhatTheySay() throws Exception {
        MainActivity main = openHome();
        main.findViewById(R.id.continue_label).performClick();
        waitForStarted(main);
        // The continue tap and the wait above are needed first because loadPlaylist requires the
        // album to be imported and the music service to be connected.
        MainActivity.musicService.loadPlaylist(ALBUM, "Opening Light", 0, 0, 0, 0);
        assertTrue(MainActivity.musicService.isPlaylistReady());
        // the whole album queued for download, as the chapter list starts it
        Robolectric.buildActivity(DownloadManagerNewActivity.class, new Intent(main, DownloadManagerNewActivity.class)
                .putExtra(Constants.IntentKeys.selectedBookKey, ALBUM)).create();
        assertEquals(4, DownloadManagerNewActivity.taskPool.size());

        main.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Exit", text(dialog, R.id.customDialogTitle));
        // While downloads are queued, the exit dialog's message warns that a download is running.
        assertTrue(text(dialog, R.id.customDialogMessage).startsWith("A download is running."));
        dialog.findViewById(R.id.close_dialog_button).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());

        main.onBackPressed();
        // The middle button, labelled Background, moves the task to the back without finishing the
        // activity or clearing the playlist.
        ShadowDialog.getLatestDialog().findViewById(R.id.update_dialog_button).performClick();
        assertTrue(shadowOf(main).isTaskMovedToBack());
        assertFalse(main.isFinishing());
        assertTrue(MainActivity.musicService.isPlaylistReady());

        main.onBackPressed();
        dialog = ShadowDialog.getLatestDialog();
        assertEquals("Background", text(dialog, R.id.update_dialog_button));
        // The delete button exits the app: it finishes the activity, cancels every queued task,
        // resets activeCount to 0, clears the playlist and has the service stop itself.
        dialog.findViewById(R.id.delete_dialog_button).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(main.isFinishing());
        assertEquals(0, DownloadManagerNewActivity.activeCount);
        for (Object task : DownloadManagerNewActivity.taskPool) {
            assertTrue(((android.os.AsyncTask<?, ?, ?>) task).isCancelled());
        }
        assertFalse(MainActivity.musicService.isPlaylistReady());
        assertTrue(shadowOf(AppHost.service.get()).isStoppedBySelf());
    }

    /**
     * Reads a dialog view's text. It throws if the id is not a TextView in that dialog.
     */
    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
