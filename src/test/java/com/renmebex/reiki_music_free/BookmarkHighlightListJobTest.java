/*
 * Robolectric tests of the bookmark and highlight list screens, run against the real music service
 * that AppHost binds. Each test starts the device, imports two albums from their XML stubs with
 * all their track files, and writes bookmarks or highlights straight into the database before it
 * opens a screen. Rows are read and tapped through the list's adapter, and the main looper is
 * idled after each tap so the screen's work is done before the checks. Opened from the main
 * screen, a tap starts MusicPlayerActivity, which the test then builds itself so the service gets
 * the playlist. Deleting goes through the confirm dialog, and the screen closes once no row is
 * left.
 */
package com.renmebex.reiki_music_free;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.renmebex.reiki_music_free.musicplayer.MusicPlayerActivity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.AudioBookDatabase;
import unnamed.Constants.IntentKeys;
import unnamed.IMusicPlayerService;
import unnamed.XmlImporter;

/** J8/J9 lists: ExpandableBookmarkListActivity and ExpandableHighlightListActivity with the real service. */
@RunWith(RobolectricTestRunner.class)
public class BookmarkHighlightListJobTest {
    private Application app;
    /**
     * Opened in setUp over the test application; the helpers write rows through it and the tests
     * count rows with it.
     */
    private AudioBookDatabase db;
    /**
     * The interface that AppHost.startDevice puts in MainActivity.musicService, so playlist,
     * playing and position checks read the running MusicPlayerService.
     */
    private IMusicPlayerService service;

    @Before
    public void setUp() throws Exception {
        // Must run first, because it binds the service and sets MainActivity.musicService, which
        // the next line reads.
        AppHost.startDevice();
        service = MainActivity.musicService;
        app = RuntimeEnvironment.getApplication();
        db = new AudioBookDatabase(app);
        // Both albums are imported fresh for each test with every track file present, so any
        // bookmarked chapter can play.
        storeAlbum("Reiki Music", "reiki_music_01", "reiki_music_02", "reiki_music_03", "reiki_music_04");
        storeAlbum("Reiki Music - Demo", "reiki_demo_01", "reiki_demo_02");
    }

    /** The album imported from its XML, with its track files in the album folder. */
    private void storeAlbum(String album, String... tracks) throws Exception {
        // getExternalFilesDir also creates the album folder, so the copies below have a target.
        File folder = app.getExternalFilesDir(".system data/SO/android/secured/" + album);
        // The .sox stub is stored under the album's name with an .xml extension before the import
        // below.
        Files.copy(Paths.get("stubs/content/audio", album + ".sox"), new File(folder, album + ".xml").toPath());
        for (String track : tracks) {
            Files.copy(Paths.get("stubs/content/audio", track + ".sof"), new File(folder, track + ".sof").toPath());
        }
        // The import must succeed, or the chapter and book lookups in the helpers below would find
        // nothing.
        assertTrue(new XmlImporter(app).importBooks(app, album));
    }

    private void bookmark(String album, String chapter, int ms) {
        // The last argument is 0 for the demo album and 1 for the full one; it comes back as the
        // last playlist entry and matches the Sample Tracks and Full Tracks groups the tests
        // expect.
        db.insertBookmark(db.getChapter(chapter, album).getId(), ms, chapter, db.getBookId(album), album.contains("Demo") ? 0 : 1);
    }

    private void highlight(String album, String chapter, int startMs, int stopMs) {
        // Same 0/1 rule as bookmark; the highlight covers startMs to stopMs of the chapter.
        db.insertHighlight(db.getChapter(chapter, album).getId(), db.getBookId(album), startMs, stopMs, album.contains("Demo") ? 0 : 1);
    }

