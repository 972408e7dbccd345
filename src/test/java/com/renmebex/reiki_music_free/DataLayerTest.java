/*
 * Robolectric tests that copy sample album, image and event XML from the stubs folder into the
 * app's external files area, run the importer over it, and read the results back through the
 * database object. Each test gets a new application, database and importer from setUp. The helpers
 * write into the same secured folder the import calls read from, so files must be placed before
 * the matching import. Times stored as text are compared with the converter's millisecond form. A
 * malformed album file is expected to leave no rows at all.
 */
package com.renmebex.reiki_music_free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AddressInfo;
import unnamed.AudioBookDatabase;
import unnamed.Chapter;
import unnamed.ImageRecord;
import unnamed.OrderInfo;
import unnamed.PlaybackPolicy;
import unnamed.TimeConverter;
import unnamed.XmlImporter;

/** The data layer (issue 2): XmlImporter over the sample files into AudioBookDatabase, times through TimeConverter. */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {
    /**
     * Set anew before each test; the tests expect the importer and the database, both built on
     * this application, to reach the same stored data.
     */
    private Application app;
    private AudioBookDatabase db;
    private XmlImporter importer;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        db = new AudioBookDatabase(app);
        importer = new XmlImporter(app);
    }

    /** The app's secured folder, as the importer reads it. */
    private File secured(String folder) {
        // The folder name goes under a fixed path; getExternalFilesDir creates the directory if it
        // is missing, so callers can copy into it straight away.
        return app.getExternalFilesDir(".system data/SO/android/secured/" + folder);
    }

    /** Places an album's XML as <album>/<album>.xml with the given track files beside it. */
    private void placeAlbum(String album, String... tracks) throws Exception {
        File folder = secured(album);
        // The stub is kept with a .sox extension but is saved as <album>.xml, named after its
        // folder. Files.copy without options throws if the target already exists, so each album
        // can be placed only once per test.
        Files.copy(Paths.get("stubs/content/audio", album + ".sox"), new File(folder, album + ".xml").toPath());
        for (String track : tracks) {
            // Track files keep their .sof extension; the tests treat a track file in the folder as
            // a downloaded track.
            Files.copy(Paths.get("stubs/content/audio", track + ".sof"), new File(folder, track + ".sof").toPath());
        }
    }

    @Test
    public void importBooksStoresBookAndChaptersWithPaidAndDownloadedFlags() throws Exception {
        // Tracks 01 and 03 are placed as .sof files and track 04 as a one-byte .mp3, while 02 is
        // left out; this gives the downloaded pattern 1, 0, 1, 1 checked below.
        placeAlbum("Reiki Music", "reiki_music_01", "reiki_music_03");
        Files.write(new File(secured("Reiki Music"), "reiki_music_04.mp3").toPath(), new byte[1]); // an .mp3 counts too
        // The demo album gets no track files, so none of its chapters counts as downloaded.
        placeAlbum("Reiki Music - Demo");

        assertTrue(importer.importBooks(app, "Reiki Music"));
        assertTrue(importer.importBooks(app, "Reiki Music - Demo"));
        assertTrue(importer.importBooks(app, "Reiki Music")); // a second import adds nothing

        assertEquals("Reiki Sound Studio", db.getBook("Reiki Music").getAuthor());
        assertEquals("Four calm tracks for a full Reiki session, from opening to rest.", db.getBook("Reiki Music").getIntro());
        Chapter[] full = db.getChapters("Reiki Music");
        assertEquals(4, full.length);
        assertEquals("Opening Light", full[0].getTitle());
        assertEquals("05:12", full[0].getLength());
        assertEquals("reiki_music_01", full[0].getFileName());
        assertEquals("Soft bells to settle the breath and open the session.", full[0].getInfo());
        // Index i is track i+1: files exist for 01, 03 and 04, and none for 02.
        int[] downloaded = {1, 0, 1, 1};
        for (int i = 0; i < 4; i++) {
            assertEquals(downloaded[i], (int) full[i].getStatus());
            assertEquals(1, (int) full[i].getAppVersion()); // paid: the folder name has no "Demo"
            // Every chapter must carry the id of the book row that the import created for this
            // folder.
            assertEquals(db.getBookId("Reiki Music"), (int) full[i].getBookId());
        }
        Chapter[] demo = db.getChapters("Reiki Music - Demo");
        // The demo has its own two chapters, and its appVersion is 0 where the full album's is 1.
        assertEquals(2, demo.length);
        assertEquals("Morning Calm", demo[0].getTitle());
        assertEquals(0, (int) demo[0].getAppVersion());
        assertEquals(0, (int) demo[1].getStatus());
    }

    @Test
    public void importImagesReplacesTheBooksImagesAndReadsThemByBookAndChapter() throws Exception {
        // The image list sits at images/images.xml. Unlike the album import, importImages takes no
        // folder name.
        File xml = new File(secured("images"), "images.xml");
        Files.copy(Paths.get("stubs/content/images/images.xml"), xml.toPath());

        assertTrue(importer.importImages(app));
        assertTrue(importer.importImages(app)); // the stored set is replaced, not doubled

        assertEquals(6, db.getImagesByBook("Reiki Images").size());
        assertTrue(db.hasImages("Reiki Images"));
        // Two of the six records belong to "Opening Light", and index 1 is expected to hold that
        // chapter's second image.
        ArrayList<ImageRecord> opening = db.getImages("Reiki Images", "Opening Light");
        assertEquals(2, opening.size());
        ImageRecord second = opening.get(1);
        assertEquals("Opening Light", second.getChapterTitle());
        assertEquals("opening_light_2.png", second.getImageUrl());
        assertEquals("Sunrise through the trees.", second.getImageName());
        // The getters hold times here: getImagePath returns the image's start time, and getCredit
        // returns a value equal to the chapter's 05:12 length, both in HH:MM:SS form.
        assertEquals("00:01:00", second.getImagePath());
        assertEquals("00:05:12", second.getCredit());
        // 00:01:00 is one minute: 60 × 1000 = 60000 ms.
        assertEquals(60000, new TimeConverter().toMillis(second.getImagePath())); // as the player reads it
        // An unknown chapter gives null rather than an empty list, so callers must check for null.
        assertNull(db.getImages("Reiki Images", "No Such Chapter"));
    }

    @Test
    public void importEventsReplacesOlderEventsAndRemovesTheFile() throws Exception {
        // This row was inserted before the import and must not survive it: the result below holds
        // only the file's two events.
        db.insertEvent("Old event", "gone", "https://example.org/old", "01/01/2020", "Nowhere", "10:00");
        // events.xml goes straight into the secured folder, not into a subfolder as album and
        // image files do.
        File xml = new File(app.getExternalFilesDir(".system data/SO/android/secured"), "events.xml");
        Files.copy(Paths.get("stubs/content/events.xml"), xml.toPath());

        assertTrue(importer.importEvents(app, true));

        AddressInfo[] events = db.getEvents();
        assertEquals(2, events.length);
        AddressInfo latest = events[0]; // newest row first
        assertEquals("Full Moon Meditation Circle", latest.getTitle());
        assertEquals("A quiet group meditation with Reiki music under the full moon.", latest.getDescription());
        assertEquals("https://example.org/events/full-moon-circle", latest.getUrl());
        assertEquals("12/02/2027", latest.getDate());
        assertEquals("Riverside Garden Pavilion", latest.getVenue());
        assertEquals("20:00", latest.getTime());
        assertEquals("Reiki Sound Healing Evening", events[1].getTitle());
        // After reading events.xml, the import deletes it.
        assertFalse(xml.exists());
    }

    @Test
    public void bookmarkAndHighlightAreReadBackWithTheirTimes() throws Exception {
        placeAlbum("Reiki Music");
        assertTrue(importer.importBooks(app, "Reiki Music"));
        // The ids are read back from the database rather than assumed, because the import assigns
        // them.
        int bookId = db.getBookId("Reiki Music");
        int chapterId = db.getChapter("Heart Flow", "Reiki Music").getId();
        TimeConverter times = new TimeConverter();

        // 3723004 ms is 1 h, 2 min, 3 s and 4 ms (3600000 + 120000 + 3000 + 4), which is stored
        // and read back as 01:02:03.004.
        assertTrue(db.insertBookmark(chapterId, 3723004, "Heart Flow", bookId, 1));
        // Start 61500 ms and stop 125000 ms become 00:01:01.500 and 00:02:05.000.
        assertTrue(db.insertHighlight(chapterId, bookId, 61500, 125000, 1));

        assertTrue(db.isBookmarked(chapterId, 3723004));
        // The bookmark lookup matches the exact millisecond, so 3723005 does not count.
        assertFalse(db.isBookmarked(chapterId, 3723005));
        // Index 0 is safe because the database is new for this test and holds only this bookmark.
        OrderInfo bookmark = db.getAllBookmarks()[0];
        assertEquals("Reiki Music", bookmark.getBookName());
        assertEquals("Heart Flow", bookmark.getTitle());
        assertEquals("01:02:03.004", bookmark.getBookmarkPoint());
        assertEquals(3723004, times.toMillis(bookmark.getBookmarkPoint()));
        PlaybackPolicy highlight = db.getHighlights("Reiki Music")[0];
        assertEquals("Heart Flow", highlight.getChapterName());
        assertEquals("Reiki Music", highlight.getBookName());
        assertEquals(chapterId, (int) highlight.getChapterId());
        assertEquals("00:01:01.500", highlight.getStartTime());
        assertEquals("00:02:05.000", highlight.getStopTime());
        assertEquals(125000, times.toMillis(highlight.getStopTime()));

        // Deleting by the ids read back must leave both counts at zero.
        db.deleteBookmark(bookmark.getBookmarkId());
        db.deleteHighlight(highlight.getHighlightId());
        assertEquals(0, (int) db.countBookmarks());
        assertEquals(0, (int) db.countHighlights());
    }

    @Test
    public void malformedBookXmlIsRejected() throws Exception {
        File folder = secured("Reiki Music");
        // Removing the closing chapters tag makes the XML not well formed.
        String broken = new String(Files.readAllBytes(Paths.get("stubs/content/audio/Reiki Music.sox")), StandardCharsets.UTF_8)
                .replace("</chapters>", "");
        Files.write(new File(folder, "Reiki Music.xml").toPath(), broken.getBytes(StandardCharsets.UTF_8));

        // The failed import must leave no book row. getChapters returns null, not an empty array,
        // when the book is unknown.
        assertFalse(importer.importBooks(app, "Reiki Music"));
        assertFalse(db.bookExists("Reiki Music"));
        assertNull(db.getChapters("Reiki Music"));
    }
}
