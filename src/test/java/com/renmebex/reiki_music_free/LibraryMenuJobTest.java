/*
 * Robolectric tests of ChapterListTabActivity, the tabbed library, built on helpers from
 * ChapterListJobTest. Before each test setUp resets the device, server and downloads and then
 * imports ALBUM, so the tracks tab opens with four chapters. importImages adds an image library
 * the way the app does, and menu triggers toolbar items by id. The tests cover the offer to get
 * images, deleting images, the player shortcut and the menu's other entries.
 */
package com.renmebex.reiki_music_free;

import static com.renmebex.reiki_music_free.ChapterListJobTest.ALBUM;
import static com.renmebex.reiki_music_free.ChapterListJobTest.albumDir;
import static com.renmebex.reiki_music_free.ChapterListJobTest.importAlbum;
import static com.renmebex.reiki_music_free.ChapterListJobTest.listIntent;
import static com.renmebex.reiki_music_free.ChapterListJobTest.nextStarted;
import static com.renmebex.reiki_music_free.ChapterListJobTest.started;
import static com.renmebex.reiki_music_free.ChapterListJobTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.renmebex.reiki_music_free.images.ImageXmlDownloaderActivity;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.AudioBookDatabase;
import unnamed.Constants;
import unnamed.IMusicPlayerService;
import unnamed.XmlImporter;

/** J16 and the tabbed list of J4: ChapterListTabActivity, its tabs and its menu. */
@RunWith(RobolectricTestRunner.class)
public class LibraryMenuJobTest {
    /**
     * The book name under which the library's images are stored. It names both the image folder
     * given by albumDir and the rows read with getImagesByBook.
     */
    private static final String IMAGES = "Reiki Images";
    /**
     * Opened on the application context in setUp and used by the tests to read rows after the UI
     * has acted.
     */
    private AudioBookDatabase db;

    @Before
    public void setUp() throws Exception {
        AppHost.startDevice();
        AppHost.startServer();
        ChapterListJobTest.resetDownloads();
        db = new AudioBookDatabase(RuntimeEnvironment.getApplication());
        importAlbum(ALBUM, "reiki_music_01");
    }

    @After
    public void tearDown() {
        AppHost.stopServer();
    }

