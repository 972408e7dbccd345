/*
 * Gathers the strings and flags that several classes must agree on: intent extra names, file
 * extensions, update labels, preference keys and a few global switches. Every field is static.
 * Only the four preference keys are final; the rest can be reassigned at runtime.
 */
package unnamed;

import com.renmebex.reiki_music_free.BuildConfig;

/*

	All constants are defined in this class.


*/

public class Constants {

    // Constants for useful keys for saving
    // and fetching data from intent
    public static class IntentKeys {
        /**
         * Some entries are keys and those ending in Value are texts stored under a key;
         * NotificationHelper, for one, puts shortcutMenuOnHomeScreenValue under
         * callingActivityKey.
         */
        public static String selectedBookKey = "selectedBookName";
        public static String appVersionKey = "appVersion";
        public static String downloadModeKey = "downloadMode";
        public static String notificationKey = "notification";
        public static String callingActivityKey = "callingActivity";
        public static String selectedChapterIndexKey = "selectedChapterIndex";
        public static String startPointKey = "startPoint";
        public static String stopPointKey = "stopPoint";
        public static String highlightedChapterIdKey = "highlightedChapterId";
        public static String isSameChapterOpenedKey = "isSameChapterOpened";
        public static String downloadOnlySelectedChapterKey = "DOWNLOAD_ONLY_SELECTED_CHAPTER";
        public static String musicPlayerMenuValue = "MusicPlayerActivity-Menu";
        public static String shortcutMenuValue = "SHORTCUT-MENU";
        public static String highlightingOnKey = "highlightingOn";
        public static String startHighlightAtKey = "startHighlightAt";
        public static String bookmarkListMenuValue = "BookmarkListActivity-Menu";
        public static String bookmarkBookNameKey = "bookmarkBookName";
        public static String bookmarkChapterNameKey = "bookmarkChapterName";
        public static String bookmarkPointKey = "bookmarkPoint";
        public static String downloadManagerActivityValue = "DownloadManagerActivity";
        public static String highlightListActivityValue = "HighlightListActivity";
        public static String mainActivityValue = "MainActivity";
        public static String shortcutMenuOnHomeScreenValue = "SHORTCUT-MENU-ON-HOME-SCREEN";
        public static String chapterWiseKey = "chapterWise";
    }
    
    public static class FileExtensions {
        /**
         * Each extension already includes its leading dot, so it is appended straight to a base
         * name, as in "chapter" + ".mp3".
         */
        public static String soxExtension = ".sox";
        public static String xmlExtension = ".xml";
        public static String sofExtension = ".sof";
        public static String mp3Extension = ".mp3";
    }
    
    public static class UpdateLabels {
        /**
         * demoSuffix begins with a space so it can be appended directly to a title, turning
         * "Album" into "Album - Demo".
         */
        public static String demoSuffix = " - Demo";
        public static String replaceAction = "Replace";
        public static String updateAction = "Update";
        public static String allOption = "ALL";
    }
    
    // keys for Version Check Utility
    public static final String fullXmlVersionKey = BuildConfig.APPLICATION_ID.substring(BuildConfig
            .APPLICATION_ID.lastIndexOf('.') + 1) + "_full_xml_version";
    /**
     * Each key is the part of the application ID after its last dot plus a fixed suffix, so an ID
     * such as "org.sample.player" gives "player_demo_xml_version". With no dot, lastIndexOf
     * returns -1 and the whole ID is used. Renaming a key leaves values saved under the old key
     * unread.
     */
    public static final String demoXmlVersionKey = BuildConfig.APPLICATION_ID.substring(BuildConfig
            .APPLICATION_ID.lastIndexOf('.') + 1) + "_demo_xml_version";
    public static final String imagesXmlVersionKey = BuildConfig.APPLICATION_ID.substring(BuildConfig
            .APPLICATION_ID.lastIndexOf('.') + 1) + "_images_xml_version";
    public static final String imagesAvailableKey = BuildConfig.APPLICATION_ID.substring(BuildConfig
            .APPLICATION_ID.lastIndexOf('.') + 1) + "_images_available";
    /**
     * These flags live only in memory and return to their initial values each time the process
     * starts; the two without an initializer start as false.
     */
    public static boolean isFirstLaunch = true;
    
    public static boolean isUpdateAvailable;
    public static boolean isDownloadInProgress;
    public static boolean isSyncEnabled = true;
}
