/*
 * Home screen of an audio album app. It binds to the music player service, wires buttons that open
 * chapter lists, bookmarks, highlights, events and the player, and fetches or re-fetches album
 * data. Album downloads run through the inner DownloadTask, which writes one file into a per-album
 * folder under the app's external files directory, renames extensions, imports the data and
 * records the local version. A launch intent with "action" and "version" extras sets request flags
 * that pick an update, replace, images or notification path; without one, remote config supplies
 * the available versions. Shared fields such as pendingAction, appVersion and the static bookTitle
 * carry the choice made by buttons and dialogs into the download task, so whichever caller set
 * them last decides what the task does.
 */
package com.renmebex.reiki_music_free;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.provider.Settings;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renmebex.reiki_music_free.event.EventListActivity;
import com.renmebex.reiki_music_free.images.ImageXmlDownloaderActivity;
import com.renmebex.reiki_music_free.musicplayer.MusicPlayerActivity;
import com.renmebex.reiki_music_free.musicplayer.MusicPlayerService;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import unnamed.AdListener;
import unnamed.AdRequest;
import unnamed.AppUtilities;
import unnamed.AudioBookDatabase;
import unnamed.Constants;
import unnamed.DialogHelper;
import unnamed.FetchTask;
import unnamed.FileUtilities;
import unnamed.IMusicPlayerService;
import unnamed.InterstitialAd;
import unnamed.MessageHelper;
import unnamed.NotificationHelper;
import unnamed.PermissionHelper;
import unnamed.RemoteConfig;
import unnamed.RemoteConfigSettings;
import unnamed.TaskCompleteListener;
import unnamed.XmlImporter;

