/*
 * Robolectric tests that drive DownloadManagerActivity through album-information and single-track
 * downloads from the test content server, then follow the notifications it posts back into the
 * activity. Each test starts the device host and clears downloads before it runs, and stops the
 * server afterwards; the album helpers are shared with ChapterListJobTest. The tests wait until
 * the static fields albumInfoTask or trackTask become null before they check toasts, notification
 * 1, database rows and files. A tap on a notification is simulated by building the activity again
 * from the intent saved in its content PendingIntent.
 */
package com.renmebex.reiki_music_free;

import static com.renmebex.reiki_music_free.ChapterListJobTest.ALBUM;
import static com.renmebex.reiki_music_free.ChapterListJobTest.albumDir;
import static com.renmebex.reiki_music_free.ChapterListJobTest.importAlbum;
import static com.renmebex.reiki_music_free.ChapterListJobTest.nextStarted;
import static com.renmebex.reiki_music_free.ChapterListJobTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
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

/** J6: DownloadManagerActivity from its TAG extras and from its notifications. */
@RunWith(RobolectricTestRunner.class)
public class DownloadManagerJobTest {
    /**
     * Opened on the same application the activity runs in, so the chapters the activity imports
     * can be checked here.
     */
    private AudioBookDatabase db;

    @Before
    public void setUp() throws Exception {
        // startServer is not called here because each test starts the server itself, some with a
        // path that the server then lacks.
        AppHost.startDevice();
        ChapterListJobTest.resetDownloads();
        db = new AudioBookDatabase(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        AppHost.stopServer();
    }

    private static Intent manager(String tag) {
        // TAG selects the flow under test. The album and appVersion 1 are always set, and each
        // test adds DOWNLOAD_MODE or chapterPosition.
        return new Intent(RuntimeEnvironment.getApplication(), DownloadManagerActivity.class)
                .putExtra("TAG", tag)
                .putExtra(Constants.IntentKeys.selectedBookKey, ALBUM)
                .putExtra(Constants.IntentKeys.appVersionKey, 1);
    }

    private static Notification notification() {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Every download posts under id 1, and getNotification returns null when nothing with that
        // id is posted, as the cancel test checks.
        return shadowOf(nm).getNotification(1);
    }

    private static String text(Notification n) {
        // Joins title and text with " | " so one assertEquals covers both.
        return n.extras.getCharSequence(Notification.EXTRA_TITLE) + " | " + n.extras.getCharSequence(Notification.EXTRA_TEXT);
    }

    /** The user taps the notification: the system starts its intent. */
    private static DownloadManagerActivity tap(Notification n) {
        // getSavedIntent returns the Intent stored in the PendingIntent, which is what the system
        // would start on a tap. The component check ensures the tap leads back to this activity.
        Intent intent = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(DownloadManagerActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(DownloadManagerActivity.class, intent).setup().get();
    }

    private static String dialogText(int id) {
        // Reads from the most recently shown dialog, so it must be called right after the step
        // that opens that dialog.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    @Test
    public void fromMainActivityDownloadsAndImportsTheAlbumInformation() throws Exception {
        AppHost.startServer();
        // without a TAG the screen only reports the fault
        Robolectric.buildActivity(DownloadManagerActivity.class, new Intent()).setup();
        // The toast only has to contain this text, so any extra wording around it still passes.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Something went wrong."));

        // create() alone already shows the status dialog and posts the first notification; start,
        // resume and visible then let the album task finish.
        ActivityController<DownloadManagerActivity> controller = Robolectric.buildActivity(DownloadManagerActivity.class,
                manager("MainActivity").putExtra("DOWNLOAD_MODE", "Replace")).create();
        assertEquals("Downloading Album-information", dialogText(R.id.status_title));
        assertEquals("Downloading album information | Reiki Music", text(notification()));
        DownloadManagerActivity dm = controller.start().resume().visible().get();
        // waitFor keeps checking until the condition holds, and the activity clears albumInfoTask
        // once the album task ends.
        AppHost.waitFor(() -> DownloadManagerActivity.albumInfoTask == null);

        assertEquals("Album Information Downloaded", ShadowToast.getTextOfLatestToast());
        assertEquals(4, db.getChapters(ALBUM).length);
        assertTrue(new File(albumDir(ALBUM), "Reiki Music.sox").exists());
        // The escaped quotes are part of the expected notification text.
        assertEquals("Downloading Reiki Music | 100% \" of Album-Information downloaded\"", text(notification()));
        // On success the activity hands the album over to DownloadManagerNewActivity and finishes
        // itself.
        assertEquals(ALBUM, started(dm, DownloadManagerNewActivity.class).getStringExtra(Constants.IntentKeys.selectedBookKey));
        assertTrue(dm.isFinishing());

        // the remote config that follows the import cannot be fetched: the screen says so
        AppHost.startServer("remote_config.properties");
        Robolectric.buildActivity(DownloadManagerActivity.class, manager("MainActivity").putExtra("DOWNLOAD_MODE", "Replace")).setup();
        AppHost.waitFor(() -> "Fetch Failed".equals(ShadowToast.getTextOfLatestToast()) && DownloadManagerActivity.albumInfoTask == null);
        // The failed fetch does not undo the import: the chapter count stays at four.
        assertEquals(4, db.getChapters(ALBUM).length);
    }

    @Test
    public void stopInTheStatusDialogCancelsTheAlbumDownload() throws Exception {
        AppHost.startServer();
        DownloadManagerActivity dm = Robolectric.buildActivity(DownloadManagerActivity.class,
                manager("MainActivity").putExtra("DOWNLOAD_MODE", "Replace")).create().get();
        // The task is held in a local before the click, because the static field may be cleared
        // and the wait below needs the task itself.
        AsyncTask<?, ?, ?> task = DownloadManagerActivity.albumInfoTask;
        // The negative button is Stop; clicking it shows the cancelling toast and finishes the
        // screen at once.
        ShadowDialog.getLatestDialog().findViewById(R.id.negativeBtn).performClick();
        assertEquals("Cancelling Current Download........", ShadowToast.getTextOfLatestToast());
        assertTrue(dm.isFinishing());
        AppHost.waitFor(() -> task.getStatus() == AsyncTask.Status.FINISHED);
        // After cancelling, notification 1 is removed, no chapters are stored and no next screen
        // is started.
        assertNull(shadowOf((NotificationManager) dm.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1));
        assertNull(db.getChapters(ALBUM));
        assertNull(nextStarted(dm));
    }

    @Test
    public void chapterWiseNotifiesAndItsNotificationOpensTheTracksToDownload() throws Exception {
        AppHost.startServer();
        // Track 01 is already in the album folder, so after this download three of the four
        // chapters remain to offer.
        Files.copy(Paths.get("stubs/content/audio/reiki_music_01.sof"), new File(albumDir(ALBUM), "reiki_music_01.sof").toPath());
        Robolectric.buildActivity(DownloadManagerActivity.class, manager("chapterWise").putExtra("DOWNLOAD_MODE", "Update")).setup();
        AppHost.waitFor(() -> DownloadManagerActivity.albumInfoTask == null);
        Notification n = notification();
        // In chapterWise mode the finished notification points the user to the track list instead
        // of opening the queue.
        assertEquals("Album Information Downloaded | Now Download Tracks from TrackList.", text(n));

        DownloadManagerActivity dm = tap(n);
        // Tapping the notification reopens the activity with the downloaded-state dialog, and its
        // positive button starts ChapterListActivity.
        assertEquals("Album-information Downloaded", dialogText(R.id.status_title));
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveBtn).performClick();
        // the list offers only the tracks not yet downloaded
        ChapterListActivity list = Robolectric.buildActivity(ChapterListActivity.class, started(dm, ChapterListActivity.class)).setup().get();
        assertEquals(3, ((ListView) list.findViewById(R.id.chapterListView)).getAdapter().getCount());
    }

    @Test
    public void missingTrackFailsThenRetryDownloadsAndPlaysIt() throws Exception {
        // The server lacks track 02, the chapter at position 1, "Root Balance".
        AppHost.startServer("audio/reiki_music_02.sof");
        importAlbum(ALBUM);
        // Coming from ChapterListActivity with chapterPosition 1, the activity starts the track
        // download and finishes at once; the result appears only in the notification.
        DownloadManagerActivity dm = Robolectric.buildActivity(DownloadManagerActivity.class,
                manager("ChapterListActivity").putExtra("chapterPosition", 1)).setup().get();
        assertTrue(dm.isFinishing());
        AppHost.waitFor(() -> DownloadManagerActivity.trackTask == null);
        Notification failed = notification();
        assertTrue(text(failed).startsWith("Downloading failed. | 'Root Balance' \n\nThis Track is temporarily unavailable."));
        assertEquals(android.R.drawable.stat_notify_error, failed.getSmallIcon().getResId());
        // The failed download uses the error icon and leaves no partial file behind.
        assertFalse(new File(albumDir(ALBUM), "reiki_music_02.sof").exists());

        // the failure notification opens the Retry dialog; the file is back on the server
        tap(failed);
        assertTrue(dialogText(R.id.status_msg).startsWith("Error while downloading Track 'Root Balance'."));
        // Copying the file into the server's content folder makes it available before Retry is
        // clicked.
        Files.copy(Paths.get("stubs/content/audio/reiki_music_02.sof"), AppHost.content.resolve("audio/reiki_music_02.sof"));
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveBtn).performClick();
        AppHost.waitFor(() -> DownloadManagerActivity.trackTask == null);
        Notification done = notification();
        assertEquals("Track Downloaded. | Root Balance", text(done));
        assertEquals(android.R.drawable.stat_sys_download_done, done.getSmallIcon().getResId());
        // Status 1 marks chapter index 1 as downloaded.
        assertEquals(1, db.getChapterStatus(db.getChapters(ALBUM)[1].getId()));

        // its notification offers Play Now
        DownloadManagerActivity played = tap(done);
        assertEquals("Track 'Root Balance' downloaded successfully.", dialogText(R.id.status_msg));
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveBtn).performClick();
        // Play Now opens the player at chapter index 1, and the music service's playlist holds
        // "Root Balance" at that same index.
        assertEquals(1, started(played, MusicPlayerActivity.class).getIntExtra(Constants.IntentKeys.selectedChapterIndexKey, -1));
        assertEquals("Root Balance", MainActivity.musicService.getPlaylist()[1]);
    }
}
