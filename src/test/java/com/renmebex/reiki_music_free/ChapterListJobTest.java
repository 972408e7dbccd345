/*
 * Robolectric tests of the chapter list for an imported album: row text and colours, playing a
 * stored track, and downloading one that is missing. Each test binds the music service, serves a
 * fresh copy of the content stubs on the content server and resets the download screens' static
 * fields, which would otherwise keep a previous test's queue or task. An album is imported from
 * its XML stub with only some track files stored, so rows differ by whether their file exists.
 * Screens the list starts are read from its recorded intents and built by the test, and because
 * downloads run on real threads, AppHost.waitFor idles the main looper until their effects show.
 */
package com.renmebex.reiki_music_free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.widget.ListView;
import android.widget.TextView;

import com.renmebex.reiki_music_free.musicplayer.MusicPlayerActivity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.AudioBookDatabase;
import unnamed.Constants;
import unnamed.NotificationHelper;
import unnamed.XmlImporter;

/** J4: the chapter list of the imported album, its colours, playing and the download dialog. */
@RunWith(RobolectricTestRunner.class)
public class ChapterListJobTest {
    static final String ALBUM = "Reiki Music";
    /**
     * The subtitle colour of a row whose track file is stored; rows without one use Color.DKGRAY.
     */
    static final int DOWNLOADED = Color.rgb(31, 107, 186);

    static File albumDir(String album) {
        // getExternalFilesDir creates the folder on first use, so importAlbum can copy into it.
        return RuntimeEnvironment.getApplication().getExternalFilesDir(".system data/SO/android/secured/" + album);
    }

