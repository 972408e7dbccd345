/*
 * Robolectric tests of DownloadManagerNewActivity, the queue that downloads an album's tracks with
 * no more than three running at once and shows one row per queued track. The queue lives in static
 * fields (trackQueue, nextIndex, activeCount and taskPool), so a second launch adds to the same
 * queue. The tests read these fields directly and wait until nothing is active and nextIndex has
 * reached the end of the queue. Each test starts the device host and clears downloads first,
 * imports the album through the shared helpers, and stops the test server afterwards. Results are
 * checked through chapter status, files in the album folder, row text and the summary
 * notification.
 */
package com.renmebex.reiki_music_free;

import static com.renmebex.reiki_music_free.ChapterListJobTest.ALBUM;
import static com.renmebex.reiki_music_free.ChapterListJobTest.albumDir;
import static com.renmebex.reiki_music_free.ChapterListJobTest.importAlbum;
import static com.renmebex.reiki_music_free.ChapterListJobTest.notificationText;
import static com.renmebex.reiki_music_free.ChapterListJobTest.openList;
import static com.renmebex.reiki_music_free.ChapterListJobTest.started;
import static com.renmebex.reiki_music_free.ChapterListJobTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renmebex.reiki_music_free.musicplayer.MusicPlayerActivity;

import com.sun.net.httpserver.HttpServer;

import contentserver.ContentServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;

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

/** J5: the download queue (DownloadManagerNewActivity) with its CustomToast rows. */
@RunWith(RobolectricTestRunner.class)
public class DownloadQueueJobTest {
    /**
     * Opened on the same application as the activity, so chapter status written by the downloads
     * can be read here.
     */
    private AudioBookDatabase db;