/**
 * Also acts as the drawer's item listener; onCreate registers it with the NavigationView.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Album currently chosen. onCreate, openOrDownloadBook, resumeOrDownload and
     * downloadDefaultBook set it; the download button and the images path of showStatusMessage
     * read it. Being static, it is shared by every instance of the activity.
     */
    private static String bookTitle  ;
    /**
     * Dialog text taken from launch intent extras. When an extra is absent, showUpdateDialog or
     * showStatusMessage fills in a default, so text sent with the intent always wins.
     * showConflictDialog shows it only while an update or replace was requested.
     */
    private String alertTitle,alertMessage;
    private String intentAction;
    private InterstitialAd interstitialAd;
    AppUtilities preferenceStore = new AppUtilities();
    DownloadTask downloadTask;
    /**
     * Binder proxy for the player service. It is set in serviceConnection once binding completes
     * and cleared on disconnect, so it stays null for a while after onCreate; each use checks for
     * null first.
     */
    public static  IMusicPlayerService musicService;
    ImageButton downloadButton,musicPlayerButton,bookmarkButton,highlightButton,eventButton;
    TextView startLabel,continueLabel;
    boolean showChapterAfterAd, isStorageMounted;
    FileUtilities storageChecker;
    /**
     * Set to 0 by the demo path (openOrDownloadBook) and to 1 by downloadDefaultBook.
     * onActivityResult takes it from the result. onDownloadFinished passes it to the chapter list
     * it opens.
     */
    Integer appVersion;
    AudioBookDatabase bookStore;
    /**
     * orientationChanged is set in onSaveInstanceState and read back in onCreate, so the ad setup,
     * service start, permission request and intent handling run only on a fresh create and not
     * when the activity is recreated. onCreate and onResume clear it again.
     */
    boolean orientationChanged = false, demoPrompted = false, pendingPurchase = false;
    private AlertDialog alertDialog = null;
    /**
     * Request flags set by handleLaunchIntent. It clears all four before setting one, so at most
     * one is true afterwards.
     */
    private boolean
            fromNotification = false,
            updateRequested = false,
            replaceRequested = false,
            imagesRequested = false;
    /**
     * Either "normal", "update", "replace" or the download mode returned to onActivityResult.
     * downloadAlbum deletes existing album data only for "replace". onDownloadFinished opens the
     * chapter list for anything except "update".
     */
    String pendingAction;
    /**
     * Used for the recursive delete of an album folder and for the extension renames around the
     * import.
     */
    FileUtilities soxConverter = new FileUtilities();
    XmlImporter xmlImporter = new XmlImporter(this);
    /**
     * Holds the last conflict dialog so onDestroy can dismiss it. A dialog still showing when its
     * activity is destroyed leaks its window.
     */
    Dialog activeDialog;
    RelativeLayout snackbarContainer;

    static {
        // Runs once when the class loads, before any layout is inflated, so vector drawables
        // referenced from resources can be used through AppCompat.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Offers an image update for the named book. The defaults replace only missing text. "Yes"
     * opens the image downloader with action "updateImages" and the book name, then dismisses the
     * dialog.
     */
    private void showUpdateDialog(final String bookName){

        if (alertTitle == null){
            alertTitle = "Update for images available";
        }
        if (alertMessage == null){
            alertMessage = "Do you want to get updated images?";
        }

        DialogHelper dialogHelper = new DialogHelper(this);
        final Dialog dialog = new Dialog(this);
        dialogHelper.showDialog(alertTitle,alertMessage, "Yes",null, "Not now",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(new Intent(getApplicationContext(), ImageXmlDownloaderActivity.class)
                                .putExtra("intentAction", "updateImages")
                                .putExtra("selectedBookName", bookName));
                        dialog.dismiss();
                    }
                }, null, null, dialog);


    }

    /**
     * Variant 0 marks the demo build, which prefixes the generated title; variant 1 adds no
     * prefix. For example, variant 0 with an update request and no title extra gives "Demo Version
     * - Data update available". Any other variant also gets no prefix.
     */
    private void showStatusMessage(int versionVariant){

        String variantName = "";
        if (versionVariant == 0) variantName = "Demo Version - ";
        else if (versionVariant == 1) variantName = "";

        if (alertTitle == null && updateRequested)
            alertTitle = variantName + "Data update available";
        else if (alertTitle == null && replaceRequested)
            alertTitle = variantName + "Data is changed";

        if (alertMessage == null && updateRequested)
            alertMessage = "To get new changes you need to update app data.\nThis won't delete any previously downloaded files.";
        else if (alertMessage == null && replaceRequested)
            alertMessage = "You need to replace app data to get new changes.\nThis will clean everything.";

        // Update and replace requests open the conflict dialog only for variant 1; for variant 0
        // the text is prepared but no dialog appears. A notification launch goes straight to the
        // event list with the notification flag, whatever the variant.
        if (!fromNotification){
            if (updateRequested || replaceRequested) {
                if (versionVariant == 1) showConflictDialog(true, versionVariant);
            }
            else if (imagesRequested) {
                showUpdateDialog(bookTitle);
            }
        }
        else{
            Intent intent = new Intent(getApplicationContext(),EventListActivity.class);
            intent.putExtra(Constants.IntentKeys.notificationKey,true);
            startActivity(intent);
        }

    }

    /**
     * Acts only when both the "version" and "action" extras are present; otherwise every flag and
     * text keeps its previous value. Integer.parseInt throws NumberFormatException when the
     * version is not a whole number, and this method does not catch it.
     */
    private void handleLaunchIntent(Intent intent){

        String targetVersionNum = intent.getStringExtra("version");
        intentAction = intent.getStringExtra("action");
        int versionNum;
        
        if (targetVersionNum != null && intentAction != null){
            versionNum = Integer.parseInt(targetVersionNum);
            // Clears flags left by an earlier intent. An unknown action leaves all four false, and
            // then showStatusMessage opens nothing.
            fromNotification = updateRequested = replaceRequested = imagesRequested = false;
            switch (intentAction){

                case "update":
                    updateRequested = true;
                    // The pending action matches the request, so a download started from the
                    // conflict dialog or the download button keeps or clears the existing data to
                    // suit it.
                    pendingAction = "update";
                    break;

                case "replace":
                    replaceRequested = true;
                    pendingAction = "replace";
                    break;

                case "images":
                    imagesRequested = true;
                    break;

                case "notification":
                    fromNotification = true;
                    break;

            }

            // Overwritten on every handled intent, with null when the extra is missing, which lets
            // the defaults apply.
            alertTitle = intent.getStringExtra("alertTitle");
            alertMessage = intent.getStringExtra("alertMessage");
            showStatusMessage(versionNum);

        }

    }

    /**
     * Opens the app's store page with ACTION_VIEW. If no installed activity can handle the URI,
     * the user sees a toast instead.
     */
    private void openPlayStoreListing(){
        Uri uri = Uri.parse("http://play.google.com/store/apps/details?id="+"com.renmebex.reiki_music_free");
        Intent googlePlayIntent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(googlePlayIntent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, R.string.error_no_browser_found,Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Prepares the base folder that each album folder is created under. getExternalFilesDir
     * returns null when shared storage is unavailable. Any failure here, including the one that
     * null would cause, is only printed by the catch-all and does not stop onCreate.
     */
    private void createAppDataDirectory()
    {
        try {
            File secureDir = this.getExternalFilesDir(".system data/SO/android/secured");
            if (!secureDir.exists()) {
                secureDir.mkdir();
                Log.d("MainActivity", "App Home Directory created (AUTO-DELETE ON UNINSTALL)");
            }
            // Keeps the media scanner out of the app data directory
            File autoScanDisableFile = new File(secureDir,".nomedia");
            // Created once; a later launch finds the file and skips this step.
            if (!autoScanDisableFile.exists()) {
                autoScanDisableFile.createNewFile();
                Log.d("MainActivity", ".nomedia created");
            }

        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Every listener refers to a view field, so onCreate must assign the views before calling
     * this.
     */
    private void setupButtonListeners(){

        startLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The demo album path. showChapterAfterAd = false tells onAdClosed to resume the
                // demo flow rather than the default album.
                showChapterAfterAd = false;
                appVersion = 0;
                pendingAction = "normal";
                openOrDownloadBook(true);

            }
        });
        continueLabel.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // The default album path. onAdClosed checks showChapterAfterAd = true to continue
                // with resumeOrDownload.
                showChapterAfterAd = true;
                pendingAction = "normal";
                resumeOrDownload(true,pendingAction);
            }
        });
        bookmarkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), ExpandableBookmarkListActivity.class);
                intent.putExtra(Constants.IntentKeys.callingActivityKey,"MainActivity");
                startActivity(intent);

            }
        });
        highlightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), ExpandableHighlightListActivity.class);
                intent.putExtra(Constants.IntentKeys.callingActivityKey,"MainActivity");
                startActivity(intent);
            }
        });
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                // A true result from isMediaStoreReady blocks every download path below with a
                // "storage is busy" toast.
                if (storageChecker.isMediaStoreReady(MainActivity.this)) {
                    Toast.makeText(getApplicationContext(), R.string.storage_is_busy, Toast.LENGTH_SHORT).show();
                }
                else
                {
                    // Checked in order: an active batch in the newer download manager wins, then a
                    // running track download in the older manager, then this screen's own
                    // download. Only the last case starts anything here.
                    if (DownloadManagerNewActivity.activeCount != 0){
                        intent = new Intent(getApplicationContext(), DownloadManagerNewActivity.class);
                        intent.putExtra("TAG", "MainActivity-SHOW_ALERT");
                        startActivity(intent);
                    }
                    else if (DownloadManagerActivity.trackTask != null) {
                        Toast.makeText(getApplicationContext(), R.string.only_one_download_at_a_time, Toast.LENGTH_SHORT).show();
                        intent = new Intent(getApplicationContext(), DownloadManagerActivity.class);
                        intent.putExtra("TAG", "MainActivity-DownloadInProgress");
                        startActivity(intent);
                    } else {
                        // If the album is already stored, the conflict dialog opens with fromIndex
                        // 1, so its buttons re-download the default album. Otherwise the download
                        // runs as "replace", which clears any partial leftovers first.
                        if (bookStore.bookExists(bookTitle)) {
                            showConflictDialog(true, 1);
                        } else {
                            pendingAction = "replace";
                            downloadDefaultBook();
                        }
                    }
                }
            }
        });

        // Opens the player on the current track only when the service is bound and reports a ready
        // playlist. Playlist entries: index 0 is the chapter number, parsed to int; 2 is the book;
        // 3 and 4 are the start and stop points. A RemoteException from the binder is only
        // printed.
        musicPlayerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (musicService != null && musicService.isPlaylistReady())
                    {

                        String[] currentPlaylist = musicService.getPlaylist();
                        if (currentPlaylist != null){
                            Intent intent = new Intent(getApplicationContext(), MusicPlayerActivity.class);
                            intent.putExtra(Constants.IntentKeys.selectedChapterIndexKey,Integer.parseInt(currentPlaylist[0]));
                            intent.putExtra(Constants.IntentKeys.selectedBookKey,currentPlaylist[2]);
                            intent.putExtra(Constants.IntentKeys.startPointKey,currentPlaylist[3]);
                            intent.putExtra(Constants.IntentKeys.stopPointKey,currentPlaylist[4]);
                            intent.putExtra(Constants.IntentKeys.callingActivityKey, Constants.IntentKeys.shortcutMenuOnHomeScreenValue);
                            startActivity(intent);

                        }
                    }
                    else
                    {
                        Toast.makeText(getApplicationContext(), R.string.no_track_yet_to_play, Toast.LENGTH_SHORT).show();
                    }
                }
                catch (RemoteException e) {
                    e.printStackTrace();
                }

            }
        });

        eventButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(),EventListActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Teardown used on exit and on lost storage. It resets the first-launch flag, cancels both
     * download managers' tasks, clears their static task references, resets notifications, then
     * stops and shuts down the player and unbinds. Each exception is caught, so callers can go on
     * to finish().
     */
    private void releaseMusicResources(){
        try {
            Constants.isFirstLaunch = true;
            DownloadManagerNewActivity dwManager = new DownloadManagerNewActivity();
            dwManager.cancelAllTasks();
            dwManager.refreshNotifier();

            if (DownloadManagerActivity.albumInfoTask != null) DownloadManagerActivity.albumInfoTask.cancel(true);
            if (DownloadManagerActivity.trackTask != null) DownloadManagerActivity.trackTask.cancel(true);

            // Nulled after cancelling so the download button and the exit dialog no longer see a
            // running task.
            DownloadManagerActivity.albumInfoTask = null;
            DownloadManagerActivity.trackTask = null;

            if (DownloadManagerActivity.notifier != null) DownloadManagerActivity.notifier.resetNotifications();
            Log.d("MainActivity","Attempting Music Player to Stop");

            if (musicService != null )
            {
                musicService.stopPlayback();
                musicService.shutdown();
                Log.d("MainActivity", serviceConnection + "");
                if (serviceConnection != null) {
                    // Unbinds through the application context because onCreate bound through it,
                    // and an unbind must use the same context that bound.
                    getApplicationContext().unbindService(serviceConnection);
                }
            }
        }
        catch (RemoteException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Developer mode is switched on just before the check, so cacheExpiration always ends as 0
     * here and every call fetches from the server; 3600 seconds would apply only with developer
     * mode off.
     */
    private void fetchRemoteConfig(){
        final RemoteConfig config = RemoteConfig.getInstance();
        config.setConfigSettings(new RemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(true)
                .build());

        long cacheExpiration = 3600;
        if (config.getInfo().getConfigSettings().isDeveloperModeEnabled()) {
            cacheExpiration = 0;
        }

        FetchTask<Void> fetchTask = config.fetch(cacheExpiration);

        // Bound to this activity, so the listener is dropped when the activity stops. A failed
        // fetch changes no stored preference.
        fetchTask.addOnCompleteListener(this, new TaskCompleteListener<Void>() {
            @Override
            public void onComplete(FetchTask<Void> task) {

                if (task.isSuccessful()) {

                    // Activates the fetched values first, so the getString and getBoolean calls
                    // below read the new ones.
                    config.activateFetched();

                    AppUtilities preferenceUtils = new AppUtilities();

                    String majorVerAvailable = config.getString(Constants.fullXmlVersionKey);
                    String demoVerAvailable = config.getString(Constants.demoXmlVersionKey);
                    String imagesVerAvailable = config.getString(Constants.imagesXmlVersionKey);
                    boolean imageAvailable = config.getBoolean(Constants.imagesAvailableKey);

                    // checkForUpdates receives the new versions before they overwrite the stored
                    // copies. onDownloadFinished later copies these stored values into the local
                    // version keys after a successful import.
                    preferenceUtils.checkForUpdates(getApplicationContext(), demoVerAvailable,
                            majorVerAvailable, imagesVerAvailable, imageAvailable);

                    preferenceStore.putStringPreference(getApplicationContext(),Constants.fullXmlVersionKey, majorVerAvailable);
                    preferenceStore.putStringPreference(getApplicationContext(),Constants.demoXmlVersionKey, demoVerAvailable);
                    preferenceStore.putStringPreference(getApplicationContext(),Constants.imagesXmlVersionKey, imagesVerAvailable);

                }
            }
        });

    }

    /**
     * Looks up the container on every call, so the layout must contain snackBarContainer. With a
     * null action text or listener, the support Snackbar shows no action button.
     */
    public void showSnackbar(String eMessage, String action, View.OnClickListener listener){

        snackbarContainer = (RelativeLayout)findViewById(R.id.snackBarContainer);
        Snackbar snackbar = Snackbar.make(snackbarContainer, eMessage, Snackbar.LENGTH_LONG);
        snackbar.setAction(action,listener);
        snackbar.show();

    }

    /**
     * Raw AsyncTask. execute takes a String array: index 0 is the download URL and index 1 the
     * album name. Preparation and the result run on the UI thread, and the copy runs on a worker
     * thread.
     */
    class DownloadTask extends AsyncTask{

        File albumDirectory;
        String albumName, errorMessage;
        ProgressDialog progressDialog;
        /**
         * downloadSucceeded becomes true only after the whole stream has been copied. The dialog's
         * Cancel button sets cancelRequested on the UI thread, and the worker checks it once per
         * chunk.
         */
        boolean downloadSucceeded = false, cancelRequested = false;
        Context appContext;
        URL sourceUrl;

        private DownloadTask(Context context){
            this.appContext = context;
        }

        /**
         * Downloads a single file named after the album into that album's folder. The result is
         * always null; success and the error text travel through downloadSucceeded and
         * errorMessage to onDownloadFinished.
         */
        protected String downloadAlbum(String... params){

            this.albumName = params[1];
            // One folder per album, under the same base folder that createAppDataDirectory
            // prepares.
            albumDirectory = getExternalFilesDir(".system data/SO/android/secured/" + this.albumName);
            File downloadedFile = new File(albumDirectory.getAbsolutePath()+ "/"  + this.albumName + Constants.FileExtensions.soxExtension);

            // Without a network nothing is deleted or written, and only the error message is set.
            if (preferenceStore.isNetworkAvailable(getApplicationContext())){

                // On "replace" the folder and the database entries for the album go before the
                // download starts. A replace that fails afterwards therefore leaves the album
                // absent.
                if(pendingAction.equals("replace") ) {
                    if (albumDirectory.exists()) {
                        soxConverter.deleteRecursive(albumDirectory);
                    }
                    bookStore.deleteBook(this.albumName);
                }

                if (!albumDirectory.exists()){
                    albumDirectory.mkdir();
                }
                try{
                    sourceUrl = new URL(params[0]);
                    URLConnection urlConnection = sourceUrl.openConnection();
                    urlConnection.connect();
                    int contentLen = urlConnection.getContentLength();

                    // An old copy is removed so the new bytes do not mix with it.
                    if (downloadedFile.exists()){
                        downloadedFile.delete();
                    }

                    if (downloadedFile.isDirectory()){
                        downloadedFile.delete();
                    }

                    InputStream inputStream = new BufferedInputStream(sourceUrl.openStream(), 10000);
                    OutputStream outputStream = new FileOutputStream(albumDirectory.getAbsolutePath()+ "/"  + this.albumName + Constants.FileExtensions.soxExtension);

                    byte data[] = new byte[2048];
                    long progress = 0;
                    int count;

                    // Copies up to 2048 bytes per pass until read returns -1 at the end of the
                    // stream.
                    while((count = inputStream.read(data)) != -1){
                        // Stops early when the task or the dialog's cancel button asked for it
                        if (isCancelled() || cancelRequested) {
                            outputStream.flush();
                            outputStream.close();
                            inputStream.close();
                            // Cancellation is reported as a download error, and downloadSucceeded
                            // stays false.
                            errorMessage = getResources().getString(R.string.data_download_error);
                            return null;
                        }
                        progress += count;
                        // The percentage is worked out in long before dividing, so large files do
                        // not overflow int. For example, 5000 bytes read of 20000 gives 500000 /
                        // 20000 = "25".
                        publishProgress(new String[]{"" + (int) (progress * 100 / contentLen)});
                        outputStream.write(data,0,count);
                        Log.d("MainActivity", "Downloading Progress" + progress );

                    }

                    outputStream.flush();
                    outputStream.close();
                    inputStream.close();
                    downloadSucceeded = true;
                }

                catch (MalformedURLException e){
                    e.printStackTrace();
                    errorMessage = getResources().getString(R.string.download_url_not_valid);
                }
                catch (FileNotFoundException e){
                    e.printStackTrace();
                    errorMessage = "This Album is temporarily unavailable on server.\nPlease try again later.";
                }
                catch (IOException e){
                    e.printStackTrace();
                    errorMessage = getResources().getString(R.string.internal_storage_unreachable);
                }
            }else{
                errorMessage = getResources().getString(R.string.no_internet_connectivity);
            }

            return null;
        }

        /**
         * Runs on the UI thread with the null result. A user cancel ends here too, because
         * downloadAlbum returns normally; downloadSucceeded is false, so the error snackbar
         * appears.
         */
        protected void onDownloadFinished(String result) {
            super.onPostExecute(result);

            progressDialog.dismiss();
            if (downloadSucceeded){

                File destDirectory = getExternalFilesDir(".system data/SO/android/secured/" + albumName);
                Log.d("MainActivity", "Converting SOX File Inside : " + destDirectory.getAbsolutePath());

                // The downloaded files are renamed to xml for the import and renamed back afterwards
                boolean isSoxConverted = soxConverter.changeExtensionRecursive(destDirectory,Constants.FileExtensions.soxExtension,Constants.FileExtensions.xmlExtension);
                Boolean isImported;

                if (isSoxConverted){

                    isImported = xmlImporter.importBooks(getApplicationContext(),albumName);

                    // An update completes quietly with a snackbar further down; every other mode
                    // gets a toast and the chapter list.
                    if (isImported && !pendingAction.equals("update"))
                        Toast.makeText(getApplicationContext(),getResources().getString(R.string.success_message_iap_download_completed),Toast.LENGTH_LONG).show();

                    // Albums whose name contains the demo suffix record the stored remote demo
                    // version as their local version; all others record the full version.
                    if (isImported && albumName.contains(Constants.UpdateLabels.demoSuffix)){
                        String version = preferenceStore.getStringPreference(getApplicationContext(),Constants.demoXmlVersionKey);
                        preferenceStore.putStringPreference(MainActivity.this,"localDemoXmlVersion",version );
                    }else if (isImported){
                        String version = preferenceStore.getStringPreference(getApplicationContext(),Constants.fullXmlVersionKey);
                        preferenceStore.putStringPreference(MainActivity.this,"localFullXmlVersion",version );
                    }

                    // Renamed back whether or not the import worked, so the folder always ends
                    // holding the downloaded extension.
                    soxConverter.changeExtensionRecursive(destDirectory,Constants.FileExtensions.xmlExtension,Constants.FileExtensions.soxExtension);

                    if (isImported && !pendingAction.equals("update")){
                        Intent intent = new Intent(getApplicationContext(), ChapterListActivity.class);
                        intent.putExtra(Constants.IntentKeys.appVersionKey, appVersion);
                        intent.putExtra(Constants.IntentKeys.callingActivityKey,"MainActivity");
                        startActivity(intent);
                    }
                    else if (isImported){
                        // Only "update" reaches this branch, so the update success text is the one
                        // shown.
                        errorMessage = pendingAction.equalsIgnoreCase("update")?getResources().getString(R.string.download_update_command_success):
                                getResources().getString(R.string.download_replace_command_success);
                        showSnackbar(errorMessage, null, null);
                    }
                    else{
                        showSnackbar("Error occured while reading Album Info\nPlease Try Again.", null, null);
                    }
                }
            }
            else{
                showSnackbar(errorMessage, null, null);
            }
            // Cleared so showExitDialog no longer reports a download as running.
            downloadTask = null;
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            return downloadAlbum((String[])objects);
        }

        @Override
        protected void onPostExecute(Object o) {
            onDownloadFinished((String)o);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Back cannot dismiss the spinner. Only its Cancel button sets cancelRequested, and
            // the dialog stays until onDownloadFinished dismisses it.
            progressDialog = new ProgressDialog(MainActivity.this);
            progressDialog.setMessage(getResources().getString(R.string.progress_downloading_please_wait));
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    cancelRequested = true;
                }
            });
            progressDialog.show();
        }
    }

    /**
     * Demo album path. With verifyChapter true and the album stored, it opens the chapter list:
     * the tabbed one when images are flagged as available, the plain one otherwise. With
     * verifyChapter false, as the conflict dialog passes, it always downloads from the demo
     * server.
     */
    public void openOrDownloadBook(boolean verifyChapter){
        bookTitle = this.getResources().getString(R.string.default_demo_root_dir);
        appVersion = 0;

        if (verifyChapter && bookStore.bookExists(getResources().getString(R.string.default_demo_root_dir))){
            Intent intent;
            if (preferenceStore.getBooleanPreference(getApplicationContext(), Constants.imagesAvailableKey))

                intent = new Intent(getApplicationContext(),ChapterListTabActivity.class);
            else
                intent = new Intent(getApplicationContext(),ChapterListActivity.class);

            intent.putExtra(Constants.IntentKeys.appVersionKey, appVersion);
            intent.putExtra(Constants.IntentKeys.callingActivityKey,"MainActivity");
            startActivity(intent);
        }
        else{
            downloadTask = new DownloadTask(getApplicationContext());
            String server = getResources().getString(R.string.download_server_url_path_demo_small);
            String downloadUrl = server + bookTitle;

            // Only spaces are escaped. For example, an album "My Album" gives server +
            // "My%20Album" followed by the download extension.
            String finalUrl =  downloadUrl.replaceAll(" ", "%20") + Constants.FileExtensions.soxExtension;
            downloadTask.execute(new String[]{finalUrl, bookTitle});
        }
    }

    /**
     * Lets the user replace or update an album that already exists. fromIndex 0 re-downloads
     * through the demo path; any other value uses downloadDefaultBook. An update request hides the
     * Replace button and a replace request hides the Update button.
     */
    public void showConflictDialog(boolean showConflictDialog, final int fromIndex){
        final Dialog dialog = new Dialog(this);
        dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dialog_layout);
        dialog.setCancelable(true);

        TextView title = (TextView)dialog.findViewById(R.id.customDialogTitle);
        TextView message = (TextView)dialog.findViewById(R.id.customDialogMessage);

        // Intent-supplied text is shown for update and replace requests; otherwise the generic
        // "already exists" prompt is used.
        if (updateRequested || replaceRequested) {
            title.setText(alertTitle);
            message.setText(alertMessage);
        }
        else {
            title.setText("This Audio Album Already Exists.");
            message.setText("Select an action :");
        }

        Button replaceButton = (Button)dialog.findViewById(R.id.delete_dialog_button);
        Button updateButton = (Button)dialog.findViewById(R.id.update_dialog_button);
        Button cancelButton = (Button)dialog.findViewById(R.id.close_dialog_button);

        replaceButton.setText(Constants.UpdateLabels.replaceAction);
        updateButton.setText(Constants.UpdateLabels.updateAction);
        cancelButton.setText(R.string.cancel_button);

        if (updateRequested) replaceButton.setVisibility(View.GONE);
        if (replaceRequested) updateButton.setVisibility(View.GONE);

        replaceButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                pendingAction = "replace";
                try {
                    // Playback stops before the replace, since the replace deletes the album
                    // folder the player may be reading from.
                    if (musicService != null) {
                        if (musicService.isPlaylistReady()) musicService.stopPlayback();
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                if(fromIndex == 0)
                    openOrDownloadBook(false);
                else
                    downloadDefaultBook();

                dialog.dismiss();
            }
        });

        updateButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                pendingAction = "update";
                if(fromIndex == 0)
                    openOrDownloadBook(false);
                else
                    downloadDefaultBook();

                dialog.dismiss();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
        // Saved so onDestroy can dismiss it if it is still open.
        activeDialog = dialog;
    }

    /**
     * Default album path. It opens the chapter list only when the album exists, verifyChapter is
     * true and the action is "normal"; anything else downloads again through downloadDefaultBook.
     * The extra always carries version 1, and the appVersion field is left untouched.
     */
    public void resumeOrDownload(boolean verifyChapter, String action){
        bookTitle = this.getResources().getString(R.string.default_lite_root_dir);
        if (verifyChapter && bookStore.bookExists(getResources().getString(R.string.default_lite_root_dir))
                && action.equals("normal")){
            Intent intent;
            if (preferenceStore.getBooleanPreference(getApplicationContext(),Constants.imagesAvailableKey))
                intent = new Intent(getApplicationContext(),ChapterListTabActivity.class);
            else
                intent = new Intent(getApplicationContext(),ChapterListActivity.class);

            intent.putExtra(Constants.IntentKeys.appVersionKey, 1);
            intent.putExtra(Constants.IntentKeys.callingActivityKey,"MainActivity");
            startActivity(intent);
        }
        else{
            downloadDefaultBook();
        }
    }

    /**
     * Each drawer item starts its own screen or external intent. Whatever the id, the drawer is
     * then closed and the selection is reported as handled.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        int id = item.getItemId();
        if (id == R.id.info) {
            Intent intent = new Intent(getApplicationContext(), AboutUsActivity.class);
            startActivity(intent);

        } else if (id == R.id.privacy) {
            // Opens the privacy page in whatever app handles ACTION_VIEW for web links.
            String privacyPage = "https://www.example-studio.example/mobileprivacy";
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(privacyPage));
            startActivity(intent);

        } else if (id == R.id.help) {
            Intent intent = new Intent(getApplicationContext(),HelpActivity.class);
            startActivity(intent);

        } else if (id == R.id.rate) {
            openPlayStoreListing();

        } else if (id == R.id.share) {
            // Plain-text share through a chooser. "sms_body" carries the same text for messaging
            // apps that read that extra.
            Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");

            String shareBodyText = "\nHi.\nCheck this unique app." +
                    "\nI liked it very much and thought I should share it with you as I know you would like it too.\n\n" + Uri.parse("http://play.google.com/store/apps/details?id="+"com.renmebex.reiki_music_free");
            sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Superb Audio App from Example Studio");
            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBodyText);
            sharingIntent.putExtra("sms_body", shareBodyText);
            Intent chooser = Intent.createChooser(sharingIntent, "Share what you are watching .");
            startActivity(chooser);

        } else if (id == R.id.more_apps) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // A market: URI, so it opens the store's publisher search instead of a web page.
            String storePage = "market://search?q=pub:Example Studio";
            intent.setData(Uri.parse(storePage));
            startActivity(intent);
        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(Gravity.START);
        return true;
    }

    /**
     * Request code 2 must match the check in onRequestPermissionsResult.
     */
    public void requestPhoneStatePermission()
    {

        PermissionHelper.requestPermissions(this,
                new String[]{Manifest.permission.READ_PHONE_STATE}, 2);

    }

    /**
     * Runs only on a fresh create. It prepares an interstitial ad and starts the player service,
     * which keeps the service running apart from the binding made in onCreate.
     */
    public void startPlaybackService()
    {
        if (!orientationChanged)
        {
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getResources().getString(R.string.admobIntersAdUnitIdOthr));
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                    .addTestDevice("49FFA3C7E41A4CFC7B48AEAEC187E5C3")
                    .build();

            interstitialAd.loadAd(adRequest);
            // After the ad closes, the next ad is requested, then the flow resumes with the album
            // chosen by showChapterAfterAd, always as "normal".
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void a() {
                    super.a();
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();

                    Log.d("MainActivity", "on ad mob ad close");
                    AdRequest adRequest = new AdRequest.Builder()
                            .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                            .addTestDevice("49FFA3C7E41A4CFC7B48AEAEC187E5C3")
                            .build();

                    interstitialAd.loadAd(adRequest);

                    if (showChapterAfterAd) {
                        pendingAction = "normal";
                        resumeOrDownload(true,pendingAction);
                    }
                    else {
                        pendingAction = "normal";
                        openOrDownloadBook(true);
                    }
                }

            });
            startService(new Intent(getApplicationContext(), MusicPlayerService.class));
        }
    }

    /**
     * Always targets the default album on the full server with appVersion 1. The caller must set
     * pendingAction first, because downloadAlbum and onDownloadFinished read it.
     */
    public void downloadDefaultBook() {
        downloadTask = new DownloadTask(getApplicationContext());
        bookTitle = this.getResources().getString(R.string.default_lite_root_dir);
        appVersion = 1;
        String server = this.getResources().getString(R.string.download_server_url_path);
        String downloadUrl = server + bookTitle;
        String finalUrl =  downloadUrl.replaceAll(" ", "%20") + Constants.FileExtensions.soxExtension;
        downloadTask.execute(new String[]{finalUrl, bookTitle});
    }

    /**
     * Reuses the conflict dialog layout: the delete button becomes Exit and the update button
     * becomes Background. The message warns about a running download when this screen's task or
     * the download manager's taskPool is non-null.
     */
    public void showExitDialog(){
        final Dialog dialog = new Dialog(this);
        dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dialog_layout);
        dialog.setCancelable(true);

        TextView title = (TextView)dialog.findViewById(R.id.customDialogTitle);
        TextView message = (TextView)dialog.findViewById(R.id.customDialogMessage);
        title.setText(R.string.exit_dialog_title);
        message.setText((downloadTask == null) && (DownloadManagerNewActivity.taskPool == null)?R.string.exit_dialog_message_where_no_download:R.string.exit_dialog_message_where_download_running);

        Button exitButton = (Button)dialog.findViewById(R.id.delete_dialog_button);
        Button backgroundButton = (Button)dialog.findViewById(R.id.update_dialog_button);
        Button cancelButton = (Button)dialog.findViewById(R.id.close_dialog_button);

        exitButton.setText(R.string.exit_button);
        backgroundButton.setText(R.string.background_button);
        cancelButton.setText(R.string.cancel_button);

        exitButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {

                dialog.dismiss();
                // Releases the player and downloads before finishing. finish makes isFinishing
                // true, so onDestroy calls releaseMusicResources again, and its catch blocks
                // absorb anything the second pass throws.
                releaseMusicResources();
                System.gc();
                Log.d("MainActivity", "Exited From Audio Book App");
                MainActivity.this.finish();

            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        backgroundButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Sends the whole task to the background without finishing, so playback and
                // downloads continue.
                moveTaskToBack(true);
            }
        });

        dialog.show();
    }

    /**
     * Assigned by the field initializer, so it already exists when onCreate binds with it and when
     * releaseMusicResources or onDestroy unbind it.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className, IBinder service)
        {
            musicService = IMusicPlayerService.Stub.asInterface(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName className)
        {
            musicService = null;
        }
    };

    /**
     * Result code 6 asks for a download of the returned book: the full server is used when
     * appVersion is non-zero and the demo server when it is 0, with the mode taken from
     * downloadModeKey. RESULT_OK resumes the default album for "normal" and opens the conflict
     * dialog otherwise.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == 6) {

            // For code 6 the result Intent must be present, since its extras are read without a
            // check.
            String latestImportedBookTitle = data.getStringExtra(Constants.IntentKeys.selectedBookKey);
            appVersion = data.getIntExtra(Constants.IntentKeys.appVersionKey,0);
            downloadTask = new DownloadTask(getApplicationContext());
            String server;
            if (appVersion != 0) {
                pendingAction = data.getStringExtra(Constants.IntentKeys.downloadModeKey);
                server = this.getResources().getString(R.string.download_server_url_path);
                downloadTask.execute(new String[]{(server + latestImportedBookTitle).replaceAll(" ", "%20") + Constants.FileExtensions.soxExtension,latestImportedBookTitle});
            }
            else {
                pendingAction = data.getStringExtra(Constants.IntentKeys.downloadModeKey);
                server = this.getResources().getString(R.string.download_server_url_path_demo_small);
                downloadTask.execute(new String[]{(server + latestImportedBookTitle).replaceAll(" ", "%20") + Constants.FileExtensions.soxExtension,latestImportedBookTitle});
            }
        }
        else if(resultCode == RESULT_OK){
            if (pendingAction.equals("normal")){
                resumeOrDownload(true,pendingAction);
            }
            else {
                showConflictDialog(true, 1);
            }

        }
    }

    /**
     * Back first closes an open drawer; only a second press reaches the exit dialog.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        }
        else showExitDialog();
    }

    /**
     * Order matters: views are found before setupButtonListeners uses them, the saved flag is
     * restored before startPlaybackService and the one-time block read it, and the flag is cleared
     * at the end for the next save.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        Toolbar toolbar = preferenceStore.setupToolbar(this,R.id.custom_master_toolbar);

        TextView toolbarTitle = (TextView)toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setText(R.string.app_name);

        storageChecker = new FileUtilities();
        // Replaces the instance created by the field initializer, which setupToolbar has already
        // used.
        preferenceStore = new AppUtilities();

        isStorageMounted = storageChecker.isExternalStorageMounted();
        bookStore = new AudioBookDatabase(this);
        bookTitle = getString(R.string.default_lite_root_dir);

        musicPlayerButton = (ImageButton) findViewById(R.id.btnMusicPlay);
        bookmarkButton = (ImageButton)findViewById(R.id.btnSeeBookmark);
        highlightButton = (ImageButton)findViewById(R.id.btnSeeHighlight);
        eventButton = (ImageButton)findViewById(R.id.btnEvent);
        downloadButton = (ImageButton)findViewById(R.id.btnUseInternet);
        startLabel = (TextView)findViewById(R.id.start_label);
        continueLabel = (TextView)findViewById(R.id.continue_label);

        // Only the continue label is visible, relabelled as "start listening", so the main entry
        // point is the default album.
        startLabel.setVisibility(View.GONE);
        continueLabel.setText(getString(R.string.start_listening));
        createAppDataDirectory();

        Intent musicServiceIntent= new Intent(getApplicationContext(), MusicPlayerService.class);
        // BIND_AUTO_CREATE creates the service if needed. The binder arrives later through
        // serviceConnection, so musicService can still be null right after this call.
        getApplicationContext().bindService(musicServiceIntent, serviceConnection, Context.BIND_AUTO_CREATE);

        setupButtonListeners();

        if (savedInstanceState != null) {
            orientationChanged = savedInstanceState.getBoolean("ORIENTATION_CHANGED");
        }

        MessageHelper.showMessage(this, this.getResources().getString(R.string.odkModName));

        startPlaybackService();
        if (!orientationChanged) {
            requestPhoneStatePermission();
            // An intent carrying an action is handled instead of the remote config fetch, so only
            // one of the two runs on each fresh create.
            if(getIntent().getStringExtra("action") != null){
                handleLaunchIntent(getIntent());
            }
            else
                fetchRemoteConfig();
        }

        DrawerLayout drawerLayout = (DrawerLayout)findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        orientationChanged = false;

    }

    /**
     * Returns true without inflating any items, so no options menu entries appear.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * Dialogs are dismissed first so their windows are not leaked. A finishing activity releases
     * everything and cancels notifications. On recreation only the binding is dropped, and the new
     * instance binds again in onCreate.
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if (activeDialog != null){
            if (activeDialog.isShowing()) activeDialog.dismiss();
        }
        if (downloadTask != null && downloadTask.progressDialog != null) downloadTask.progressDialog.dismiss();
        Log.d("MainActivity", "onDestroy");
        if (this.isFinishing()){
            Log.d("MainActivity", "on MainActivity Destroy.");
            releaseMusicResources();
            NotificationHelper notifier = new NotificationHelper(getApplicationContext());
            notifier.cancelAllNotifications();
            notifier.cancelDownloadNotification();
            if (alertDialog != null) alertDialog.dismiss();
        }
        else getApplicationContext().unbindService(serviceConnection);
    }

    /**
     * Handles an intent delivered to an activity that already exists, using the same rules as
     * launch: only intents with an "action" extra are acted on.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if(intent.getStringExtra("action") != null){
            handleLaunchIntent(intent);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The settings item is consumed without doing anything.
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * A grant needs no action. On denial, if the permission is still missing, a snackbar with a
     * SETTINGS action explains the reason and opens this app's details page.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 2) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            } else {
                if (!PermissionHelper.hasPermission(this,Manifest.permission.READ_PHONE_STATE)){
                    showSnackbar("To auto-pause music during phone call need" +
                            " permission to read phone state.", "SETTINGS",new View.OnClickListener(){
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.fromParts("package", MainActivity.this.getPackageName(), null));
                            // Starts the settings page as a new task, separate from this one.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            MainActivity.this.startActivity(intent);

                        }
                    });
                }
            }
        }
    }

    /**
     * Lost external storage ends the app: resources are released and the activity finishes. The
     * flag is cleared because no recreation is pending once the activity is visible again.
     */
    @Override
    public void onResume() {
        super.onResume();


        isStorageMounted = storageChecker.isExternalStorageMounted();
        if (!isStorageMounted){
            Toast.makeText(getApplicationContext(),R.string.external_storage_unavailable,Toast.LENGTH_SHORT).show();
            releaseMusicResources();
            System.gc();
            Log.d("MainActivity", "Exited From Audio Book App");
            finish();
        }
        orientationChanged = false;
    }

    /**
     * Saves the flag so that after recreation onCreate skips the ad setup, the permission request
     * and the intent or remote config handling.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        orientationChanged = true;
        Log.d("MainActivity", "onSave instace state");
        outState.putBoolean("ORIENTATION_CHANGED", true);
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    @Override
    protected void onUserLeaveHint()
    {
        super.onUserLeaveHint();
        Log.d("MainActivity", "onUserLeaveHint is call");
    }

}