    private static <T extends Activity> T open(Class<T> screen, String caller) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra(IntentKeys.callingActivityKey, caller);
        // setup runs create, start and resume, so the screen has built its list, or already
        // finished, when this returns.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static ExpandableListView list(Activity screen) {
        return screen.findViewById(R.id.booklistview);
    }

    private static View row(Activity screen, int group, int child) {
        ExpandableListView rows = list(screen);
        // Asks the adapter for a new child view with no view to reuse, so the row shows the
        // adapter's current data even while its group is collapsed.
        return rows.getExpandableListAdapter().getChildView(group, child, false, null, rows);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Expands the group and taps its row as the user does. */
    private static void tap(Activity screen, int group, int child) {
        ExpandableListView rows = list(screen);
        // Expanding first puts the child into the flat list, so the flat position computed next
        // refers to it.
        rows.expandGroup(group);
        int flat = rows.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
        // The expandable list turns the flat position back into the group and child and runs its
        // child click handling.
        rows.performItemClick(row(screen, group, child), flat, child);
        // Runs what the click posted, such as starting an activity, before the caller checks it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the row's delete button (the layout's onClick) and the dialog's Delete or Cancel. */
    private static Dialog delete(Activity screen, int group, int child, int deleteButton, int answer) {
        row(screen, group, child).findViewById(deleteButton).performClick();
        // The latest dialog is the confirmation the button just opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Confirm Deletion", ((TextView) dialog.findViewById(R.id.header_customdialog)).getText().toString());
        // answer is R.id.button_positive to delete or R.id.button_negative to cancel.
        dialog.findViewById(answer).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Returned so callers can check its message and whether it closed.
        return dialog;
    }

    private static Intent nextStarted(Activity screen) {
        Intent started = shadowOf(screen).getNextStartedActivity();
        // Reads and removes the next started activity; asserting its class stops a wrong target
        // from passing unnoticed.
        assertEquals(MusicPlayerActivity.class.getName(), started.getComponent().getClassName());
        return started;
    }

    @Test
    public void bookmarksAreGroupedByAlbumAndATapPlaysTheChapterFromThePoint() throws Exception {
        // One sample bookmark and two full ones, so both groups appear.
        bookmark("Reiki Music - Demo", "Evening Calm", 2500);
        bookmark("Reiki Music", "Root Balance", 61000);
        bookmark("Reiki Music", "Heart Flow", 4000);
        Activity screen = open(ExpandableBookmarkListActivity.class, "MainActivity");

        assertEquals("Bookmarks", ((TextView) screen.findViewById(R.id.title_view_header)).getText().toString());
        ExpandableListAdapter groups = list(screen).getExpandableListAdapter();
        assertEquals(2, groups.getGroupCount());
        // The sample group is listed first, ahead of Full Tracks, whatever the insert order.
        assertEquals("Sample Tracks", groups.getGroup(0));
        assertEquals("Full Tracks", groups.getGroup(1));
        assertEquals(1, groups.getChildrenCount(0));
        assertEquals(2, groups.getChildrenCount(1));
        assertEquals("Evening Calm", text(row(screen, 0, 0), R.id.title1));
        assertEquals("00:00:02.500", text(row(screen, 0, 0), R.id.bookmarkpoint_textview));
        assertEquals("Root Balance", text(row(screen, 1, 0), R.id.title1));
        // 61000 ms is 0 h, 1 min, 1 s and 0 ms, so it reads 00:01:01.000.
        assertEquals("00:01:01.000", text(row(screen, 1, 0), R.id.bookmarkpoint_textview));

        // Child 1 of the full group is Heart Flow at 4000 ms.
        tap(screen, 1, 1);
        Intent started = nextStarted(screen);
        // The bookmark point travels as the formatted text, not as milliseconds.
        assertEquals("00:00:04.000", started.getStringExtra(IntentKeys.bookmarkPointKey));
        // Robolectric only records the started activity, so the test builds the player itself;
        // creating it hands the bookmark to the service.
        Robolectric.buildActivity(MusicPlayerActivity.class, started).setup();

        // Holds the chapter, the album, the start and stop in ms (stop is 0 for a bookmark, where
        // a highlight has its end) and the flag from bookmark.
        assertArrayEquals(new String[]{"0", "Heart Flow", "Reiki Music", "4000", "0", "1"}, service.getPlaylist());
        assertTrue(service.isPlaying());
        // Playback began at the bookmark, so the position lies from 4000 to just under 4500.
        assertTrue(service.getCurrentPosition() >= 4000 && service.getCurrentPosition() < 4500);
    }

    @Test
    public void bookmarkTappedInTheListOpenedFromThePlayerReturnsResult2AndPlays() throws Exception {
        bookmark("Reiki Music - Demo", "Evening Calm", 2500);
        Intent shortcut = new Intent(app, MusicPlayerActivity.class).putExtra(IntentKeys.callingActivityKey, IntentKeys.shortcutMenuValue);
        MusicPlayerActivity player = Robolectric.buildActivity(MusicPlayerActivity.class, shortcut).setup().get();

        // The player's bookmarks menu starts the list for a result and names the player as the
        // caller.
        shadowOf(player).clickMenuItem(R.id.player_menu_bookmarks);
        ShadowActivity.IntentForResult request = shadowOf(player).getNextStartedActivityForResult();
        assertEquals(IntentKeys.musicPlayerMenuValue, request.intent.getStringExtra(IntentKeys.callingActivityKey));
        // The list is built from the recorded request intent, since Robolectric does not launch
        // it.
        Activity screen = Robolectric.buildActivity(ExpandableBookmarkListActivity.class, request.intent).setup().get();
        tap(screen, 0, 0);

        assertTrue(screen.isFinishing());
        // Opened from the player, a tap finishes the list with result code 2 instead of starting
        // another player.
        assertEquals(2, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals("Evening Calm", result.getStringExtra(IntentKeys.bookmarkChapterNameKey));
        // The result is handed back by hand; the player then plays the chapter named in the result
        // intent.
        shadowOf(player).receiveResult(request.intent, 2, result);
        shadowOf(Looper.getMainLooper()).idle();
        // Starts at 2500 ms with stop 0, and flag 0 because the demo album is the sample one.
        assertArrayEquals(new String[]{"0", "Evening Calm", "Reiki Music - Demo", "2500", "0", "0"}, service.getPlaylist());
        assertTrue(service.isPlaying());
        assertTrue(service.getCurrentPosition() >= 2500);
        assertEquals("Evening Calm", ((TextView) player.findViewById(R.id.player_track_title)).getText().toString());
    }

    @Test
    public void deletingBookmarksAsksRemovesTheRowAndClosesWhenNoneIsLeft() throws Exception {
        bookmark("Reiki Music - Demo", "Evening Calm", 2500);
        bookmark("Reiki Music", "Opening Light", 3000);
        Activity screen = open(ExpandableBookmarkListActivity.class, "MainActivity");
        tap(screen, 1, 0); // the full group open, its bookmark playing
        Robolectric.buildActivity(MusicPlayerActivity.class, nextStarted(screen)).setup();
        assertTrue(service.isPlaying());

        // Cancel first: the dialog closes and both bookmarks stay.
        Dialog dialog = delete(screen, 0, 0, R.id.download_task, R.id.button_negative);
        assertEquals("Do you really want to delete this Bookmark?", ((TextView) dialog.findViewById(R.id.message_customdialog)).getText().toString());
        assertFalse(dialog.isShowing());
        assertEquals(2, (int) db.countBookmarks());

        delete(screen, 0, 0, R.id.download_task, R.id.button_positive); // the sample one
        assertEquals(1, (int) db.countBookmarks());
        ExpandableListAdapter groups = list(screen).getExpandableListAdapter();
        // With its only bookmark gone the sample group disappears and the full group moves to
        // index 0.
        assertEquals(1, groups.getGroupCount());
        assertEquals("Full Tracks", groups.getGroup(0));
        assertEquals("Opening Light", text(row(screen, 0, 0), R.id.title1));
        assertTrue(service.isPlaying()); // another bookmark plays on
        assertFalse(screen.isFinishing());

        // Group 0 is now the full group, so the same indices reach the bookmark that is playing.
        delete(screen, 0, 0, R.id.download_task, R.id.button_positive);
        assertFalse(service.isPlaying()); // the deleted bookmark was playing
        // The playlist is dropped as well, not just paused.
        assertFalse(service.isPlaylistReady());
        assertEquals(0, (int) db.countBookmarks());
        // The exact text, space before the period included, shown when the last row is deleted.
        assertEquals("Bookmarklist empty .", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void highlightTappedPlaysItsSegmentAndDeletingTheLastClosesTheList() throws Exception {
        // The sample segment runs from 1.5 s to 4 s and the full one from 2 s to 5 s.
        highlight("Reiki Music - Demo", "Morning Calm", 1500, 4000);
        highlight("Reiki Music", "Crown Rest", 2000, 5000);
        Activity screen = open(ExpandableHighlightListActivity.class, "MainActivity");

        assertEquals("Highlights", ((TextView) screen.findViewById(R.id.title_view_header)).getText().toString());
        ExpandableListAdapter groups = list(screen).getExpandableListAdapter();
        assertEquals("Sample Tracks", groups.getGroup(0));
        assertEquals("Full Tracks", groups.getGroup(1));
        assertEquals("Morning Calm", text(row(screen, 0, 0), R.id.group_child_title));
        View full = row(screen, 1, 0);
        assertEquals("Crown Rest", text(full, R.id.group_child_title));
        // Extra shows the start and note shows the stop, both as HH:MM:SS.mmm.
        assertEquals("00:00:02.000", text(full, R.id.group_child_extra));
        assertEquals("00:00:05.000", text(full, R.id.group_child_note));

        tap(screen, 1, 0);
        Intent started = nextStarted(screen);
        // Unlike a bookmark, a highlight passes its start and stop as long milliseconds.
        assertEquals(2000L, started.getLongExtra(IntentKeys.startPointKey, 0));
        assertEquals(5000L, started.getLongExtra(IntentKeys.stopPointKey, 0));
        Robolectric.buildActivity(MusicPlayerActivity.class, started).setup();
        assertArrayEquals(new String[]{"0", "Crown Rest", "Reiki Music", "2000", "5000", "1"}, service.getPlaylist());
        assertTrue(service.isPlaying());
        // Playback starts at the segment's start, 2000 ms, and is checked within half a second of
        // it.
        assertTrue(service.getCurrentPosition() >= 2000 && service.getCurrentPosition() < 2500);

        Dialog dialog = delete(screen, 0, 0, R.id.group_child_action, R.id.button_positive); // the sample one
        assertEquals("Do you really want to delete this Highlight?", ((TextView) dialog.findViewById(R.id.message_customdialog)).getText().toString());
        // The sample group is gone, and the full highlight that is playing is untouched.
        assertEquals(1, list(screen).getExpandableListAdapter().getGroupCount());
        assertEquals("Full Tracks", list(screen).getExpandableListAdapter().getGroup(0));
        assertTrue(service.isPlaying());
        assertFalse(screen.isFinishing());

        delete(screen, 0, 0, R.id.group_child_action, R.id.button_positive);
        assertFalse(service.isPlaying()); // the deleted highlight was playing
        assertEquals(0, (int) db.countHighlights());
        // Same closing rule as the bookmark list, with this screen's own text.
        assertEquals("Highlight list empty .", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void listsWithNothingStoredSaySoAndClose() {
        // With nothing stored the screen toasts and finishes during setup.
        Activity bookmarks = open(ExpandableBookmarkListActivity.class, "MainActivity");
        assertEquals("No Bookmarks Found", ShadowToast.getTextOfLatestToast());
        assertTrue(bookmarks.isFinishing());

        // Opened after the bookmark screen, so the latest toast is now the highlight screen's.
        Activity highlights = open(ExpandableHighlightListActivity.class, "MainActivity");
        assertEquals("No Highlights Found", ShadowToast.getTextOfLatestToast());
        assertTrue(highlights.isFinishing());
    }
}
