/*
 * Runs album downloads in the background and reports them through notifications and a three-button
 * status dialog. An AlbumInfoDownloadTask fetches the album's description file into app-specific
 * external storage and imports it into the chapter database. A TrackDownloadTask then fetches one
 * track file, and in whole-album mode onTrackTaskFinished calls downloadChapter for the next index
 * until the last. Progress lives in static fields and in two flags in Constants, so a later launch
 * of this activity can show or stop a download that an earlier instance started. onCreate picks
 * the job from the intent's TAG extra, and several dialog buttons reset that shared state before
 * finishing.
 */
package com.renmebex.reiki_music_free;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.renmebex.reiki_music_free.musicplayer.MusicPlayerActivity;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.URL;
import java.net.URLConnection;

import unnamed.TaskCompleteListener;
import unnamed.FetchTask;
import unnamed.RemoteConfig;
import unnamed.RemoteConfigSettings;
import unnamed.Chapter;
import unnamed.Constants;
import unnamed.AudioBookDatabase;
import unnamed.FileUtilities;
import unnamed.NotificationHelper;
import unnamed.AppUtilities;
import unnamed.XmlImporter;
import unnamed.IMusicPlayerService;

public class DownloadManagerActivity extends AppCompatActivity {
    /**
     * Set from the DOWNLOAD_MODE extra. A value equal to replaceAction makes the album-info task
     * wipe the album's folder and database rows first. "Update", in any case, switches the dialog
     * messages to up-to-date counts. The reset buttons set it to null.
     */
    static String downloadMode;
    /**
     * Base of every download URL, chosen in onCreate from albumType. Album and track names are
     * appended to it after their spaces become %20.
     */
    public static String baseUrl = "";
    /**
     * Built by prepareNextIntent and started by onAlbumInfoFinished when album info has been
     * imported outside chapter-wise mode.
     */
    static Intent nextIntent;
    /**
     * The instance that last ran onCreate; onAlbumInfoFinished casts it to Activity to finish it
     * after starting nextIntent.
     */
    static Context appContext;
    /**
     * Recreated in each onCreate; both task classes post all their progress and results through
     * it.
     */
    public static NotificationHelper notifier;
    static String albumName;
    /**
     * Held statically so that a later instance launched with the MainActivity-DownloadInProgress
     * tag can see and cancel a running task. It is set to null when the task ends or is stopped.
     */
    public static AlbumInfoDownloadTask albumInfoTask;
    public static TrackDownloadTask trackTask;
    /**
     * Zero-based index of the track being fetched in whole-album mode. currentChapterNumber is
     * this value plus one, so index 3 shows as track 4.
     */
    static Integer currentDownloadIndex = 0;
    /**
     * Counts only tracks actually transferred in whole-album mode; a track skipped as up to date
     * does not add to it.
     */
    static Integer downloadedCount = 0;
    static Integer currentChapterNumber;
    /**
     * Stays null until a track download has been prepared, which is why the stop handlers test it
     * before building count messages.
     */
    static Integer totalChapters;
    static String currentChapterName;
    /**
     * Index picked in the chapter list, read from the chapterPosition extra; only single-track
     * mode uses it.
     */
    static int chapterPosition;
    /**
     * Copy of albumType, handed back to ChapterListActivity under appVersionKey.
     */
    public static int listPosition;
    AudioBookDatabase chapterDatabase = new AudioBookDatabase(this);
    /**
     * Loaded from the database on demand; whole-album mode reads each next track's title and file
     * name from it.
     */
    Chapter[] chapters;
    XmlImporter xmlImporter = new XmlImporter(this);
    /**
     * These flags are written by the background methods and read on the UI thread in the
     * post-execute handlers, which is how each task reports its outcome.
     */
    boolean albumInfoDownloaded;
    boolean trackDownloaded;
    boolean trackDownloadOk;
    String statusMessage;
    String currentChapterFile;
    /**
     * The album's folder. The album-info task sets it, and the track task sets it lazily when it
     * runs first in a new instance.
     */
    File storageDir;
    /**
     * Captured when the activity is constructed, so it holds whatever MainActivity had bound at
     * that moment.
     */
    private IMusicPlayerService musicService = MainActivity.musicService;
    /**
     * True from onCreate or onNewIntent until onStop. It decides whether onTrackProgress may
     * replace the dialog and whether nextIntent asks the next screen to close.
     */
    boolean activityVisible = false;
    boolean dialogShowing = false;
    private String downloadedTrackName = "";
    /**
     * Taken from the details extra. It is shown under "Details:" in the failure dialogs and as the
     * track name in the TRACK DOWNLOADED dialog.
     */
    private String errorDetails = "";
    boolean trackResult = false;
    String launchTag;
    /**
     * The last status dialog built, kept so that onNewIntent, onStop and onTrackProgress can
     * dismiss it before another one appears.
     */
    Dialog dialog;
    AppUtilities albumUpdater;
    FileUtilities fileConverter = new FileUtilities();
    /**
     * Read from the appVersionKey extra; 0 selects the full base URL and any other value selects
     * the demo one.
     */
    int albumType;

    /**
     * Splits on single spaces and rebuilds each word with its first character upper-cased and the
     * rest lower-cased, so "DOWNLOADING TRACK" becomes "Downloading Track". Each word gets a
     * trailing space, and the final trim removes the last one.
     */
    private String capitalizeWords(String ipString) {
        StringBuilder sb = new StringBuilder();
        String[] words = ipString.split(" ");
        if (words.length > 0) {
            for (String word : words) {
                sb.append(Character.toUpperCase(word.charAt(0)) + word.subSequence(1, word.length()).toString().toLowerCase() + " ");
            }
        } else {
            sb.append("");
        }
        return sb.toString().trim();
    }

    /**
     * Turns a dialog mode into a title. CHAPTER becomes Track and BOOK becomes Album before the
     * casing pass, so "CHAPTER DOWNLOADED" ends as "Track Downloaded". "ALBUM-INFORMATION
     * DOWNLOADED" becomes "Album-information Downloaded", because a hyphen does not split words.
     */
    private String toDisplayText(String text) {
        String outText = text;
        outText = outText.replaceAll("CHAPTER", "Track");
        outText = outText.replaceAll("BOOK", "Album");
        outText = capitalizeWords(outText);
        return outText;
    }


