/*
 * Exercises the player screen and the playback service behind it: starting a track from the
 * chapter list, the transport buttons, repeat modes, track end, missing track files, bookmarks,
 * highlights, and the pauses on a phone call or a headset unplug. setUp resets the service's
 * static playlist fields, starts the device through AppHost, takes the running service from
 * MainActivity and stores a four-track album the way the app does. playFromChapterList taps a list
 * row, builds the player from the intent it starts and keeps its controller so later steps can
 * pause, stop or destroy it. Playback time moves only when the tests idle the main looper through
 * click and advance, so positions and track ends follow those idle periods.
 */
package com.renmebex.reiki_music_free.musicplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.renmebex.reiki_music_free.AppHost;
import com.renmebex.reiki_music_free.ChapterListActivity;
import com.renmebex.reiki_music_free.ExpandableHighlightListActivity;
import com.renmebex.reiki_music_free.MainActivity;
import com.renmebex.reiki_music_free.R;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import unnamed.AudioBookDatabase;
import unnamed.Constants.IntentKeys;
import unnamed.IMusicPlayerService;
import unnamed.OrderInfo;
import unnamed.PlaybackPolicy;
import unnamed.TimeConverter;
import unnamed.XmlImporter;

/** J7 player, and adding bookmarks (J8) and highlights (J9) from it. */
@RunWith(RobolectricTestRunner.class)
public class MusicPlayerJobTest {
    private Application app;
    private IMusicPlayerService service;
    private AudioBookDatabase db;
    /**
     * Set by playFromChapterList; only the highlight test uses it, to tear the player down while
     * the service plays on.
     */
    private ActivityController<MusicPlayerActivity> playerController;

    @Before
    public void setUp() throws Exception {
        // These static fields outlive a single test, so they are reset before the device starts
        // and cannot carry an earlier test's playlist into this one.
        MusicPlayerService.playlistReady = false;
        MusicPlayerService.chapters = null;
        MusicPlayerService.currentIndex = 0;
        AppHost.startDevice();
        service = MainActivity.musicService;
        app = RuntimeEnvironment.getApplication();
        db = new AudioBookDatabase(app);
        // the album as the app stores it: <album>/<album>.xml and its track files beside it
        File album = app.getExternalFilesDir(".system data/SO/android/secured/Reiki Music");
        Files.copy(Paths.get("stubs/content/audio/Reiki Music.sox"), new File(album, "Reiki Music.xml").toPath());
        // Copies reiki_music_01 to reiki_music_04; their chapter rows are 0 to 3 in list order, as
        // the titles asserted in the tests show.
        for (int i = 1; i <= 4; i++) {
            String track = "reiki_music_0" + i + ".sof";
            Files.copy(Paths.get("stubs/content/audio", track), new File(album, track).toPath());
        }
        assertTrue(new XmlImporter(app).importBooks(app, "Reiki Music"));
    }

    /** Taps a row of the full album's chapter list and opens the player it starts. */
    private MusicPlayerActivity playFromChapterList(int row) {
        Intent list = new Intent(app, ChapterListActivity.class)
                .putExtra(IntentKeys.callingActivityKey, "MainActivity")
                .putExtra(IntentKeys.appVersionKey, 1);
        ChapterListActivity screen = Robolectric.buildActivity(ChapterListActivity.class, list).setup().get();
        ListView rows = screen.findViewById(R.id.chapterListView);
        // getView builds a fresh row, so the click has a view to pass even before the list is laid
        // out.
        rows.performItemClick(rows.getAdapter().getView(row, null, rows), row, row);
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(MusicPlayerActivity.class.getName(), started.getComponent().getClassName());
        // The player is built from the exact intent the chapter list started, so it gets the
        // list's extras.
        playerController = Robolectric.buildActivity(MusicPlayerActivity.class, started).setup();
        return playerController.get();
    }

    private static String text(MusicPlayerActivity player, int id) {
        return ((TextView) player.findViewById(id)).getText().toString();
    }