    @Before
    public void setUp() {
        AppHost.startDevice();
        ChapterListJobTest.resetDownloads();
        db = new AudioBookDatabase(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        AppHost.stopServer();
    }

    private static Intent wholeAlbum() {
        // With downloadOnlySelectedChapterKey false, all four tracks of the album are queued
        // rather than one chapter.
        return new Intent(RuntimeEnvironment.getApplication(), DownloadManagerNewActivity.class)
                .putExtra(Constants.IntentKeys.downloadOnlySelectedChapterKey, false)
                .putExtra(Constants.IntentKeys.selectedBookKey, ALBUM);
    }

    private static View row(DownloadManagerNewActivity queue, int index) {
        // The rows are the children of the custom-toast container; the index is the row's position
        // in that container.
        return ((ViewGroup) queue.findViewById(R.id.layout_item_download_custom_toast)).getChildAt(index);
    }

    private static String rowText(DownloadManagerNewActivity queue, int index) {
        return ((TextView) row(queue, index).findViewById(R.id.downloadingTitle)).getText().toString();
    }

    private int status(int track) {
        // The stored status of the chapter at that index, read fresh each time: 1 once downloaded,
        // 0 otherwise.
        return db.getChapterStatus(db.getChapters(ALBUM)[track].getId());
    }

    /** Runs the looper until the queue is idle, checking that no more than three run at once. */
    private static void waitForQueue() {
        // The assertion runs on every check, so the three-at-once limit is enforced for the whole
        // wait and not only at the end. The wait ends once nothing is active and every queued
        // entry has been started.
        AppHost.waitFor(() -> {
            assertTrue(DownloadManagerNewActivity.activeCount <= 3);
            return DownloadManagerNewActivity.activeCount == 0
                    && DownloadManagerNewActivity.nextIndex >= DownloadManagerNewActivity.trackQueue.size();
        });
    }

    @Test
    public void wholeAlbumQueuesEveryTrackThreeAtATime() throws Exception {
        AppHost.startServer();
        importAlbum(ALBUM);
        ChapterListActivity list = openList();
        // Tapping the third row and confirming with yes leads the list to start
        // DownloadManagerNewActivity for the whole album.
        tapRow(list.findViewById(R.id.chapterListView), 2);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        ActivityController<DownloadManagerNewActivity> controller =
                Robolectric.buildActivity(DownloadManagerNewActivity.class, started(list, DownloadManagerNewActivity.class)).create();
        // Right after create, four tracks are queued and three slots are filled, so nextIndex
        // already points at the fourth track.
        assertEquals(4, DownloadManagerNewActivity.trackQueue.size());
        assertEquals(3, DownloadManagerNewActivity.activeCount);
        assertEquals(3, DownloadManagerNewActivity.nextIndex);
        DownloadManagerNewActivity queue = controller.start().resume().visible().get();
        waitForQueue();

        for (int i = 0; i < 4; i++) {
            assertEquals(1, status(i));
            assertTrue(rowText(queue, i).endsWith("Download complete"));
            // Every finished row shows its start/stop button, and that button is later used to
            // play the track.
            assertEquals(View.VISIBLE, row(queue, i).findViewById(R.id.startStopButton).getVisibility());
        }
        // The summary counts 4 downloaded and 0 remaining.
        assertEquals("Track download | Downloaded: 4  Remaining: 0", notificationText());
    }

    @Test
    public void cancellingARowStopsThatTrack() throws Exception {
        AppHost.startServer();
        importAlbum(ALBUM);
        ActivityController<DownloadManagerNewActivity> controller = Robolectric.buildActivity(DownloadManagerNewActivity.class, wholeAlbum()).create();
        DownloadManagerNewActivity queue = controller.get();
        // the fourth waits for a free slot; its row's cancel takes it off the queue
        row(queue, 3).findViewById(R.id.imageView).performClick();
        // The cancelled row is hidden at once, before the activity even starts.
        assertEquals(View.GONE, row(queue, 3).getVisibility());
        controller.start().resume().visible();
        waitForQueue();
        // Track 1 still finishes, while track 4 stays at status 0 with no file, so the summary
        // counts only three.
        assertEquals(1, status(0));
        assertEquals(0, status(3));
        assertFalse(new File(albumDir(ALBUM), "reiki_music_04.sof").exists());
        assertEquals("Track download | Downloaded: 3  Remaining: 0", notificationText());
    }

    @Test
    public void cancelAllAbortsEveryRow() throws Exception {
        AppHost.startServer();
        importAlbum(ALBUM);
        DownloadManagerNewActivity queue = Robolectric.buildActivity(DownloadManagerNewActivity.class, wholeAlbum()).create().get();
        // Cancel all is clicked before start, while three tasks are active; activeCount must drop
        // to 0 at once, and the notification keeps its stopped title with empty text.
        queue.findViewById(R.id.btnCancelDownloadAll).performClick();
        assertEquals(0, DownloadManagerNewActivity.activeCount);
        assertEquals("Track download stopped | ", notificationText());
        // Waits until no pooled task is still running, so the row and file checks below see the
        // state after every task has stopped.
        AppHost.waitFor(() -> DownloadManagerNewActivity.taskPool.stream().allMatch(t -> t.getStatus() != AsyncTask.Status.RUNNING));
        for (int i = 0; i < 4; i++) {
            assertTrue(rowText(queue, i).endsWith("Download cancelled"));
        }
        assertFalse(new File(albumDir(ALBUM), "reiki_music_04.sof").exists());
    }

    @Test
    public void finishedRowPlaysAndAQueuedTrackIsNotQueuedTwice() throws Exception {
        AppHost.startServer();
        importAlbum(ALBUM);
        ChapterListActivity list = openList();
        tapRow(list.findViewById(R.id.chapterListView), 1);
        // The ok button of the single-row dialog queues just that track, chapter index 1.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        Intent intent = started(list, DownloadManagerNewActivity.class);
        Robolectric.buildActivity(DownloadManagerNewActivity.class, intent).create();
        // asking again while it is queued
        DownloadManagerNewActivity queue = Robolectric.buildActivity(DownloadManagerNewActivity.class, intent).setup().get();
        assertEquals("This track is already in the queue.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, DownloadManagerNewActivity.trackQueue.size());
        waitForQueue();
        assertEquals(1, status(1));

        // Once the track has finished, its row's button opens the player at chapter index 1 and
        // closes the queue screen.
        row(queue, 0).findViewById(R.id.startStopButton).performClick();
        Intent player = started(queue, MusicPlayerActivity.class);
        assertEquals(ALBUM, player.getStringExtra(Constants.IntentKeys.selectedBookKey));
        assertEquals(1, player.getIntExtra(Constants.IntentKeys.selectedChapterIndexKey, -1));
        assertEquals("Root Balance", MainActivity.musicService.getPlaylist()[1]);
        assertTrue(queue.isFinishing());
    }

    @Test
    public void aCancelledTrackAskedForAgainIsQueuedWithItsOwnTask() throws Exception {
        // The server lacks track 04, so asking for it again ends in failure.
        AppHost.startServer("audio/reiki_music_04.sof");
        importAlbum(ALBUM);
        DownloadManagerNewActivity first = Robolectric.buildActivity(DownloadManagerNewActivity.class, wholeAlbum()).create().get();
        // Track 4 is cancelled while the other three are still running.
        row(first, 3).findViewById(R.id.imageView).performClick();
        // the whole album again while three still run: the cancelled fourth comes back at the end
        DownloadManagerNewActivity again = Robolectric.buildActivity(DownloadManagerNewActivity.class, wholeAlbum()).setup().get();
        // The first launch queued four entries; the second adds only the cancelled track again, as
        // a fifth entry with its own task.
        assertEquals(5, DownloadManagerNewActivity.trackQueue.size());
        waitForQueue();
        // The new request for Crown Rest fails because the server lacks its file, while track 3
        // still downloads.
        assertEquals("Crown Rest Download failed", rowText(again, 3));
        assertEquals(1, status(2));
    }

    @Test
    public void trackMissingOnTheServerEndsInTheFailureMessage() throws Exception {
        AppHost.startServer("audio/reiki_music_02.sof");
        importAlbum(ALBUM);
        // a server that gives no length: a saved file that cannot be checked is not counted
        AppHost.stopServer();
        // Takes the stopped server's port with a server that never reports a body length.
        HttpServer noLength = HttpServer.create(new InetSocketAddress("localhost", ContentServer.PORT), 0);
        noLength.createContext("/", exchange -> {
            try (exchange) {
                boolean head = exchange.getRequestMethod().equals("HEAD");
                // With sendResponseHeaders, a length of -1 means no body (used for HEAD) and 0
                // means chunked encoding, so neither reply carries a Content-Length.
                exchange.sendResponseHeaders(200, head ? -1 : 0); // 0: chunked
                if (!head) {
                    // Serves the requested path from the content folder, dropping the leading
                    // slash.
                    Files.copy(AppHost.content.resolve(exchange.getRequestURI().getPath().substring(1)), exchange.getResponseBody());
                }
            }
        });
        noLength.start();
        try {
            DownloadManagerNewActivity queue = Robolectric.buildActivity(DownloadManagerNewActivity.class, wholeAlbum()).setup().get();
            waitForQueue();
            assertEquals("Opening Light Download failed", rowText(queue, 0));
        } finally {
            // The finally block stops this server even when an assertion fails, so the port is
            // free for startServer below.
            noLength.stop(0);
        }
        // None of the saved files can be checked against a length, so none counts: 0 downloaded, 4
        // remaining.
        assertEquals(0, status(0));
        assertEquals("Track download | Downloaded: 0  Remaining: 4", notificationText());

        // The second run clears downloads and uses the normal server without track 02: three
        // tracks succeed and one fails, giving 3 and 1.
        ChapterListJobTest.resetDownloads();
        AppHost.startServer("audio/reiki_music_02.sof");
        DownloadManagerNewActivity queue = Robolectric.buildActivity(DownloadManagerNewActivity.class, wholeAlbum()).setup().get();
        waitForQueue();
        assertEquals("Root Balance Download failed", rowText(queue, 1));
        assertEquals(0, status(1));
        assertEquals(1, status(2));
        assertEquals("Track download | Downloaded: 3  Remaining: 1", notificationText());
    }
}