    /** Imports the album the app's way, with the given track files already stored. */
    static void importAlbum(String album, String... storedTracks) throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        // Only the listed tracks get a .sof file, so every other track counts as not downloaded.
        Files.copy(Paths.get("stubs/content/audio/" + album + ".sox"), new File(albumDir(album), album + ".xml").toPath());
        for (String track : storedTracks) {
            Files.copy(Paths.get("stubs/content/audio/" + track + ".sof"), new File(albumDir(album), track + ".sof").toPath());
        }
        assertTrue(new XmlImporter(ctx).importBooks(ctx, album));
    }

    /** Clears what the download screens keep in static fields. */
    static void resetDownloads() {
        // These fields are static, so they are cleared for each test to start with no queue, task,
        // count or flag left over.
        DownloadManagerNewActivity.trackQueue = null;
        DownloadManagerNewActivity.taskPool = null;
        DownloadManagerNewActivity.skippedIds = null;
        DownloadManagerNewActivity.finishedIndexes = null;
        DownloadManagerNewActivity.progressToasts = null;
        DownloadManagerNewActivity.activeCount = 0;
        DownloadManagerNewActivity.nextIndex = 0;
        DownloadManagerNewActivity.completedCount = 0;
        DownloadManagerActivity.trackTask = null;
        DownloadManagerActivity.albumInfoTask = null;
        Constants.isDownloadInProgress = false;
        Constants.isUpdateAvailable = false;
        NotificationHelper.isNotificationShown = false;
    }

    static Intent listIntent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra(Constants.IntentKeys.appVersionKey, 1)
                .putExtra(Constants.IntentKeys.callingActivityKey, "MainActivity");
    }

    /** The next activity the screen started (null if none), skipping permission requests. */
    static Intent nextStarted(Activity activity) {
        Intent intent;
        // Intents without a component, such as permission requests, are skipped; the empty body is
        // intended, since the condition does the reading.
        while ((intent = shadowOf(activity).getNextStartedActivity()) != null && intent.getComponent() == null) {
        }
        return intent;
    }

    static Intent started(Activity activity, Class<?> screen) {
        Intent intent = nextStarted(activity);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static ChapterListActivity openList() {
        return Robolectric.buildActivity(ChapterListActivity.class, listIntent(ChapterListActivity.class)).setup().get();
    }

    /** Title and text of the download notification (id 1). */
    static String notificationText() {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getNotification(1);
        // Title and text are joined with " | " so that one assertion checks both.
        return n.extras.getCharSequence(Notification.EXTRA_TITLE) + " | " + n.extras.getCharSequence(Notification.EXTRA_TEXT);
    }

    static void tapRow(ListView list, int position) {
        // Gets a new row view for the position and clicks it, passing the position as the id too.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private static String rowText(ListView list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    private static int subtitleColour(ListView list, int position) {
        // The subtitle's text colour is what these tests use to tell whether a track is stored.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.title2)).getCurrentTextColor();
    }

    @Before
    public void setUp() throws Exception {
        AppHost.startDevice();
        // Runs on the content server's fixed port; tearDown stops it so the next test can bind
        // that port again.
        AppHost.startServer();
        resetDownloads();
    }

    @After
    public void tearDown() {
        AppHost.stopServer();
    }

    @Test
    public void listColoursDownloadedTracksAndThisTrackDownloadsOne() throws Exception {
        // Only the first track file is stored, so row 0 is downloaded and rows 1 to 3 are not.
        importAlbum(ALBUM, "reiki_music_01");
        ActivityController<ChapterListActivity> first = Robolectric.buildActivity(ChapterListActivity.class, listIntent(ChapterListActivity.class)).setup();
        ChapterListActivity list = first.get();
        ListView view = list.findViewById(R.id.chapterListView);
        assertEquals(4, view.getAdapter().getCount());
        assertEquals("Opening Light", rowText(view, 0, R.id.title1));
        // The subtitle shows the track length as MM:SS.
        assertEquals("05:12", rowText(view, 0, R.id.title2));
        assertEquals(DOWNLOADED, subtitleColour(view, 0));
        assertEquals(Color.DKGRAY, subtitleColour(view, 1));

        // Tapping a track with no file opens the download dialog rather than the player.
        tapRow(view, 1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("This Track is not downloaded.", ((TextView) dialog.findViewById(R.id.download_dialog_title)).getText().toString());
        // OK makes the list start DownloadManagerNewActivity, which is read back below.
        dialog.findViewById(R.id.btn_ok).performClick();
        // a second list opened meanwhile, paused and resumed once
        ActivityController<ChapterListActivity> second = Robolectric.buildActivity(ChapterListActivity.class, listIntent(ChapterListActivity.class)).setup();
        second.pause().resume();
        assertEquals(4, listening()); // two receivers a list, once each
        // The download screen is built from the intent the first list started.
        Robolectric.buildActivity(DownloadManagerNewActivity.class, started(list, DownloadManagerNewActivity.class)).setup();
        AudioBookDatabase db = new AudioBookDatabase(list);
        // Entry 1 is the second row's chapter, the one being fetched.
        int id = db.getChapters(ALBUM)[1].getId();
        // Status 1 marks the chapter downloaded; waitFor keeps idling the main looper while the
        // download runs on its own thread.
        AppHost.waitFor(() -> db.getChapterStatus(id) == 1);
        assertTrue(new File(albumDir(ALBUM), "reiki_music_02.sof").exists());
        // the queue's broadcast makes the open list show it downloaded
        AppHost.waitFor(() -> subtitleColour((ListView) list.findViewById(R.id.chapterListView), 1) == DOWNLOADED);
        // The refresh keeps all four rows, not only the changed one.
        assertEquals(4, ((ListView) list.findViewById(R.id.chapterListView)).getAdapter().getCount());
        ListView secondView = second.get().findViewById(R.id.chapterListView);
        assertEquals(4, secondView.getAdapter().getCount());
        // The second list, though paused and resumed, also got the broadcast.
        assertEquals(DOWNLOADED, subtitleColour(secondView, 1));
        // closed lists no longer listen
        second.pause().stop().destroy();
        first.pause().stop().destroy();
        // Destroying both lists must unregister all four receivers.
        assertEquals(0, listening());
    }

    private static long listening() {
        // Counts the registered receivers whose filter holds the app's updateui action, the
        // broadcast the lists refresh on.
        return shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .filter(r -> r.getIntentFilter().hasAction("com.renmebex.reiki_music_free.updateui")).count();
    }

    @Test
    public void withoutAnAlbumTheListClosesWithItsMessage() {
        // Only create and start are run; with nothing imported the list toasts and finishes within
        // them.
        ChapterListActivity list = Robolectric.buildActivity(ChapterListActivity.class, listIntent(ChapterListActivity.class)).create().start().get();
        assertEquals("No Tracks found. Please use 'Download' menu to download data.", ShadowToast.getTextOfLatestToast());
        assertTrue(list.isFinishing());
    }

    @Test
    public void downloadedTrackPlaysAndNoDialogWhileAnAlbumDownloadRuns() throws Exception {
        importAlbum(ALBUM, "reiki_music_01");
        ChapterListActivity list = openList();
        ListView view = list.findViewById(R.id.chapterListView);
        tapRow(view, 0);
        Intent player = started(list, MusicPlayerActivity.class);
        // Row 0 gives the player chapter index 0 and the album name.
        assertEquals(0, player.getIntExtra(Constants.IntentKeys.selectedChapterIndexKey, -1));
        assertEquals(ALBUM, player.getStringExtra(Constants.IntentKeys.selectedBookKey));
        // The tap has already put the chapter into the service's playlist before any player screen
        // is built.
        assertEquals("Opening Light", MainActivity.musicService.getPlaylist()[1]);

        // while DownloadManagerActivity downloads a track, a track not downloaded only toasts
        Robolectric.buildActivity(DownloadManagerActivity.class, new Intent(list, DownloadManagerActivity.class)
                .putExtra("TAG", "ChapterListActivity").putExtra(Constants.IntentKeys.selectedBookKey, ALBUM)
                .putExtra(Constants.IntentKeys.appVersionKey, 1).putExtra("chapterPosition", 2)).create();
        // Counts the dialogs shown so far, to show that the next tap adds none.
        int dialogs = ShadowDialog.getShownDialogs().size();
        tapRow(view, 1);
        assertEquals("A download is already running.", ShadowToast.getTextOfLatestToast());
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        // Waits for the track download to end and clear trackTask, so it does not run on into the
        // next test.
        AppHost.waitFor(() -> DownloadManagerActivity.trackTask == null);
    }
}