    private static void click(MusicPlayerActivity player, int id) {
        player.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void advance(long ms) {
        // Running delayed posts up to the given time is what moves playback forward here,
        // including the screen's periodic refresh and the end-of-track handling.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void storedChapterPlaysFromChapterListWithItsTitle() throws Exception {
        MusicPlayerActivity player = playFromChapterList(1);

        assertTrue(service.isPlaying());
        assertEquals(1, service.getChapterIndex());
        assertEquals("Root Balance", text(player, R.id.player_track_title));
        // The listed length 06:40 and the playing total 00:01:00.000 are separate values; tracks
        // end at the 60 s mark, as trackEndFollowsRepeatMode shows.
        assertEquals("06:40", text(player, R.id.player_track_length));
        assertEquals("Full", text(player, R.id.player_type_label));
        advance(3000);
        long shown = new TimeConverter().toMillis(text(player, R.id.player_elapsed_time)); // every 500 ms
        // After 3000 ms the shown time can lag by up to one refresh, hence the 2500 ms lower
        // bound; 3100 leaves a little room above.
        assertTrue(shown >= 2500 && shown <= 3100);
        assertEquals("00:01:00.000", text(player, R.id.player_total_time));
        // The playback notification has id 2 and stays ongoing while a track plays.
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(2);
        assertEquals("Root Balance", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);

        // the service ends: its player is released
        MediaPlayer mediaPlayer = ReflectionHelpers.getField(AppHost.service.get(), "mediaPlayer");
        AppHost.service.destroy();
        // END is the state a MediaPlayer enters once released.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(mediaPlayer).getState());
    }

    @Test
    public void pauseResumeSeekNextAndPreviousMoveTheService() throws Exception {
        MusicPlayerActivity player = playFromChapterList(0);

        click(player, R.id.player_play_pause_button);
        assertFalse(service.isPlaying());
        click(player, R.id.player_play_pause_button);
        assertTrue(service.isPlaying());
        SeekBar bar = player.findViewById(R.id.player_seekbar);
        // Calling the listener with fromUser true is how a drag arrives; the 30500 bound allows
        // for the idle that follows the seek.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 30000, true); // dragged
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(service.getCurrentPosition() >= 30000 && service.getCurrentPosition() < 30500);

        click(player, R.id.player_next_button);
        // Next moves the service to the following chapter and keeps it playing, and the title
        // follows.
        assertEquals(1, service.getChapterIndex());
        assertEquals("Root Balance", text(player, R.id.player_track_title));
        assertTrue(service.isPlaying());
        click(player, R.id.player_previous_button);
        assertEquals(0, service.getChapterIndex());
        assertEquals("Opening Light", text(player, R.id.player_track_title));

        click(player, R.id.player_previous_button); // already the first track
        // At index 0, previous only shows a toast and keeps the index.
        assertEquals("First Track", ShadowToast.getTextOfLatestToast());
        assertEquals(0, service.getChapterIndex());
    }

    @Test
    public void repeatModeCycles() throws Exception {
        MusicPlayerActivity player = playFromChapterList(0);
        assertEquals("Repeat: Off", text(player, R.id.player_repeat_button));

        // Each press steps the mode 0 Off, 1 All, 2 One and back to 0, and the button label
        // follows the mode.
        click(player, R.id.player_repeat_button);
        assertEquals(1, service.getRepeatMode());
        assertEquals("Repeat: All", text(player, R.id.player_repeat_button));
        click(player, R.id.player_repeat_button);
        assertEquals(2, service.getRepeatMode());
        assertEquals("Repeat: One", text(player, R.id.player_repeat_button));
        click(player, R.id.player_repeat_button);
        assertEquals(0, service.getRepeatMode());
        assertEquals("Repeat: Off", text(player, R.id.player_repeat_button));
    }

    @Test
    public void bookmarkIsSavedAndTheSameBookmarkTwiceRefused() throws Exception {
        MusicPlayerActivity player = playFromChapterList(2);
        // Four seconds of play puts the bookmark point at 00:00:04 and some milliseconds.
        advance(4000);

        click(player, R.id.player_bookmark_button);
        assertEquals("Bookmark added", ShadowToast.getTextOfLatestToast());
        OrderInfo[] bookmarks = db.getBookmarks("Reiki Music");
        assertEquals(1, bookmarks.length);
        assertEquals("Heart Flow", bookmarks[0].getTitle());
        assertTrue(bookmarks[0].getBookmarkPoint().startsWith("00:00:04."));

        // Nothing idled the looper since the first press, so the position is unchanged and the
        // second bookmark is refused, leaving one.
        click(player, R.id.player_bookmark_button);
        assertEquals("This bookmark already exists.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, (int) db.countBookmarks());
    }

    @Test
    public void highlightIsSavedAndPlayedStopsAtItsEnd() throws Exception {
        MusicPlayerActivity player = playFromChapterList(1);
        click(player, R.id.player_play_pause_button); // paused: an end that is not after the start
        click(player, R.id.player_highlight_button);
        click(player, R.id.player_highlight_button);
        assertEquals("Unable to save.", ShadowToast.getTextOfLatestToast());
        // The refused save stores no highlight at all.
        assertEquals(0, (int) db.countHighlights());
        click(player, R.id.player_play_pause_button);

        // The start is marked at about 2 s and the end about 3 s later, giving 00:00:02 to
        // 00:00:05.
        advance(2000);
        click(player, R.id.player_highlight_button);
        // Between the two presses the button shows Mark end, the sign that a start is held.
        assertEquals("Mark end", text(player, R.id.player_highlight_button));
        advance(3000);
        click(player, R.id.player_highlight_button);
        assertEquals("Highlight saved", ShadowToast.getTextOfLatestToast());
        PlaybackPolicy[] highlights = db.getHighlights("Reiki Music");
        assertEquals(1, highlights.length);
        assertEquals("Root Balance", highlights[0].getChapterName());
        assertTrue(highlights[0].getStartTime().startsWith("00:00:02."));
        assertTrue(highlights[0].getStopTime().startsWith("00:00:05."));
        long end = new TimeConverter().toMillis(highlights[0].getStopTime());

        // play it from the player's highlight list
        shadowOf(player).clickMenuItem(R.id.player_menu_highlights);
        ShadowActivity.IntentForResult request = shadowOf(player).getNextStartedActivityForResult();
        ExpandableHighlightListActivity list =
                Robolectric.buildActivity(ExpandableHighlightListActivity.class, request.intent).setup().get();
        ExpandableListView rows = list.findViewById(R.id.booklistview);
        rows.expandGroup(0);
        rows.performItemClick(rows.getExpandableListAdapter().getChildView(0, 0, true, null, rows), 1, 0);
        shadowOf(player).receiveResult(request.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle(); // the seek to the start completes
        assertTrue(service.isPlaying());
        // Playback restarts from the highlight's start and is still short of its end.
        assertTrue(service.getCurrentPosition() >= 2000 && service.getCurrentPosition() < end);

        // leave the player, come back through the notification: it still stops at the end
        playerController.pause().stop().destroy();
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(2);
        assertEquals("Root Balance - HighLight", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // The notification's content intent brings the player back.
        Robolectric.buildActivity(MusicPlayerActivity.class, shadowOf(notification.contentIntent).getSavedIntent()).setup();
        // At most about 3 s of the highlight remain, so 3600 ms of play reaches its end.
        advance(3600);
        assertFalse(service.isPlaying());
        assertEquals("Highlight finished", ShadowToast.getTextOfLatestToast());
        // The stop lands at the end or up to 600 ms past it.
        assertTrue(service.getCurrentPosition() >= end && service.getCurrentPosition() < end + 600);
    }

    @Test
    public void trackEndFollowsRepeatMode() throws Exception {
        MusicPlayerActivity player = playFromChapterList(2);
        // A track plays 60 s, so 60500 ms from the start of row 2 passes its end and row 3, the
        // last, begins.
        advance(60500); // in order: the next track
        assertEquals(3, service.getChapterIndex());
        assertEquals("Crown Rest", text(player, R.id.player_track_title));
        assertTrue(service.isPlaying());

        click(player, R.id.player_repeat_button); // repeat all: the last track wraps to the first
        advance(60500);
        // With repeat all, the end of the last track wraps the index to 0.
        assertEquals(0, service.getChapterIndex());
        assertEquals("Opening Light", text(player, R.id.player_track_title));
        assertTrue(service.isPlaying());

        click(player, R.id.player_repeat_button); // repeat one: the same track again
        advance(60500);
        assertEquals(0, service.getChapterIndex());
        assertTrue(service.isPlaying());
        // With repeat one the same index restarts, so the position is back under 2000 ms.
        assertTrue(service.getCurrentPosition() < 2000);
    }

    @Test
    public void missingTrackFileIsSkipped() throws Exception {
        File album = app.getExternalFilesDir(".system data/SO/android/secured/Reiki Music");
        // Deletes the files of rows 1 and 3, leaving rows 0 and 2 playable.
        assertTrue(new File(album, "reiki_music_02.sof").delete());
        assertTrue(new File(album, "reiki_music_04.sof").delete());

        MusicPlayerActivity player = playFromChapterList(1); // its file is gone: the next one plays
        // Row 1 was asked for, but the service lands on row 2, the next track whose file exists.
        assertEquals(2, service.getChapterIndex());
        assertEquals("Heart Flow", text(player, R.id.player_track_title));
        assertTrue(service.isPlaying());

        click(player, R.id.player_next_button); // the last track's file is gone too
        assertEquals("Track file missing. Please use 'UPDATE' option in 'DOWNLOAD' Menu to download it.",
                ShadowToast.getTextOfLatestToast());
        // With nothing playable after the current track, playback stops and the message is shown.
        assertFalse(service.isPlaying());

        // repeat all with no track file left: each is tried, then the same message
        click(player, R.id.player_repeat_button);
        assertTrue(new File(album, "reiki_music_01.sof").delete());
        assertTrue(new File(album, "reiki_music_03.sof").delete());
        // Dropping the earlier toast makes sure the assertion below sees a message from this
        // second attempt.
        ShadowToast.reset();
        click(player, R.id.player_next_button);
        assertEquals("Track file missing. Please use 'UPDATE' option in 'DOWNLOAD' Menu to download it.",
                ShadowToast.getTextOfLatestToast());
        assertFalse(service.isPlaying());
    }

    @Test
    public void phoneCallAndHeadsetUnplugPausePlayback() throws Exception {
        MusicPlayerActivity player = playFromChapterList(0);

        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING));
        // Idling delivers the broadcast to the app's receivers, and AppHost.deliverServiceIntents
        // then runs any service intents they sent; both steps come before the check.
        shadowOf(Looper.getMainLooper()).idle();
        AppHost.deliverServiceIntents();
        assertFalse(service.isPlaying());

        click(player, R.id.player_play_pause_button);
        assertTrue(service.isPlaying());
        // ACTION_HEADSET_PLUG with state 0 reports the headset as unplugged.
        app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        shadowOf(Looper.getMainLooper()).idle();
        AppHost.deliverServiceIntents();
        assertFalse(service.isPlaying());
    }
}