    /** Imports the images XML the app's way and stores two image files of the library. */
    private static void importImages() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        File xmlDir = ctx.getExternalFilesDir(".system data/SO/android/secured/images");
        // Files.copy throws if the target already exists, so importImages can run only once per
        // test.
        Files.copy(Paths.get("stubs/content/images/images.xml"), new File(xmlDir, "images.xml").toPath());
        // XmlImporter must report success; otherwise the delete test would start without image
        // rows.
        assertTrue(new XmlImporter(ctx).importImages(ctx));
        // Exactly two image files are copied, which is the count deleteImagesRemovesFilesAndRows
        // expects before deleting.
        for (String image : new String[] {"opening_light_1.png", "root_balance.png"}) {
            Files.copy(Paths.get("stubs/content/images/" + image), new File(albumDir(IMAGES), image).toPath());
        }
    }

    private static ChapterListTabActivity openLibrary() {
        return Robolectric.buildActivity(ChapterListTabActivity.class, listIntent(ChapterListTabActivity.class)).setup().get();
    }

    /** Picks a menu item the way the toolbar's overflow does. */
    private static void menu(ChapterListTabActivity library, int item) {
        Toolbar toolbar = library.findViewById(R.id.chapterListToolBar);
        // performIdentifierAction returns false when no item has that id or nothing handles it, so
        // the assertion catches a missing or hidden menu item.
        assertTrue(toolbar.getMenu().performIdentifierAction(item, 0));
    }

    @Test
    public void tracksTabListsTheAlbumAndOffersImagesWhenNoneAreStored() {
        ChapterListTabActivity library = openLibrary();
        // With no images stored, opening the library shows the update-library offer at once.
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals(library.getString(R.string.str_updateLibraryAlertTitle), ((TextView) offer.findViewById(R.id.like_message)).getText().toString());
        ListView tracks = library.findViewById(R.id.chapterListView);
        assertEquals(4, tracks.getAdapter().getCount());

        offer.findViewById(R.id.loveSharingButton).performClick();
        Intent images = started(library, ImageXmlDownloaderActivity.class);
        // Accepting the offer starts the image downloader with action updateImages for the IMAGES
        // library.
        assertEquals("updateImages", images.getStringExtra("intentAction"));
        assertEquals(IMAGES, images.getStringExtra("selectedBookName"));
    }

    @Test
    public void deleteImagesRemovesFilesAndRows() throws Exception {
        importImages();
        ChapterListTabActivity library = openLibrary();
        File dir = albumDir(IMAGES);

        // Cancel leaves everything
        menu(library, R.id.deleteImages);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Delete the downloaded images of the library?", ((TextView) dialog.findViewById(R.id.custom_alert_dialog_message)).getText().toString());
        dialog.findViewById(R.id.custom_alert_dialog_negative_button).performClick();
        // Cancel leaves both image files and their rows in place.
        assertEquals(2, dir.list().length);
        assertNotNull(db.getImagesByBook(IMAGES));

        menu(library, R.id.deleteImages);
        dialog = ShadowDialog.getLatestDialog();
        CheckBox clear = dialog.findViewById(R.id.custom_alert_dialog_checkbox);
        assertEquals(View.VISIBLE, clear.getVisibility());
        clear.setChecked(true);
        dialog.findViewById(R.id.custom_alert_dialog_positive_button).performClick();

        // Confirming with the checkbox ticked removes the image files and rows but keeps the
        // album's four chapters.
        assertEquals(0, dir.list().length);
        assertNull(db.getImagesByBook(IMAGES));
        assertEquals(4, db.getChapters(ALBUM).length);
        assertEquals("You can get the images later from the menu.", ShadowToast.getTextOfLatestToast());
        // After the delete, the library starts the image downloader with clearImages and then
        // finishes itself.
        assertEquals("clearImages", started(library, ImageXmlDownloaderActivity.class).getStringExtra("intentAction"));
        assertTrue(library.isFinishing());
    }

    @Test
    public void playerShortcutToastsWhenNothingPlaysAndOpensThePlayerOtherwise() throws Exception {
        ChapterListTabActivity library = openLibrary();
        menu(library, R.id.shortcut);
        assertEquals("No track is playing yet.", ShadowToast.getTextOfLatestToast());
        // With nothing playing, the shortcut shows a toast and starts no activity.
        assertNull(nextStarted(library));
        // before the music service has connected
        IMusicPlayerService bound = MainActivity.musicService;
        MainActivity.musicService = null;
        ShadowToast.reset();
        menu(library, R.id.shortcut);
        assertEquals("No track is playing yet.", ShadowToast.getTextOfLatestToast());
        // The connected service is put back so the track tap below can load a track.
        MainActivity.musicService = bound;

        // a downloaded track tapped in the tracks tab is loaded in the player
        tapRow(library.findViewById(R.id.chapterListView), 0);
        // This call consumes the player intent started by the tap, so the next started() returns
        // the shortcut's own intent.
        started(library, MusicPlayerActivity.class);
        menu(library, R.id.shortcut);
        Intent player = started(library, MusicPlayerActivity.class);
        assertEquals(ALBUM, player.getStringExtra(Constants.IntentKeys.selectedBookKey));
        assertEquals(0, player.getIntExtra(Constants.IntentKeys.selectedChapterIndexKey, -1));
        // The shortcut passes the playing book, chapter index 0 and the shortcut value as the
        // calling activity.
        assertEquals(Constants.IntentKeys.shortcutMenuValue, player.getStringExtra(Constants.IntentKeys.callingActivityKey));
    }

    @Test
    public void menuOpensHighlightsBookmarksClearImagesAndMainMenu() {
        ChapterListTabActivity library = openLibrary();
        menu(library, R.id.highlights);
        assertEquals(Constants.UpdateLabels.allOption, started(library, ExpandableHighlightListActivity.class).getStringExtra(Constants.IntentKeys.selectedBookKey));
        menu(library, R.id.bookmarks);
        started(library, ExpandableBookmarkListActivity.class);

        menu(library, R.id.clearImages);
        ShadowDialog.getLatestDialog().findViewById(R.id.loveSharingButton).performClick();
        Intent clear = started(library, ImageXmlDownloaderActivity.class);
        assertEquals("clearImages", clear.getStringExtra("intentAction"));
        assertEquals(IMAGES, clear.getStringExtra("selectedBookName"));

        menu(library, R.id.mainmenu);
        // Main menu returns to MainActivity with FLAG_ACTIVITY_CLEAR_TOP and finishes the library.
        assertTrue((started(library, MainActivity.class).getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(library.isFinishing());

        // opened from the player's menu the library shows no menu
        ChapterListTabActivity fromPlayer = Robolectric.buildActivity(ChapterListTabActivity.class, listIntent(ChapterListTabActivity.class)
                .putExtra(Constants.IntentKeys.callingActivityKey, Constants.IntentKeys.musicPlayerMenuValue)).setup().get();
        // When the calling activity extra is the player's menu value, the toolbar shows no visible
        // menu items.
        assertFalse(((Toolbar) fromPlayer.findViewById(R.id.chapterListToolBar)).getMenu().hasVisibleItems());
    }
}
