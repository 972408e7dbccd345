/*
 * Covers the image features: the downloader screen that updates or clears a book's image records,
 * the image tab of the chapter tab screen, the standalone image grid, the full screen pager, and
 * the pager's player mode, which shows the image of the current playback moment. The helpers store
 * content the way the app does, by copying stub XML and track files into the app's external files
 * folders and running XmlImporter, so the screens read the records the app itself would. Native
 * graphics let shown read a real pixel, and every check that waits on Glide or the server polls
 * through AppHost.waitFor. tearDown stops the server and tears Glide down so no load runs on into
 * the next test.
 */
package com.renmebex.reiki_music_free.images;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renmebex.reiki_music_free.AppHost;
import com.renmebex.reiki_music_free.ChapterListTabActivity;
import com.renmebex.reiki_music_free.MainActivity;
import com.renmebex.reiki_music_free.R;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import unnamed.AudioBookDatabase;
import unnamed.Constants;
import unnamed.DateFormatter;
import unnamed.IMusicPlayerService;
import unnamed.ImageGridFragment;
import unnamed.ImageRecord;
import unnamed.XmlImporter;

/** J10: the images download and clear, the image grids, the full screen pager and the player's image. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImagesJobTest {
    /**
     * The book under which the image records are stored and read, and which the downloader
     * receives as selectedBookName.
     */
    static final String BOOK = "Reiki Images";
    // the colours of the served images (opening_light_1, opening_light_2, root_balance, default)
    static final int OPENING_1 = 0xFFF5D76E, OPENING_2 = 0xFFF0A030, ROOT = 0xFFB03A2E, DEFAULT = 0xFF9E9E9E;

    Context app;
    AudioBookDatabase db;
    SharedPreferences prefs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        db = new AudioBookDatabase(app);
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // musicService is a static field, so clearing it keeps a service from an earlier test away
        // from this test's screens.
        MainActivity.musicService = null;
    }

    @After
    public void tearDown() {
        AppHost.stopServer();
        // Glide keeps a single shared instance; tearing it down drops its caches and pending loads
        // before the next test.
        Glide.tearDown();
    }

    /** Stores the images the app's way: the XML in the images folder, imported by XmlImporter. */
    void storeImages() throws Exception {
        // getExternalFilesDir creates the folder when it is missing, so the copy always has a
        // target directory.
        File dir = app.getExternalFilesDir(".system data/SO/android/secured/images");
        // Files.copy without REPLACE_EXISTING throws if the file is already there, so each helper
        // runs at most once per test.
        Files.copy(Paths.get("stubs/content/images/images.xml"), new File(dir, "images.xml").toPath());
        assertTrue(new XmlImporter(app).importImages(app));
    }

    /** Stores the full album and the given track files the app's way (as the tab screen needs). */
    void storeAlbum(String... tracks) throws Exception {
        File album = app.getExternalFilesDir(".system data/SO/android/secured/Reiki Music");
        // The stub .sox file is copied under the album's .xml name, the file the importer reads
        // from the album folder.
        Files.copy(Paths.get("stubs/content/audio/Reiki Music.sox"), new File(album, "Reiki Music.xml").toPath());
        for (String track : tracks) {
            Files.copy(Paths.get("stubs/content/audio/" + track + ".sof"), new File(album, track + ".sof").toPath());
        }
        // Fails the test at once if the import reports failure, before any screen depends on the
        // album.
        assertTrue(new XmlImporter(app).importBooks(app, "Reiki Music"));
    }

    /** Opens the downloader with the given action and waits until it closes. */
    void runDownloader(String action) {
        Intent intent = new Intent(app, ImageXmlDownloaderActivity.class).putExtra("selectedBookName", BOOK);
        // With a null action the intent carries no intentAction extra at all, which the no-action
        // test relies on.
        if (action != null) {
            intent.putExtra("intentAction", action);
        }
        ImageXmlDownloaderActivity screen = Robolectric.buildActivity(ImageXmlDownloaderActivity.class, intent).setup().get();
        // The downloader finishes itself after each outcome these tests trigger, success or error,
        // so its finish is the point to check toasts and records.
        AppHost.waitFor(screen::isFinishing);
    }

    static Intent nextStarted(Activity activity) {
        Intent intent;
        // Skips intents without a component; unlike the loop in the events test, it returns null
        // when none is left instead of throwing.
        while ((intent = shadowOf(activity).getNextStartedActivity()) != null && intent.getComponent() == null) {
        }
        return intent;
    }

    /** The centre colour of what the view shows once Glide has set a bitmap, else 0. */
    static int shown(ImageView view) {
        Drawable drawable = view.getDrawable();
        // Until Glide delivers, the view holds no BitmapDrawable, so 0 means not loaded yet; 0
        // matches none of the colour constants, which all have full alpha.
        if (!(drawable instanceof BitmapDrawable)) {
            return 0;
        }
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        // Integer division picks the centre pixel, or for even sizes the one just right of and
        // below the middle.
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void updateImagesDownloadsImportsAndStoresTheDate() throws Exception {
        // a stale set is replaced by the served one
        db.insertImages(new ArrayList<>(Collections.singletonList(new ImageRecord(BOOK, "Old", "old.png", "Old image", "00:00:00", "00:00:10"))));
        AppHost.startServer();
        runDownloader("updateImages");

        assertEquals("Image Data updated", ShadowToast.getTextOfLatestToast());
        ArrayList<ImageRecord> images = db.getImagesByBook(BOOK);
        // The served XML holds six images for the book; index 1 is the second Opening Light image.
        assertEquals(6, images.size());
        ImageRecord second = images.get(1);
        assertEquals("Opening Light", second.getChapterTitle());
        assertEquals("opening_light_2.png", second.getImageUrl());
        assertEquals("Sunrise through the trees.", second.getImageName());
        // getImagePath and getCredit hold the start and end time of the image within its track:
        // 00:01:00 to 00:05:12 for this record.
        assertEquals("00:01:00", second.getImagePath());
        assertEquals("00:05:12", second.getCredit());
        // The last update date is saved in the format DateFormatter gives for the current day.
        assertEquals(new DateFormatter(app).getCurrentDate(), prefs.getString("imagesLastUpdateDate", null));
        // the images XML version from the remote config is kept after the import
        AppHost.waitFor(() -> "1.0".equals(prefs.getString(Constants.imagesXmlVersionKey, null)));
    }

    @Test
    public void clearImagesDeletesThemAndNoActionTouchesNothing() throws Exception {
        storeImages();

        runDownloader(null);
        // With no action the downloader reports an error and leaves the six stored records
        // untouched.
        assertEquals("Unexpected error occurred", ShadowToast.getTextOfLatestToast());
        assertEquals(6, db.getImagesByBook(BOOK).size());

        runDownloader("clearImages");
        assertEquals("Images cleared", ShadowToast.getTextOfLatestToast());
        // Once cleared, getImagesByBook returns null rather than an empty list.
        assertNull(db.getImagesByBook(BOOK));
    }

    @Test
    public void fetchErrorsLeaveTheStoredImages() throws Exception {
        storeImages();
        // With images/images.xml passed to startServer, the update that follows fails with the
        // fetch error.
        AppHost.startServer("images/images.xml");

        runDownloader("updateImages");
        assertEquals(app.getString(R.string.imxml_fetch_error), ShadowToast.getTextOfLatestToast());
        assertEquals(6, db.getImagesByBook(BOOK).size());
        // A failed fetch leaves the update date unset.
        assertNull(prefs.getString("imagesLastUpdateDate", null));

        // offline: the no-connection message, then the fetch error
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        runDownloader("updateImages");
        // showedToast checks every toast so far and getTextOfLatestToast only the last, which
        // fixes the order: no-connection first, fetch error last.
        assertTrue(ShadowToast.showedToast(app.getString(R.string.noConnectionFound)));
        assertEquals(app.getString(R.string.imxml_fetch_error), ShadowToast.getTextOfLatestToast());
        assertEquals(6, db.getImagesByBook(BOOK).size());
    }

    static ImageGridFragment imageTab(ChapterListTabActivity tabs) {
        ((ViewPager) tabs.findViewById(R.id.pager)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : tabs.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ImageGridFragment) {
                return (ImageGridFragment) fragment;
            }
        }
        // Reached when no ImageGridFragment exists after the page change, failing the test with a
        // clear message.
        throw new AssertionError("no image tab");
    }

    static Intent tabIntent() {
        // App version 1 and MainActivity as caller, the same extras the chapter list gets in the
        // player tests.
        return new Intent(RuntimeEnvironment.getApplication(), ChapterListTabActivity.class)
                .putExtra(Constants.IntentKeys.appVersionKey, 1)
                .putExtra(Constants.IntentKeys.callingActivityKey, "MainActivity");
    }

    @Test
    public void imageTabShowsThumbnailsAndATapOpensThePagerAtThatImage() throws Exception {
        AppHost.startServer();
        // The album is stored before the images because the tab screen needs the album to open.
        storeAlbum();
        storeImages();
        ChapterListTabActivity tabs = Robolectric.buildActivity(ChapterListTabActivity.class, tabIntent()).setup().get();
        GridView grid = imageTab(tabs).getView().findViewById(R.id.grid);

        assertEquals(6, grid.getAdapter().getCount());
        // A child count equal to the adapter count means all six cells are laid out, so child
        // indexes match grid positions.
        assertEquals(6, grid.getChildCount());
        // Glide loads each thumbnail from the server
        AppHost.waitFor(() -> shown((ImageView) grid.getChildAt(0).findViewById(R.id.imgIcon)) == OPENING_1
                && shown((ImageView) grid.getChildAt(2).findViewById(R.id.imgIcon)) == ROOT);

        // Tapping position 2 must open the pager at item 2 with that image's caption.
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        Intent open = nextStarted(tabs);
        assertEquals(FullScreenViewActivity.class.getName(), open.getComponent().getClassName());
        FullScreenViewActivity pager = Robolectric.buildActivity(FullScreenViewActivity.class, open).setup().get();
        ViewPager pages = pager.findViewById(R.id.pager);
        assertEquals(2, pages.getCurrentItem());
        assertEquals("Stones resting on red earth.", text(pager, R.id.captionText));
        // the page's load listener ends the loading message once the image is in
        AppHost.waitFor(() -> {
            // The pager keeps neighbouring pages as children too, so the loop looks for the page
            // showing ROOT instead of trusting a child index.
            for (int i = 0; i < pages.getChildCount(); i++) {
                View page = pages.getChildAt(i);
                if (shown((ImageView) page.findViewById(R.id.imgFullscreenImage)) == ROOT) {
                    return page.findViewById(R.id.txtBackgroundMessage).getVisibility() == View.GONE;
                }
            }
            return false;
        });

        // Changing the page updates the caption at once, with no looper idle in between.
        pages.setCurrentItem(3);
        assertEquals("A green meadow in the wind.", text(pager, R.id.captionText));
    }

    @Test
    public void emptyImageTabOffersTheDownload() throws Exception {
        storeAlbum();
        ChapterListTabActivity tabs = Robolectric.buildActivity(ChapterListTabActivity.class, tabIntent()).setup().get();
        View tab = imageTab(tabs).getView();
        View empty = tab.findViewById(R.id.defaultLayout);
        // With no images stored the tab shows its default layout in place of the grid.
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.grid).getVisibility());

        // Tapping the empty layout opens a confirm dialog, whose accept button starts the
        // downloader with updateImages and closes the dialog.
        empty.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Do you want to get images related with each audio track?", ((TextView) dialog.findViewById(R.id.like_message)).getText().toString());
        dialog.findViewById(R.id.loveSharingButton).performClick();
        Intent download = nextStarted(tabs);
        assertEquals(ImageXmlDownloaderActivity.class.getName(), download.getComponent().getClassName());
        assertEquals("updateImages", download.getStringExtra("intentAction"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void imageGridScreenPromptsWhenEmptyAndShowsTheImagesOnReturn() throws Exception {
        // The controller is kept so the screen can be paused and resumed once the images are
        // stored.
        ActivityController<ImageGridActivity> controller = Robolectric.buildActivity(ImageGridActivity.class).setup();
        ImageGridActivity screen = controller.get();
        GridView grid = screen.findViewById(R.id.grid_view);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.emptyText).getVisibility());
        // With no images the screen shows its empty text and at once opens the same download
        // prompt as the image tab.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.loveSharingButton).performClick();
        Intent download = nextStarted(screen);
        assertEquals(ImageXmlDownloaderActivity.class.getName(), download.getComponent().getClassName());
        assertEquals("updateImages", download.getStringExtra("intentAction"));

        storeImages();
        // Storing the images and then pausing and resuming shows the grid reads the database again
        // on resume.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(6, grid.getAdapter().getCount());
        assertEquals(View.VISIBLE, grid.getVisibility());
        grid.performItemClick(grid.getChildAt(4), 4, 4);
        Intent open = nextStarted(screen);
        assertEquals(FullScreenViewActivity.class.getName(), open.getComponent().getClassName());
        // From this screen the pager gets the tapped position and loadAllImages true, the flag the
        // player mode leaves out.
        assertEquals(4, open.getIntExtra("itemPosition", -1));
        assertTrue(open.getBooleanExtra("loadAllImages", false));
    }

    @Test
    public void playerImageIsTheImageOfTheCurrentMoment() throws Exception {
        AppHost.startServer();
        AppHost.startDevice();
        // Every media file reports a 400000 ms duration, so the seeks to 90000 and 350000 below
        // stay inside the track.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(400000, 0));
        storeAlbum("reiki_music_01", "reiki_music_02");
        storeImages();
        // The service started by AppHost.startDevice is reached through MainActivity's static
        // field.
        IMusicPlayerService service = MainActivity.musicService;
        assertTrue(service.loadPlaylist("Reiki Music", "Opening Light", 0, 0, 0, 0));
        service.playChapterAt(0);
        // 90000 ms is 00:01:30, inside the second record's 00:01:00 to 00:05:12 range, so its
        // caption and OPENING_2 are expected.
        service.seekTo(90000);
        shadowOf(Looper.getMainLooper()).idle();

        // the player's image button opens the pager without loadAllImages
        ActivityController<FullScreenViewActivity> controller = Robolectric.buildActivity(FullScreenViewActivity.class,
                new Intent(app, FullScreenViewActivity.class)).setup();
        FullScreenViewActivity player = controller.get();
        ViewPager pages = player.findViewById(R.id.pager);
        // Without loadAllImages the pager holds a single page for the current moment.
        assertEquals(1, pages.getAdapter().getCount());
        assertEquals("Sunrise through the trees.", text(player, R.id.captionText));
        AppHost.waitFor(() -> shown((ImageView) pages.getChildAt(0).findViewById(R.id.imgFullscreenImage)) == OPENING_2);

        // a moment no image covers shows the default image
        service.seekTo(350000);
        shadowOf(Looper.getMainLooper()).idle();
        // The pause and resume make the screen look up the current moment again after the seek.
        controller.pause().resume();
        assertEquals("", text(player, R.id.captionText));
        AppHost.waitFor(() -> shown((ImageView) pages.getChildAt(0).findViewById(R.id.imgFullscreenImage)) == DEFAULT);

        // the next track starts at the end of this one; the service's broadcast brings its image
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("Stones resting on red earth.", text(player, R.id.captionText));
        AppHost.waitFor(() -> shown((ImageView) pages.getChildAt(0).findViewById(R.id.imgFullscreenImage)) == ROOT);
    }
}