    /**
     * Refreshes the remote config and stores the album-description version string as a preference.
     * It uses the demo key when the album name contains the demo suffix and the full key
     * otherwise. It is called only after a successful import.
     */
    private void fetchRemoteConfig(String bookName) {
        final RemoteConfig remoteConfig = RemoteConfig.getInstance();
        final boolean devMode = true;
        RemoteConfigSettings configSettings = new RemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(devMode)
                .build();
        remoteConfig.setConfigSettings(configSettings);
        // Cache lifetime in seconds. When the settings read back report developer mode, it drops
        // to 0, so each fetch goes to the server instead of reusing a value up to an hour old.
        long cacheExpiration = 3600;
        if (remoteConfig.getInfo().getConfigSettings().isDeveloperModeEnabled()) {
            cacheExpiration = 0;
        }
        // The listener runs on the AsyncTask thread pool rather than the UI thread, so the failure
        // toast below is posted through runOnUiThread.
        remoteConfig.fetch(cacheExpiration).addOnCompleteListener(AsyncTask.THREAD_POOL_EXECUTOR, new TaskCompleteListener<Void>() {
            @Override
            public void onComplete(FetchTask<Void> task) {
                if (task.isSuccessful()) {
                    remoteConfig.activateFetched();
                    AppUtilities appUtilities = new AppUtilities();
                    if (bookName != null) {
                        String version = "";
                        if (bookName.contains(Constants.UpdateLabels.demoSuffix)) {
                            version = remoteConfig.getString(Constants.demoXmlVersionKey);
                            appUtilities.putStringPreference(DownloadManagerActivity.this, Constants.demoXmlVersionKey, version);
                        } else {
                            version = remoteConfig.getString(Constants.fullXmlVersionKey);
                            appUtilities.putStringPreference(DownloadManagerActivity.this, Constants.fullXmlVersionKey, version);
                        }
                    }
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(DownloadManagerActivity.this, "Fetch Failed", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
    }

    /**
     * Checks only the active network; when there is one, its connected state decides the result.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni == null) {
//     There are no active networks.
            return false;
        } else
            return ni.isConnected();
    }

    /**
     * Downloads the description file for albumName and then, on the UI thread, imports it. Each
     * AsyncTask callback delegates to a named helper: doInBackground runs downloadAlbumInfo and
     * onPostExecute runs onAlbumInfoFinished.
     */
    public class AlbumInfoDownloadTask extends AsyncTask<String, String, String> {
        /**
         * Returns null on every path; the outcome travels through albumInfoDownloaded and
         * statusMessage, which onAlbumInfoFinished reads.
         */
        protected String downloadAlbumInfo(String... fileUrl) {
            if (!isNetworkConnected()) {
                statusMessage = "No internet connection";
                albumInfoDownloaded = false;
                return null;
            }
            storageDir = getExternalFilesDir(".system data/SO/android/secured/" + albumName);
            // In replace mode the old folder and the album's database rows are removed first, so
            // the fresh description is imported into an empty album.
            if (downloadMode.equals(Constants.UpdateLabels.replaceAction)) {
                if (DownloadManagerActivity.this.storageDir.exists()) {
                    fileConverter.deleteRecursive(DownloadManagerActivity.this.storageDir);
                }
                chapterDatabase.deleteBook(albumName);
            }
            if (!DownloadManagerActivity.this.storageDir.exists()) {
                DownloadManagerActivity.this.storageDir.mkdir();
            }
            try {
                URL url = new URL(fileUrl[0]);
                HttpURLConnection http = (HttpURLConnection) url.openConnection();
                // This HEAD connection is used only to learn the content length for the progress
                // percentage; the body is read from a separate stream opened by url.openStream.
                http.setRequestMethod("HEAD");
                // An explicit empty Accept-Encoding stops the platform from asking for gzip, which
                // would make the reported length -1 or the compressed size.
                http.setRequestProperty("Accept-Encoding", "");
                int lenghtOfFile = http.getContentLength();
                File sox = new File(DownloadManagerActivity.this.storageDir.getAbsolutePath() + "/" + DownloadManagerActivity.albumName + Constants.FileExtensions.soxExtension);
                // A directory left at the target path would stop FileOutputStream from creating
                // the file, so it is removed first.
                if (sox.isDirectory()) {
                    sox.delete();
                }
                InputStream input = new BufferedInputStream(url.openStream(), 100000);
                OutputStream output = new FileOutputStream(DownloadManagerActivity.this.storageDir.getAbsolutePath() + "/" + DownloadManagerActivity.albumName + Constants.FileExtensions.soxExtension);
                byte data[] = new byte[2048];
                long total = 0;
                int count;
                // Copies in 2048-byte chunks. cancel(true) is checked at each chunk, so a stopped
                // task closes both streams and ends without marking success.
                while ((count = input.read(data)) != -1) {
                    if (isCancelled()) {
                        output.flush();
                        output.close();
                        input.close();
                        return null;
                    }
                    total += count;
                    // total is a long, so total * 100 does not overflow an int; for example,
                    // 512000 of 1024000 bytes gives 50.
                    int progress = (int) (total * 100 / lenghtOfFile);
                    publishProgress("" + progress);
                    output.write(data, 0, count);
                }
                output.flush();
                output.close();
                input.close();
                albumInfoDownloaded = true;
                statusMessage = "Album Information Downloaded";
            } catch (Exception e) {
                Log.d("DownloadManagerActivity", "ERROR...." + e.getMessage() + "--->" + e.toString());
                // A missing remote file surfaces from the stream as FileNotFoundException and is
                // shown as temporarily unavailable.
                if (e instanceof FileNotFoundException) {
                    statusMessage = "This Album is temporarily unavailable on server.\nPlease try again later.";
                } else {
                    // Prefixing "" turns a null message into "null", so contains cannot throw. A
                    // message containing "unresolve" is reported as a timeout. Any other message
                    // is shown as it is, and the method returns at once.
                    if (("" + e.getMessage()).contains("unresolve")) {
                        statusMessage = "Connection timed out!";
                    } else {
                        statusMessage = "" + e.getMessage();
                        albumInfoDownloaded = false;
                        return null;
                    }
                }
                albumInfoDownloaded = false;
            }
            return null;
        }


        /**
         * Runs on the UI thread only after a download that was not cancelled.
         */
        protected void onAlbumInfoFinished(String result) {
            super.onPostExecute(result);
            if (albumInfoDownloaded) {
                File albumDirectory = DownloadManagerActivity.this.getExternalFilesDir(".system data/SO/android/secured/" + DownloadManagerActivity.albumName);
                Log.d("DownloadManagerActivity", "Converting SOX File Inside : " + albumDirectory.getAbsolutePath());
                // The import runs while the album folder's files carry the xml extension. Below,
                // they are renamed back to the sox extension whether or not the import succeeded.
                boolean extConversionResult = fileConverter.changeExtensionRecursive(albumDirectory, Constants.FileExtensions.soxExtension, Constants.FileExtensions.xmlExtension);
                boolean dataImportResult = false;
                if (extConversionResult) {
                    Log.d("DownloadManagerActivity", "Extensions Changed Successfully .");
                    Boolean xmlImportResult = xmlImporter.importBooks(getApplicationContext(), DownloadManagerActivity.albumName);
                    if (xmlImportResult.booleanValue()) {
                        Log.d("DownloadManagerActivity", "All Data Inserted Successfully.");
                        dataImportResult = true;
                    } else {
                        Log.d("DownloadManagerActivity", "XML-Data Import Faild");
                        statusMessage = "Error occured while reading Album Info\nPlease Try Again.";
                    }
                } else {
                    Log.d("DownloadManagerActivity", "SOX to XML Extension change Faild");
                    statusMessage = "Error occured while reading Album Info\nPlease Try Again.";
                }
                // the album data is kept on disk with the .sox extension
                fileConverter.changeExtensionRecursive(albumDirectory, Constants.FileExtensions.xmlExtension, Constants.FileExtensions.soxExtension);
                // Only a successful import refreshes the version preference. A chapter-wise
                // launch, whose screen has already closed, then gets a notification. Other
                // launches start nextIntent and finish the launching activity.
                if (dataImportResult) {
                    fetchRemoteConfig(albumName);
                    if (Constants.isDownloadInProgress) {
                        notifier.resetNotifications();
                        notifier.showDownloadStatus(statusMessage, "Now Download Tracks from TrackList.", "ALBUM-INFORMATION DOWNLOADED");
                        albumInfoTask = null;
                    } else {
                        albumInfoTask = null;
                        startActivity(nextIntent);
                        ((Activity) appContext).finish();
                    }
                } else {
                    // Both failure paths replace the progress notification with a failure
                    // notification that carries statusMessage.
                    notifier.cancelNotification("");
                    notifier.showDownloadStatus("Download failed.", statusMessage, "ALBUM-INFORMATION DOWNLOAD FAILED");
                }
            } else {
                notifier.cancelNotification("");
                notifier.showDownloadStatus("Download failed.", statusMessage, "ALBUM-INFORMATION DOWNLOAD FAILED");
            }

            // Cleared on every path, so the dialogs and a later launch no longer treat album info
            // as running.
            albumInfoTask = null;
            // The toast shows whatever statusMessage the download or import left, the success text
            // included.
            Toast.makeText(getApplicationContext(), statusMessage, Toast.LENGTH_SHORT).show();
        }

        /**
         * progress[0] is the percentage string that downloadAlbumInfo publishes.
         */
        protected void onAlbumInfoProgress(String... progress) {
            Log.d("DownloadManagerActivity", "PROGRESS = " + progress[0]);
            notifier.showDownloadProgress("" + progress[0], "Downloading " + albumName, " of Album-Information downloaded", "DOWNLOADING ALBUM-INFORMATION");
        }

        @Override
        protected String doInBackground
                (String... params) {
            return (downloadAlbumInfo(params));
        }

        @Override
        protected void onProgressUpdate
                (String... progress) {
            onAlbumInfoProgress(progress);
        }

        @Override
        protected void onPostExecute
                (String result) {
            onAlbumInfoFinished(result);
        }

        /**
         * After cancel(true), AsyncTask calls this instead of onPostExecute, so the
         * rename-and-import step never runs for a stopped download.
         */
        @Override
        protected void onCancelled
                () {
            super.onCancelled();
            statusMessage = "Download Cancelled";
            notifier.cancelNotification("");
            albumInfoTask = null;
        }

        @Override
        protected void onPreExecute
                () {
            // Shows the first notification on the UI thread before any network work starts.
            super.onPreExecute();
            notifier.showDownloadStatus(getResources().getString(R.string.downloadInfoText), albumName, "DOWNLOADING ALBUM-INFORMATION");
        }
    }

    /**
     * Downloads one track file into the album folder. In single-track mode it fetches the chapter
     * at chapterPosition. In whole-album mode it fetches the track that downloadChapter prepared,
     * and onTrackTaskFinished starts the next one.
     */
    public class TrackDownloadTask extends AsyncTask<String, String, String> {

        TrackDownloadTask() {
        }

        /**
         * Returns true when the track was transferred or was already present at the server's size.
         * It returns false when there is no network, on cancel, or on error, and statusMessage
         * says why.
         */
        private boolean downloadTrackFile(String chapterFileName) {
            try {
                if (isNetworkConnected()) {
                    try {
                        // A single-track launch never runs the album-info task, so a new instance
                        // works out the folder here.
                        if (storageDir == null) {
                            storageDir = DownloadManagerActivity.this.getExternalFilesDir(".system data/SO/android/secured/" + albumName);
                        }
                        File enryptChapterFile = new File(storageDir.getAbsolutePath() + "/" + chapterFileName + Constants.FileExtensions.sofExtension);
                        File audioChapterFile = new File(storageDir.getAbsolutePath() + "/" + chapterFileName + Constants.FileExtensions.mp3Extension);
                        // Only spaces are encoded. The remote name is the chapter file name plus
                        // the sof extension.
                        URL url = new URL(baseUrl.replaceAll(" ", "%20") + chapterFileName.replaceAll(" ", "%20") + Constants.FileExtensions.sofExtension);
                        URLConnection conection = url.openConnection();

                        conection.connect();
                        // Connecting here gives the length used both for the up-to-date test and
                        // for the progress percentage.
                        int lenghtOfFile = conection.getContentLength();
                        // a local copy with the server's size counts as up to date
                        if ((enryptChapterFile.exists() && enryptChapterFile.length() == conection.getContentLength()) ||
                                (audioChapterFile.exists() && audioChapterFile.length() == conection.getContentLength())) {
                            // This branch does not return. It falls through to the final return of
                            // true without touching the database or downloadedTrackName.
                            trackDownloaded = true;
                            statusMessage = "Track is Up-to-date";
                        } else {
                            // Directories standing where either file name should be are removed,
                            // for the same reason as in the album-info task.
                            if (enryptChapterFile.isDirectory()) {
                                enryptChapterFile.delete();
                            }
                            if (audioChapterFile.isDirectory()) {
                                audioChapterFile.delete();
                            }
                            notifier.showDownloadStatus("Downloading \"" + currentChapterName + "\"", "", "DOWNLOADING TRACK");
                            InputStream input = new BufferedInputStream(url.openStream(), 100000);
                            // Only the sof file is written; the mp3 name is checked above and
                            // cleaned up on cancel, but it is not produced here.
                            OutputStream output = new FileOutputStream(storageDir.getAbsolutePath() + "/" + chapterFileName + Constants.FileExtensions.sofExtension);
                            byte data[] = new byte[2048];
                            long total = 0;
                            int count;
                            while ((count = input.read(data)) != -1) {
                                if (isCancelled()) {
                                    output.flush();
                                    output.close();
                                    input.close();
                                    // On cancel, any file whose size differs from the server's is
                                    // treated as partial and deleted, for example a sof file
                                    // holding 300000 of 900000 bytes.
                                    if (enryptChapterFile.exists() && enryptChapterFile.length() != lenghtOfFile) {
                                        enryptChapterFile.delete();
                                    }
                                    if (audioChapterFile.exists() && audioChapterFile.length() != lenghtOfFile) {
                                        audioChapterFile.delete();
                                    }
                                    if (enryptChapterFile.isDirectory()) {
                                        enryptChapterFile.delete();
                                    }
                                    if (audioChapterFile.isDirectory()) {
                                        audioChapterFile.delete();
                                    }
                                    statusMessage = "Download Cancelled";
                                    return false;
                                }
                                total += count;
                                // Without a server length, getContentLength gives -1 and the
                                // percentage turns negative: 2048 * 100 / -1 = -204800. The clamp
                                // shows 0 and restarts the byte count.
                                int progress = (int) (total * 100 / lenghtOfFile);
                                if (progress < 0) {
                                    progress = 0;
                                    total = 0;
                                }
                                notifier.showDownloadProgress("" + progress, "Downloading Track (" + currentChapterNumber + "/" + totalChapters + ")", currentChapterName, "DOWNLOADING TRACK");
                                output.write(data, 0, count);
                            }
                            output.flush();
                            output.close();
                            input.close();
                            // Only a real transfer marks the chapter up to date in the database
                            // and records its name for the success toast and notification.
                            chapterDatabase.setChapterUptodate(currentChapterName, albumName);
                            statusMessage = "Track downloaded successfully";
                            trackDownloaded = true;
                            downloadedTrackName = currentChapterName;
                            return true;
                        }
                    } catch (Exception e) {
                        Log.d("DownloadManagerActivity", "ERROR...." + e.getMessage() + "--->" + e.toString());
                        // Maps error types to user text: a missing remote file, a dropped socket,
                        // the "unresolve" case shown as a timeout, and anything else shown as a
                        // network error.
                        if (e instanceof FileNotFoundException) {
                            statusMessage = "'" + currentChapterName + "' \n\nThis Track is temporarily unavailable. Please try again later.";
                        } else if (e instanceof SocketException) {
                            statusMessage = "Please check your internet connection.";
                        } else {
                            if (("" + e.getMessage()).contains("unresolve")) {
                                statusMessage = "Connection timed out!";
                            } else {
                                statusMessage = "Error in Network Connection";
                            }
                        }
                        trackDownloaded = false;
                    }
                } else {
                    statusMessage = "No internet connection";
                    trackDownloaded = false;
                    return trackDownloaded;
                }
            } catch (Exception e) {
                statusMessage = "Cannot download : " + chapterFileName;
                trackDownloaded = false;
            }
            return trackDownloaded;
        }

        /**
         * Picks the job from two static flags. isUpdateAvailable without isDownloadInProgress is
         * single-track mode, and both false is whole-album mode. With isDownloadInProgress set,
         * neither branch runs. The method returns null and leaves its result in trackDownloadOk.
         */
        protected String downloadTracks(String... trackNames) {
            try {
                if (Constants.isUpdateAvailable && !Constants.isDownloadInProgress) {
                    // Single-track mode reloads the chapter list, since a fresh instance has none.
                    chapters = chapterDatabase.getChapters(albumName);
                }
                if (chapters != null) {
                    if (Constants.isUpdateAvailable && !Constants.isDownloadInProgress) {
                        // An out-of-range chapterPosition throws here and ends in the catch below
                        // with trackDownloadOk false.
                        currentChapterName = chapters[chapterPosition].getTitle();
                        currentChapterFile = chapters[chapterPosition].getFileName();
                        currentChapterNumber = chapterPosition + 1;
                        currentDownloadIndex = chapterPosition;
                        totalChapters = chapters.length;
                        trackResult = downloadTrackFile(currentChapterFile);
                        Log.d("DownloadManagerActivity", "#*#*#*#*#*# Download Result" + trackResult);
                        Log.d("DownloadManagerActivity", "#*#*#*#*#*# Download Status" + statusMessage);

                    } else if (!Constants.isDownloadInProgress && !Constants.isUpdateAvailable) {
                        // Whole-album mode relies on downloadChapter having set currentChapterFile
                        // and the counters before execute.
                        trackResult = downloadTrackFile(currentChapterFile);
                        // Comparing the message tells a real transfer from an up-to-date skip, so
                        // only transfers publish SUCCESS and count. Skipping 2 of 5 tracks, for
                        // example, leaves downloadedCount at 3.
                        if (trackResult && statusMessage.equalsIgnoreCase("Track downloaded successfully")) {
                            publishProgress("SUCCESS");
                            downloadedCount += 1;
                        }
                    }
                    // Both modes copy trackResult into trackDownloadOk the same way. With
                    // isDownloadInProgress set, the false value from onPreExecute stands.
                    if (Constants.isUpdateAvailable && !Constants.isDownloadInProgress) {
                        if (trackResult) {
                            trackDownloadOk = true;
                        } else {
                            trackDownloadOk = false;
                        }

                    } else if (!Constants.isUpdateAvailable && !Constants.isDownloadInProgress) {
                        if (trackResult) {
                            trackDownloadOk = true;
                        } else {
                            trackDownloadOk = false;
                        }
                    }

                }
            } catch (Exception e) {
                trackDownloadOk = false;
                statusMessage = "Unexpected error while downloadingTracks...";
            }
            return null;
        }

        /**
         * Handles markers from downloadTracks on the UI thread. SUCCESS shows a toast with the
         * track name and, when the activity is visible and has a dialog, swaps in the TRACK
         * DOWNLOADED dialog.
         */
        protected void onTrackProgress(String... progress) {

            if (progress[0].equals("SUCCESS")) {
                Toast.makeText(getApplicationContext(), "Track '" + downloadedTrackName + "' downloaded successfully.", Toast.LENGTH_SHORT).show();

                if (activityVisible && dialog != null) {
                    dialog.dismiss();
                    showStatusDialog("TRACK DOWNLOADED");
                }
            } else if (progress[0].equals("CANCELLED")) {
                Toast.makeText(getApplicationContext(), "Download aborted by user.", Toast.LENGTH_SHORT).show();
                notifier.cancelNotification("");
            }

        }

        @Override
        protected String doInBackground
                (String... trackFiles) {
            return (downloadTracks(trackFiles));
        }

        @Override
        protected void onPostExecute
                (String result) {
            onTrackTaskFinished(result);
        }

        @Override
        protected void onProgressUpdate
                (String... progress) {
            onTrackProgress(progress);
        }

        /**
         * Branches on the same flags as downloadTracks. Single-track mode posts a success or
         * failure notification and then resets. A chapter-wise run returns at once and keeps
         * trackTask set. Whole-album mode stops on failure and otherwise moves to the next track.
         */
        protected void onTrackTaskFinished(String result) {
            super.onPostExecute(result);
            if (!Constants.isDownloadInProgress && Constants.isUpdateAvailable) {
                Log.d("DownloadManagerActivity", "#*#*#*#*#*# Download Status" + statusMessage);
                if (trackDownloadOk) {
                    notifier.resetNotifications();
                    notifier.showDownloadStatus("Track Downloaded.", downloadedTrackName, "TRACK DOWNLOADED");
                } else {
                    notifier.cancelNotification("");
                    notifier.showDownloadStatus("Downloading failed.", statusMessage, "TRACK DOWNLOAD FAILED");
                }
            } else if (Constants.isDownloadInProgress || Constants.isUpdateAvailable) {
                return;
            } else {
                // Returning here skips the reset below, so currentDownloadIndex still points at
                // the failed track and the Retry button resumes from it.
                if (!trackDownloadOk) {
                    notifier.cancelNotification("");
                    notifier.showDownloadStatus("Downloading failed.", statusMessage, "TRACK DOWNLOAD FAILED");
                    return;
                } else {
                    // Moves on until the next index reaches the chapter count; with 10 chapters,
                    // finishing index 9 gives 10 and the album is complete.
                    int index = currentDownloadIndex + 1;
                    if ((index) != chapters.length) {
                        // downloadChapter cancels trackTask first, but that is this task, which
                        // has already finished, so the cancel has no effect and a new task starts.
                        downloadChapter(index);
                        return;
                    }
                    notifier.resetNotifications();
                    notifier.showDownloadStatus("Download Completed Successfully.", albumName, "ALBUM DOWNLOAD FINISHED");
                }
            }
            // Reached after a single-track result or a completed album; clears the task and
            // counters for the next run.
            trackTask = null;
            currentDownloadIndex = 0;
            downloadedCount = 0;
        }

        /**
         * Runs in place of onPostExecute after cancel(true), so no next track is chained.
         */
        @Override
        protected void onCancelled
                () {
            super.onCancelled();
            statusMessage = "Download Cancelled";
            notifier.cancelNotification("");
            trackTask = null;
        }

        @Override
        protected void onPreExecute
                () {
            super.onPreExecute();
            notifier.resetNotifications();
            notifier.showDownloadStatus("Downloading Tracks...", albumName, "DOWNLOADING TRACK");
            // Cleared before each run so that an earlier track's success cannot be reported for
            // this one.
            trackDownloadOk = false;
        }
    }

    /**
     * Builds a borderless dialog whose title, message and three buttons depend on the mode string,
     * compared ignoring case. An unrecognised mode still shows the dialog, with only its title
     * set.
     */
    public void showStatusDialog(String mode) {
        final Dialog statusDialog = new Dialog(DownloadManagerActivity.this);
        // Stored before the dialog is shown, so other callbacks can dismiss the current one.
        dialog = statusDialog;
        statusDialog.getWindow();
        // requestWindowFeature has to run before setContentView, which Android enforces.
        statusDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        statusDialog.setContentView(R.layout.status_dialog_layout);
        statusDialog.setCancelable(true);
        TextView status_title = (TextView) statusDialog.findViewById(R.id.status_title);
        TextView status_msg = (TextView) statusDialog.findViewById(R.id.status_msg);
        Button positive_btn = (Button) statusDialog.findViewById(R.id.positiveBtn);
        Button neutral_btn = (Button) statusDialog.findViewById(R.id.neutralBtn);
        Button negative_btn = (Button) statusDialog.findViewById(R.id.negativeBtn);
        status_title.setText(toDisplayText(mode));
        // Album-info progress: Minimize only closes the screen and leaves the task running, while
        // Stop cancels it.
        if (mode.equalsIgnoreCase("DOWNLOADING ALBUM-INFORMATION")) {
            status_msg.setText("'" + albumName + "'\n\nDownloading Album-Information");
            positive_btn.setVisibility(View.GONE);
            neutral_btn.setText("Minimize");
            negative_btn.setText("Stop");
            neutral_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    statusDialog.dismiss();
                    finish();
                }
            });
            negative_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If the task has already finished and cleared albumInfoTask, Stop does
                    // nothing and the dialog stays open.
                    if (albumInfoTask != null) {
                        Toast.makeText(getApplicationContext(), "Cancelling Current Download........", Toast.LENGTH_SHORT).show();
                        albumInfoTask.cancel(true);
                        albumInfoDownloaded = false;
                        albumInfoTask = null;
                        notifier.cancelNotification("");
                        Toast.makeText(getApplicationContext(), "Download cancelled .", Toast.LENGTH_SHORT).show();
                        statusDialog.dismiss();
                        finish();
                    }
                }
            });
        } else if (mode.equalsIgnoreCase("ALBUM-INFORMATION DOWNLOAD FAILED")) {
            positive_btn.setText("Retry");
            neutral_btn.setVisibility(View.GONE);
            negative_btn.setText("Stop");
            status_msg.setText("Error while downloading Album Info.\n\nDetails:\n" + errorDetails);
            positive_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Retry rebuilds the same URL as onCreate; an album named "Morning Rain"
                    // becomes baseUrl plus "Morning%20Rain" plus the sox extension.
                    albumInfoTask = new AlbumInfoDownloadTask();
                    String replacedUrl = albumName.replaceAll(" ", "%20");
                    albumInfoTask.execute(baseUrl.replaceAll(" ", "%20") + replacedUrl + Constants.FileExtensions.soxExtension);
                    Toast.makeText(getApplicationContext(), "\nRetrying... \n\nCheck progress in Notification area.\n", Toast.LENGTH_LONG).show();
                    statusDialog.dismiss();
                    finish();
                }
            });
            negative_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Counts are shown only after a track download has set totalChapters.
                    if (totalChapters != null) {
                        if (downloadMode.equalsIgnoreCase("Update")) {
                            Toast.makeText(getApplicationContext(), "Download Aborted by user\n\n" + currentDownloadIndex + " of " + totalChapters + " " + "Track" + "s are Up-to-date .", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(getApplicationContext(), "Download Aborted by user\n\n" + downloadedCount + " of " + totalChapters + " " + "Track" + "s Downloaded .", Toast.LENGTH_LONG).show();
                        }
                    }

                    albumInfoDownloaded = false;
                    albumInfoTask = null;
                    finish();
                }
            });
        } else if (mode.equalsIgnoreCase("DOWNLOADING TRACK")) {
            // Message for a running track download. Single-track mode shows a fixed line and
            // chapter-wise mode shows none. Whole-album mode shows the finished count, so working
            // on track 4 of 12 shows (3/12).
            String trackMessage = "";
            if (Constants.isUpdateAvailable) {
                trackMessage = "Download is in progress...";
            } else {
                if (Constants.isDownloadInProgress || Constants.isUpdateAvailable) {

                } else {
                    trackMessage = "'" + albumName + "'\n\n(" + (currentChapterNumber - 1) + "/" + totalChapters + ") " + "Tracks Downloaded.";
                }
            }
            positive_btn.setText("Minimize");
            neutral_btn.setVisibility(View.GONE);
            negative_btn.setText("Stop");
            positive_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    statusDialog.dismiss();
                    finish();
                }
            });
            String message = trackMessage;

            // Play appears once a track has actually been transferred. It plays the track before
            // the one in progress, so index 4 plays index 3, and at index 0 it plays index 0.
            if (downloadedCount > 0 && !Constants.isDownloadInProgress) {
                message += "\n\nClick on play to listen to Last downloaded Track.";
                neutral_btn.setVisibility(View.VISIBLE);
                neutral_btn.setText("play");
                neutral_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        statusDialog.dismiss();
                        if (currentDownloadIndex < 1) {
                            playChapter(0);
                        } else {
                            playChapter(currentDownloadIndex - 1);
                        }
                    }
                });
            }

            negative_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String downloadMessage = "";
                    if (trackTask != null) {
                        Toast.makeText(getApplicationContext(), "Cancelling Current Download........", Toast.LENGTH_SHORT).show();
                        trackTask.cancel(true);
                        notifier.cancelNotification("");

                        // The up-to-date count is read before albumName is cleared below, because
                        // the query needs it.
                        Integer uptodateChapterCount = chapterDatabase.countUptodateChapters(albumName);
                        if (Constants.isUpdateAvailable) {
                            downloadMessage += "";
                        } else if (Constants.isDownloadInProgress || Constants.isUpdateAvailable) {

                        } else {

                            if (downloadMode.equalsIgnoreCase("Update")) {
                                if (downloadedCount > 0) {
                                    downloadMessage += "Total Tracks updated : " + downloadedCount + "\n\n";
                                }
                                downloadMessage += uptodateChapterCount + " of " + totalChapters + " " + "Track" + "s are now Up-to-date .";
                            } else {
                                downloadMessage += downloadedCount + " of " + totalChapters + " " + "Track" + "s downloaded.";
                            }
                        }
                        // Resets the static download state so the next launch starts fresh. This
                        // happens only when a task reference was set.
                        albumInfoDownloaded = false;
                        albumInfoTask = null;
                        trackTask = null;
                        trackDownloadOk = false;
                        currentDownloadIndex = 0;
                        currentChapterNumber = 0;
                        totalChapters = 0;
                        downloadedCount = 0;
                        albumName = "";
                        downloadMode = null;
                        Toast.makeText(getApplicationContext(), "Downloading cancelled\n\n" + downloadMessage, Toast.LENGTH_SHORT).show();
                    }
                    statusDialog.dismiss();
                    finish();
                }
            });
            status_msg.setText(message);
        } else if (mode.equalsIgnoreCase("TRACK DOWNLOAD FAILED")) {
            String failedMessage = "Error while downloading " + "Track" + " '" + currentChapterName + "'.";
            final String positiveBtnLabel = "Retry";
            final String negative_btnname = "Cancel";
            positive_btn.setText(positiveBtnLabel);
            neutral_btn.setVisibility(View.GONE);
            negative_btn.setText(negative_btnname);
            status_msg.setText(failedMessage + "\n\nDetails:\n" + errorDetails);
            positive_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Retry follows the mode. Single-track mode starts a new task on the same
                    // chapterPosition, and whole-album mode resumes at the failed index. A
                    // chapter-wise run does nothing.
                    if (Constants.isUpdateAvailable && !Constants.isDownloadInProgress) {
                        trackTask = new TrackDownloadTask();
                        trackTask.execute(albumName);
                    } else if (Constants.isDownloadInProgress || Constants.isUpdateAvailable) {

                    } else {
                        downloadChapter(currentDownloadIndex);
                    }
                    statusDialog.dismiss();
                    finish();
                }
            });
            negative_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String downloadMessage = "Download Aborted!\n\n";
                    if (Constants.isDownloadInProgress) {

                    } else if (!Constants.isDownloadInProgress && Constants.isUpdateAvailable) {
                        downloadMessage += "";
                        Toast.makeText(getApplicationContext(), downloadMessage, Toast.LENGTH_LONG).show();
                    } else {
                        // Only whole-album mode reports how many tracks came before the failure,
                        // using currentDownloadIndex; failing on index 6 reports 6.
                        if (totalChapters != null) {
                            if (downloadMode.equalsIgnoreCase("Update")) {
                                downloadMessage += currentDownloadIndex + " of " + totalChapters + " " + "Track" + "s are Up-to-date .";
                            } else {
                                downloadMessage += currentDownloadIndex + " of " + totalChapters + " " + "Track" + "s Downloaded .";
                            }
                            Toast.makeText(getApplicationContext(), downloadMessage, Toast.LENGTH_LONG).show();
                        }
                    }
                    albumInfoDownloaded = false;
                    albumInfoTask = null;
                    trackTask = null;
                    trackDownloadOk = false;
                    currentDownloadIndex = 0;
                    currentChapterNumber = 0;
                    totalChapters = 0;
                    downloadedCount = 0;
                    albumName = null;
                    downloadMode = null;
                    statusDialog.dismiss();
                    finish();
                }
            });
        } else if (mode.equalsIgnoreCase("ALBUM DOWNLOAD FINISHED")) {
            String successMessage = "";
            // Update mode reports the database's up-to-date count, while a normal download reports
            // only the tracks transferred in this run.
            Integer uptodateChapterCount = chapterDatabase.countUptodateChapters(albumName);
            if (downloadMode.equalsIgnoreCase("Update")) {
                if (downloadedCount > 0) {
                    successMessage += "Total Tracks downloaded : " + downloadedCount + "\n\n";
                }
                successMessage += uptodateChapterCount + " of " + totalChapters + " " + "Track" + "s are now Up-to-date .";
            } else {
                successMessage = downloadedCount + " of " + totalChapters + " " + "Track" + "s downloaded.";
            }
            // At the end of a whole album, currentChapterNumber equals the chapter count, giving
            // Play(12) for 12 tracks, though the button plays the first track.
            final String positiveBtnLabel = "Play(" + currentChapterNumber + ")";
            final String negative_btnname = "Close";
            positive_btn.setText(positiveBtnLabel);
            neutral_btn.setVisibility(View.GONE);
            negative_btn.setText(negative_btnname);
            status_msg.setText(successMessage);
            positive_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    statusDialog.dismiss();
                    // playChapter reads albumName and finishes the activity, so the shared state
                    // is reset only after it returns.
                    playChapter(0);
                    albumInfoDownloaded = false;
                    albumInfoTask = null;
                    trackTask = null;
                    trackDownloadOk = false;
                    currentDownloadIndex = 0;
                    currentChapterNumber = 0;
                    totalChapters = 0;
                    downloadedCount = 0;
                    albumName = "";
                    downloadMode = null;
                }
            });
            negative_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    statusDialog.dismiss();
                    albumInfoDownloaded = false;
                    albumInfoTask = null;
                    trackTask = null;
                    trackDownloadOk = false;
                    currentDownloadIndex = 0;
                    currentChapterNumber = 0;
                    totalChapters = 0;
                    downloadedCount = 0;
                    albumName = "";
                    downloadMode = null;
                    finish();
                }
            });
        } else if (mode.equalsIgnoreCase("TRACK DOWNLOADED")) {
            // The track name arrives in errorDetails through the details extra.
            String successMessage = "Track '" + errorDetails + "' downloaded successfully.";
            final String positiveBtnLabel = "Play Now";
            final String neutral_btnLabel = "Download Other";
            final String negative_btnname = "Close";
            positive_btn.setText(positiveBtnLabel);
            neutral_btn.setText(neutral_btnLabel);
            negative_btn.setText(negative_btnname);
            status_msg.setText(successMessage);
            positive_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    statusDialog.dismiss();
                    // currentChapterNumber - 1 is the index of the track just downloaded.
                    playChapter(currentChapterNumber - 1);
                    albumInfoDownloaded = false;
                    albumInfoTask = null;
                    trackTask = null;
                    trackDownloadOk = false;
                    currentDownloadIndex = 0;
                    currentChapterNumber = 0;
                    totalChapters = 0;
                    downloadedCount = 0;
                    albumName = "";
                    downloadMode = null;
                }
            });
            neutral_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Download Other keeps albumName, downloadMode and trackTask, so the chapter
                    // list opens on the same album.
                    statusDialog.dismiss();
                    albumInfoDownloaded = false;
                    albumInfoTask = null;
                    trackDownloadOk = false;
                    currentDownloadIndex = 0;
                    currentChapterNumber = 0;
                    totalChapters = 0;
                    downloadedCount = 0;
                    Intent intent = new Intent(getApplicationContext(), ChapterListActivity.class);
                    intent.putExtra(Constants.IntentKeys.callingActivityKey, "DownloadManagerActivity");
                    intent.putExtra(Constants.IntentKeys.appVersionKey, listPosition);
                    startActivity(intent);
                    finish();
                }
            });
            negative_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    statusDialog.dismiss();
                    albumInfoDownloaded = false;
                    albumInfoTask = null;
                    trackTask = null;
                    trackDownloadOk = false;
                    currentDownloadIndex = 0;
                    currentChapterNumber = 0;
                    totalChapters = 0;
                    downloadedCount = 0;
                    albumName = "";
                    downloadMode = null;
                    finish();
                }
            });
        } else if (mode.equalsIgnoreCase("ALBUM-INFORMATION DOWNLOADED")) {
            final String positiveBtnLabel = "Continue";
            final String negative_btnname = "Let's do it Later";
            positive_btn.setText(positiveBtnLabel);
            neutral_btn.setVisibility(View.GONE);
            negative_btn.setText(negative_btnname);
            String successMessage = "Now you can download any of Tracks from Track-list.\n\nClick 'Continue' to View & Download selected Tracks";
            status_msg.setText(successMessage);
            positive_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Continue clears the counters but keeps albumName and downloadMode, then
                    // opens the chapter list so a track can be picked.
                    statusDialog.dismiss();
                    albumInfoDownloaded = false;
                    albumInfoTask = null;
                    trackDownloadOk = false;
                    currentDownloadIndex = 0;
                    currentChapterNumber = 0;
                    totalChapters = 0;
                    downloadedCount = 0;
                    Intent intent = new Intent(getApplicationContext(), ChapterListActivity.class);
                    intent.putExtra(Constants.IntentKeys.callingActivityKey, "DownloadManagerActivity");
                    intent.putExtra(Constants.IntentKeys.appVersionKey, listPosition);
                    startActivity(intent);
                    finish();
                    Toast.makeText(getApplicationContext(), "Click on a Track to download it...", Toast.LENGTH_SHORT).show();
                }
            });
            negative_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    statusDialog.dismiss();
                    albumInfoDownloaded = false;
                    albumInfoTask = null;
                    trackTask = null;
                    trackDownloadOk = false;
                    currentDownloadIndex = 0;
                    currentChapterNumber = 0;
                    totalChapters = 0;
                    downloadedCount = 0;
                    albumName = "";
                    downloadMode = null;
                    finish();
                }
            });
        } else if (mode.equalsIgnoreCase("MainActivity-DownloadInProgress")) {
            // Shown when MainActivity relaunches this screen. The title follows whichever task is
            // live, and album info is checked first.
            String infoMessage = "";
            if (albumInfoTask != null) {
                infoMessage = "'" + albumName + "'\n\nDownloading Album-Information";
                status_title.setText(toDisplayText("DOWNLOADING ALBUM-INFORMATION"));
            } else {
                status_title.setText(toDisplayText("DOWNLOADING TRACK"));
                if (Constants.isUpdateAvailable) {
                    infoMessage = "Download is in progress...";
                } else {
                    if (Constants.isDownloadInProgress || Constants.isUpdateAvailable) {

                    } else {
                        infoMessage = "'" + albumName + "'\n\n(" + (currentChapterNumber - 1) + "/" + totalChapters + ") " + "Tracks Downloaded.";
                    }
                }
            }
            positive_btn.setText("Minimize");
            neutral_btn.setVisibility(View.GONE);
            negative_btn.setText("Stop");
            status_msg.setText(infoMessage);
            positive_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    statusDialog.dismiss();
                    finish();
                }
            });
            negative_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(getApplicationContext(), "Cancelling Current Download........", Toast.LENGTH_SHORT).show();
                    // Cancels only one task, the track task when both references are set, and then
                    // clears all shared state.
                    if (trackTask != null) {
                        trackTask.cancel(true);
                    } else if (albumInfoTask != null) {
                        albumInfoTask.cancel(true);
                    }
                    notifier.cancelNotification("");
                    albumInfoDownloaded = false;
                    albumInfoTask = null;
                    trackTask = null;
                    trackDownloadOk = false;
                    currentDownloadIndex = 0;
                    currentChapterNumber = 0;
                    totalChapters = 0;
                    downloadedCount = 0;
                    albumName = "";
                    downloadMode = null;
                    statusDialog.dismiss();
                    finish();
                }
            });
        }
        statusDialog.show();
        dialogShowing = true;
    }

    /**
     * Plays a chapter of albumName through the bound music service. If element 2 of the service's
     * playlist matches the album, ignoring case, that playlist is reused. Otherwise a playlist is
     * loaded from the database, starting at the chosen track's title. The method finishes the
     * activity whenever it returns normally.
     */
    public void playChapter(int chapterToPlay) {
        boolean allOk = false;
        try {
            String presentPlaylistInService[] = musicService.getPlaylist();
            if (presentPlaylistInService != null && albumName.equalsIgnoreCase(presentPlaylistInService[2])) {
                allOk = true;
            } else {
                allOk = false;
            }

            if (allOk == false) {
                Chapter[] songlist = chapterDatabase.getChapters(albumName);
                if (songlist != null) {
                    allOk = musicService.loadPlaylist(albumName, songlist[chapterToPlay].getTitle(), 0, 0, 0, 0);
                    if (allOk == false) {
                        Toast builderror = Toast.makeText(getApplicationContext(), "Sorry. Error occured while building playlist", Toast.LENGTH_SHORT);
                        builderror.show();
                    }
                } else {
                    allOk = false;
                    Toast filenotfound = Toast.makeText(getApplicationContext(), "Sorry. This Album is not downloaded completely. \n\nPlease try again later...", Toast.LENGTH_LONG);
                    filenotfound.show();
                }
            }
        } catch (RemoteException e) {
            allOk = false;
            e.printStackTrace();
        }

        if (allOk) {
            Intent playerIntent = new Intent(getApplicationContext(), MusicPlayerActivity.class);
            playerIntent.putExtra(Constants.IntentKeys.selectedChapterIndexKey, chapterToPlay);
            playerIntent.putExtra(Constants.IntentKeys.selectedBookKey, albumName);
            playerIntent.putExtra(Constants.IntentKeys.callingActivityKey, "DownloadManagerActivity");
            // CLEAR_TOP brings an existing player activity forward, closing those above it,
            // instead of stacking another one.
            playerIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(playerIntent);
        } else {
            Toast.makeText(getApplicationContext(), "Unable to load music player...", Toast.LENGTH_SHORT).show();
        }
        finish();
    }

    /**
     * Fills the shared counters for one track and starts a TrackDownloadTask. It acts only in
     * whole-album mode and does nothing otherwise. The chapter list is loaded once and reused for
     * later indices.
     */
    public void downloadChapter(int chapterTodownload) {
        if (chapters == null) {
            chapters = chapterDatabase.getChapters(albumName);
        }
        if (!Constants.isDownloadInProgress && !Constants.isUpdateAvailable) {
            Log.d("DownloadManagerActivity", "currentDownloadIndex : " + currentDownloadIndex);
            currentChapterName = chapters[chapterTodownload].getTitle();
            currentChapterFile = chapters[chapterTodownload].getFileName();
            currentChapterNumber = chapterTodownload + 1;
            currentDownloadIndex = chapterTodownload;
            totalChapters = chapters.length;

            Log.d("DownloadManagerActivity", "currentChapterName : " + currentChapterName);
            Log.d("DownloadManagerActivity", "currentChapterFile : " + currentChapterFile);
            Log.d("DownloadManagerActivity", "currentChapterNumber : " + currentChapterNumber);
            Log.d("DownloadManagerActivity", "currentDownloadIndex : " + currentDownloadIndex);
            Log.d("DownloadManagerActivity", "totalNumberOfChapters : " + totalChapters);

            // Any earlier task is cancelled so that only one track downloads at a time.
            if (trackTask != null) {
                trackTask.cancel(true);
                trackTask = null;
            }
            trackTask = new TrackDownloadTask();
            trackTask.execute(albumName);
        }

    }

    /**
     * Builds the follow-up intent to DownloadManagerNewActivity for the whole album. When the
     * activity is no longer visible, it adds keepActivityOpen set to false.
     */
    public void prepareNextIntent() {
        nextIntent = new Intent(appContext, DownloadManagerNewActivity.class);
        nextIntent.putExtra(Constants.IntentKeys.downloadOnlySelectedChapterKey, false);
        nextIntent.putExtra(Constants.IntentKeys.selectedBookKey, albumName);
        if (!activityVisible) {
            nextIntent.putExtra("keepActivityOpen", false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        albumUpdater = new AppUtilities();
        Log.d("DownloadManagerActivity", "ON CREATE-DOWNLOAD MANAGER");
        setContentView(R.layout.empty_layout);
        final Button back_btn = findViewById(R.id.viewBack);
        back_btn.setVisibility(View.GONE);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Set before any dialog is requested, so onTrackProgress and prepareNextIntent see the
        // screen as visible.
        activityVisible = true;
        // Stored statically so that onAlbumInfoFinished can finish this instance after starting
        // nextIntent.
        appContext = this;
        try {
            notifier = new NotificationHelper(this);
            Intent callingIntent = getIntent();
            launchTag = callingIntent.getStringExtra("TAG");
            Log.d("DownloadManagerActivity", "****** called from - " + launchTag);

            albumType = callingIntent.getIntExtra(Constants.IntentKeys.appVersionKey, 0);

            // albumType 0 selects the full catalogue URL; any other value selects the demo one.
            baseUrl = (albumType == 0) ? getResources().getString(R.string.baseAudioUrl) : getResources().getString(R.string.demoBaseAudioUrl);
            if (launchTag != null) {
                // Whole-album download from the main screen. Both flags are false, playback is
                // stopped and the service shut down, and then album info is fetched while the
                // progress dialog shows.
                if (launchTag.equalsIgnoreCase(Constants.IntentKeys.mainActivityValue)) {
                    albumName = callingIntent.getStringExtra(Constants.IntentKeys.selectedBookKey);
                    downloadMode = callingIntent.getStringExtra("DOWNLOAD_MODE");
                    listPosition = albumType;

                    Constants.isDownloadInProgress = false;
                    Constants.isUpdateAvailable = false;
                    musicService.stopPlayback();
                    musicService.shutdown();
                    prepareNextIntent();
                    albumInfoTask = new AlbumInfoDownloadTask();
                    String replacedUrl = albumName.replaceAll(" ", "%20");
                    albumInfoTask.execute(baseUrl.replaceAll(" ", "%20") + replacedUrl + Constants.FileExtensions.soxExtension);
                    if (albumInfoTask != null || trackTask != null) {
                        showStatusDialog("MainActivity-DownloadInProgress");
                    }

                } else if (launchTag.equalsIgnoreCase(Constants.IntentKeys.chapterWiseKey)) {
                    albumName = callingIntent.getStringExtra(Constants.IntentKeys.selectedBookKey);
                    downloadMode = callingIntent.getStringExtra("DOWNLOAD_MODE");
                    listPosition = albumType;
                    Constants.isDownloadInProgress = true;
                    Constants.isUpdateAvailable = false;
                    prepareNextIntent();
                    albumInfoTask = new AlbumInfoDownloadTask();
                    String replacedUrl = albumName.replaceAll(" ", "%20");
                    albumInfoTask.execute(baseUrl.replaceAll(" ", "%20") + replacedUrl + Constants.FileExtensions.soxExtension);
                    Toast.makeText(getApplicationContext(), "\nDownload started... \n\nCheck progress in Notification area.\n", Toast.LENGTH_LONG).show();
                    finish();
                } else if (launchTag.equalsIgnoreCase("ChapterListActivity")) {
                    listPosition = albumType;
                    albumName = callingIntent.getStringExtra(Constants.IntentKeys.selectedBookKey);
                    downloadMode = callingIntent.getStringExtra("DOWNLOAD_MODE");
                    Constants.isDownloadInProgress = false;
                    Constants.isUpdateAvailable = true;
                    chapterPosition = callingIntent.getIntExtra("chapterPosition", 0);
                    if (albumInfoTask != null) {
                        albumInfoTask = null;
                    }
                    trackTask = new TrackDownloadTask();
                    trackTask.execute(albumName);
                    Toast.makeText(getApplicationContext(), "\nDownload started... \n\nCheck progress in Notification area.\n", Toast.LENGTH_LONG).show();
                    finish();
                } else if (launchTag.equalsIgnoreCase("MainActivity-DownloadInProgress")) {
                    // The progress dialog appears only while a task reference is still set;
                    // otherwise the screen stays empty.
                    if (!(albumInfoTask != null) && !(trackTask != null)) {

                    } else {
                        showStatusDialog("MainActivity-DownloadInProgress");
                    }
                } else {
                    // Any other tag: progressStatus names the dialog mode and details supplies
                    // errorDetails for it.
                    String status = callingIntent.getStringExtra("progressStatus");
                    errorDetails = callingIntent.getStringExtra("details");
                    prepareNextIntent();
                    showStatusDialog(status);
                }
            } else {
                // Without a TAG extra there is no job to pick, so only an error toast is shown.
                Toast.makeText(getApplicationContext(), "\nOops... \n\nSomething went wrong.\nContact Developer.", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            // A failure during setup, such as a missing album name or music service, shows a toast
            // and closes the screen.
            Log.e("DownloadManagerActivity", "EXCEPTION : " + e.getMessage());
            Toast.makeText(getApplicationContext(), "Unexpected error. Please retry.", Toast.LENGTH_LONG).show();
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("DownloadManagerActivity", "ON DESTROY-  DOWNLOAD MANAGER");
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A relaunch into this instance replaces any open dialog with the one named by the new
        // progressStatus.
        activityVisible = true;
        if (activityVisible && dialog != null) {
            dialog.dismiss();
        }
        String status = intent.getStringExtra("progressStatus");
        showStatusDialog(status);

        Log.d("DownloadManagerActivity", "ON NEW INTENT - DOWNLOAD MANAGER");
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d("DownloadManagerActivity", "ON PAUSE-DOWNLOAD MANAGER");
        if (dialog != null) {

        }
    }

    /**
     * Only logs; the status dialog is built directly rather than through the managed-dialog
     * callbacks.
     */
    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        super.onPrepareDialog(id, dialog);
        Log.d("DownloadManagerActivity", " onPrepareDialog-  DOWNLOAD MANAGER");
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {
        super.onPrepareDialog(id, dialog, args);
        Log.d("DownloadManagerActivity", " onPrepareDialog-  DOWNLOAD MANAGER");
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        Log.d("DownloadManagerActivity", "ON RESTART-DOWNLOAD MANAGER");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("DownloadManagerActivity", "ON RESUME-DOWNLOAD MANAGER");
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d("DownloadManagerActivity", "ON START-DOWNLOAD MANAGER");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d("DownloadManagerActivity", "ON STOP-DOWNLOAD MANAGER");
        // The dialog is dismissed before the screen finishes, so it never stays attached to a
        // hidden activity.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // activityVisible is cleared before the intent is rebuilt, so nextIntent carries
        // keepActivityOpen set to false.
        activityVisible = false;
        prepareNextIntent();
        finish();

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

}
