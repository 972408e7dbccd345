/*
 * Runs a queue of chapter downloads from an activity whose queue, task pool, counters and toast
 * map are static, so they outlive any one instance of it. onCreate calls loadQueue, which either
 * clears that state when no task is running or rebuilds toasts for unfinished entries, and then
 * enqueues one chosen chapter or every chapter of a book named in the intent. Each queued index
 * gets a CustomToast in progressToasts and a DownloadTask at the same index in taskPool.
 * startNextDownload launches tasks in index order, at most maxConcurrent at a time. Each task
 * streams its file, reports through updateItemProgress and, when it ends, frees its slot and pulls
 * the next index.
 */
package com.renmebex.reiki_music_free;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import unnamed.AppUtilities;
import unnamed.AudioBookDatabase;
import unnamed.Chapter;
import unnamed.ChapterListFragment;
import unnamed.Constants;
import unnamed.CustomToast;
import unnamed.FileUtilities;
import unnamed.NotificationHelper;
import unnamed.XmlImporter;

public class DownloadManagerNewActivity extends AppCompatActivity{

    public static String defaultText = "";
    /**
     * Asked for its selected chapter in loadQueue when the caller is ChapterListActivity.
     */
    ChapterListActivity chapterList = new ChapterListActivity();
    static AudioBookDatabase trackStore;
    /**
     * Index into trackQueue of the next task to launch; it only grows, except when it is reset to
     * 0 while no task is active.
     */
    public static int nextIndex; // next to be executed
    /**
     * Raised only in startNextDownload and lowered on cancel or completion; every decrement is
     * guarded so it stays at or above zero.
     */
    public static int activeCount; // current active tasks
    public static int maxConcurrent = 3;
    /**
     * Raised on a successful download and, in startTask, for chapters whose stored status is 1;
     * feeds the remaining count shown in notifications.
     */
    public static int completedCount; // finished downloads
    int startPosition;
    XmlImporter xmlImporter = new XmlImporter(this);
    Intent updateIntent = new Intent("com.renmebex.reiki_music_free.updateui");
    public static NotificationHelper notificationHelper;
    public static Activity activity;
    public static Context appContext;
    public static boolean isActive;
    /**
     * Keyed by queue index written as a decimal string; onDestroy sets it to null and startTask
     * creates it again when needed.
     */
    public static HashMap<String, CustomToast> progressToasts;
    Button cancelButton;
    Button closeButton;
    LinearLayout snackbarAnchor;
    String sourceKey;
    /**
     * Queue indexes, as strings, that cancelTask has closed; loadQueue does not rebuild toasts for
     * them.
     */
    public static ArrayList<String> finishedIndexes;
    /**
     * Chapter ids recorded by cancelTask; startNextDownload steps over entries with these ids, and
     * the remaining count subtracts its size.
     */
    public static ArrayList<Integer> skippedIds;
    /**
     * Read from the "keepActivityOpen" extra, default true; when false, startTask finishes the
     * activity.
     */
    boolean keepOpen;
    /**
     * Entry i is the task for trackQueue entry i; AsyncTask runs each task at most once, so each
     * index is launched once.
     */
    public static ArrayList<DownloadTask> taskPool;
    public static ArrayList<Chapter> trackQueue;
    FileUtilities fileUtilities = new FileUtilities();
    AppUtilities bannerHelper;
    String callerName = "";

    /**
     * Sets the toast's message and percentage, then chooses its final state from the text: a
     * complete message shows play and hides the progress bar, an aborted message hides the
     * progress bar, and an already-exists message only hides cancel. A missing toast or map, or a
     * non-numeric progress, throws, and the catch prints the exception and swallows it.
     */
    public void updateItemProgress(String result, int index, String progress) {
        Log.d("Download Progress", result);
        try {
            CustomToast prog = progressToasts.get("" + index);
            prog.setMessage(result);
            prog.setProgress(Integer.parseInt(progress));
            if (result.contains(appContext.getResources().getString(R.string.toast_download_complete))) {
                prog.showPlayButton();
                prog.hideProgress();
            } else if (result.contains(appContext.getResources().getString(R.string.toast_download_aborted))) {
                prog.hideProgress();
            } else if (!result.contains(appContext.getResources().getString(R.string.toast_download_exists))) {
                return;
            }
            prog.hideCancelButton();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True only when the list exists and holds the id; contains compares boxed ids by equals, that
     * is, by value.
     */
    public boolean isSkipped(Integer trackId){

        if(skippedIds!=null && skippedIds.size()>0 && skippedIds.contains(trackId)){
            return true;
        }else{
            return false;
        }
    }

    /**
     * Linear scan that compares chapter ids with equals; a null queue gives false.
     */
    public boolean isQueued(Chapter track){

        if(trackQueue!=null){
            for(int i=0;i<trackQueue.size();i++)
            if(track.getId().equals(trackQueue.get(i).getId()))
            return true;
        }else{
            return false;
        }
        return false;
    }


    /**
     * The four lists must either all exist or be allocated together, because later steps index
     * into all of them by the same position.
     */
    public void loadQueue(){

        if(trackQueue!=null && taskPool!=null && skippedIds!=null){
            // With nothing running, the old queue is thrown away, so the loop below finds nothing
            // to restore.
            if(activeCount==0){
                trackQueue.clear();
                nextIndex = 0;
                completedCount = 0;
                skippedIds.clear();
                notificationHelper.resetNotifications();
                finishedIndexes.clear();
            }
            for (int i = 0; i < trackQueue.size(); i++) {
                if (!finishedIndexes.contains("" + i) && !isSkipped(trackQueue.get(i).getId())) {
                    // true means the task at this index already sits in taskPool, so only its
                    // toast is rebuilt.
                    startTask(i,true);
                }
            }
        }else{
            // Also reached after onDestroy has set taskPool to null; all four lists are then
            // replaced.
            taskPool = new ArrayList<>();
            trackQueue = new ArrayList<>();
            skippedIds = new ArrayList<>();
            finishedIndexes =  new ArrayList<>();
        }

        // The caller name is matched without regard to case; a null or unrecognised name enqueues
        // nothing.
        if(getIntent().getBooleanExtra(Constants.IntentKeys.downloadOnlySelectedChapterKey,false)){
            callerName = getIntent().getStringExtra(Constants.IntentKeys.callingActivityKey);
            if(callerName!=null){
            if(callerName.equalsIgnoreCase("ChapterListActivity")){
                Chapter selected= chapterList.getSelectedChapter();
                enqueueTrack(selected);
            }else if(callerName.equalsIgnoreCase("ChapterListFragment")){
                Chapter selected = new ChapterListFragment().getCurrentChapter();
                enqueueTrack(selected);
            } }
        }else{
            sourceKey = getIntent().getStringExtra(Constants.IntentKeys.selectedBookKey);
            enqueueTracksFromSource();
        }

        if(notificationHelper!=null){
            // For example, with 10 queued, 3 completed and 2 skipped, the notification shows 5
            // remaining.
            int remaining = trackQueue.size() - (completedCount+skippedIds.size());
            notificationHelper.showDownloadStatus(getResources().getString(R.string.notification_track_title), appContext.getResources().getString(R.string.notification_track_description_downloaded)+completedCount+"  "+appContext.getResources().getString(R.string.notification_track_description_remaing)+remaining, "TRACK DOWNLOADED");
        }
    }

    public void refreshNotifier(){
        if(notificationHelper!=null) {
            notificationHelper.resetNotifications();

        }
    }

    /**
     * add(index, …) inserts and shifts any later tasks; callers pass trackQueue.size()-1, which
     * appends while the pool stays as long as the queue.
     */
    public void createTask(int index) {

        DownloadTask asyncTask = new DownloadTask();
        taskPool.add(index,asyncTask);
        Log.d("createAsycPool", "" + index);
    }


    /**
     * Chooses by the chapter's stored status: status 0 gets a toast at 0% with the start message,
     * status 1 gets a toast with play shown and progress hidden and is counted as completed. Any
     * other status gets no toast and no task. It needs trackStore, notificationHelper and
     * appContext, which onCreate sets before loadQueue.
     */
    public boolean startTask(int index, boolean isPausedReload) {

        if(trackStore.getChapterStatus(trackQueue.get(index).getId())==0){
            if(progressToasts==null){
                progressToasts = new HashMap<>();
                Log.d("Download queue updated", "New item added in queue. Hash Map created ");
            }

             notificationHelper.showDownloadStatus(getResources().getString(R.string.notification_track_title), appContext.getResources().getString(R.string.notification_track_description_downloaded)+completedCount+"  "+appContext.getResources().getString(R.string.notification_track_description_remaing)+(trackQueue.size()-(completedCount+skippedIds.size())), "TRACK DOWNLOADED");

            CustomToast prog = new CustomToast(appContext,R.id.layout_item_download_custom_toast);
            progressToasts.put("" + index, prog);
            prog.addToast(trackQueue.get(index).getTitle() + " " + getResources().getString(R.string.toast_download_start));
            prog.setDownloadId("" + index);
            prog.setProgress(0);
            prog.hidePlayButton();
            // On a reload the task already exists at this index, so a second one must not be
            // inserted.
            if(!isPausedReload) {
                createTask(index);
            }
        } else if(trackStore.getChapterStatus(trackQueue.get(index).getId())==1 ) {
            if (progressToasts == null) {
                progressToasts = new HashMap<>();

                Log.d("Download queue updated", "Download Hash Map created ");
            }

            CustomToast prog = new CustomToast(appContext,R.id.layout_item_download_custom_toast);
            progressToasts.put("" + index, prog);
            prog.addToast(trackQueue.get(index).getTitle());
            prog.setDownloadId("" + index);
            prog.setProgress(0);
            prog.showPlayButton();
            prog.hideProgress();
            if(!isPausedReload) {
                // Counted when it is enqueued, so the notification below already includes it.
                completedCount++;

                createTask(index);

            }

            notificationHelper.showDownloadStatus(getResources().getString(R.string.notification_track_title), appContext.getResources().getString(R.string.notification_track_description_downloaded)+completedCount+"  "+appContext.getResources().getString(R.string.notification_track_description_remaing)+(trackQueue.size()-(completedCount+skippedIds.size())), "TRACK DOWNLOADED");


        }

        // When false, the activity closes after the first chapter this call handles; the rest of
        // the enqueue call still runs.
        if(!keepOpen){
            this.finish();
        }

        return true;
    }

    /**
     * A new chapter is appended and given a toast and task. A queued chapter that was skipped is
     * appended again as a new entry, so one chapter can occupy two indexes. A queued, unskipped
     * chapter only shows a toast and returns false.
     */
    public boolean enqueueTrack(Chapter chapter){
        if(!isQueued(chapter)){
            trackQueue.add(chapter);
            startTask((trackQueue.size()-1),false);
        }else{
            if(isSkipped(chapter.getId())){
                trackQueue.add(chapter);
                startTask((trackQueue.size()-1),false);
                // getId returns an object (isQueued calls equals on it), so this is remove(Object)
                // and drops the id by value. It has to run before startNextDownload, which would
                // otherwise step over the new entry because it has the same id.
                skippedIds.remove(chapter.getId());
            }else{
                Toast.makeText(this.getApplicationContext(),this.getResources().getString(R.string.downloadqueue_track_already_queued), Toast.LENGTH_SHORT).show();
                return false;

            }
        }
        startNextDownload();
        return true;
    }

    /**
     * Cancels running or pending tasks; activeCount drops once for each pool entry, whatever that
     * entry's status, and never below zero.
     */
    public void cancelAllTasks(){
        if (taskPool != null && taskPool.size() > 0) {

            Log.d("Cancel all async", "Pool size = "+taskPool.size());
            for (int i = 0; i < taskPool.size(); i++) {

                Log.d("Async cancel", i+" cancel");
                if (taskPool.get(i).getStatus() == AsyncTask.Status.RUNNING || taskPool.get(i).getStatus() == AsyncTask.Status.PENDING)
                    taskPool.get(i).cancel(true);
                if(activeCount!=0)
                activeCount--;
            }
        }
    }

    /**
     * Only a running task is cancelled. The entry's index is always added to finishedIndexes, and
     * its id goes into skippedIds when the chapter's own status is 0. An index out of range for
     * either list falls into the catch; any other exception is ignored.
     */
    public void cancelTask(int index) {
        if (taskPool != null ) {
            try {
                Log.d("Asyc Cancelled", "At " + index + ". Status = "+taskPool.get(index).getStatus());
                if ((taskPool.get(index).getStatus() == AsyncTask.Status.RUNNING))
                {
                    taskPool.get(index).cancel(true);
                    if(activeCount!=0)
                    activeCount--;
                }
                if(trackQueue.get(index).getStatus()==0){
                    skippedIds.add(trackQueue.get(index).getId());
                }
                finishedIndexes.add(""+index);

                int remaining = trackQueue.size()-(completedCount+skippedIds.size());
                notificationHelper.showDownloadStatus(appContext.getResources().getString(R.string.notification_track_title), appContext.getResources().getString(R.string.notification_track_description_downloaded)+completedCount+"  "+appContext.getResources().getString(R.string.notification_track_description_remaing)+remaining, "TRACK DOWNLOADED");


                // A slot is free again only if the cancellation above lowered activeCount.
                if (nextIndex < trackQueue.size() && activeCount < maxConcurrent && nextIndex < trackQueue.size())
                    startNextDownload();
            } catch (Exception e) {
                if (e instanceof IndexOutOfBoundsException)
                    trackQueue.remove(index);
            }
        }
    }

    /**
     * Called from onResume, so the header and both listeners are set again on every resume.
     */
    public void bindButtons() {
        ImageButton goBackButton = (ImageButton) findViewById(R.id.btnBack);
        ImageButton menuButton = (ImageButton) findViewById(R.id.btnOverflow);
        TextView headerTitle = (TextView) findViewById(R.id.tvHeader);
        headerTitle.setText(getResources().getString(R.string.player_menu_download_manager));
        goBackButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        menuButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                openOptionsMenu();
            }
        });
    }


    public void onBackPressed() {
        super.onBackPressed();
        Log.d("OnBackPress", "OnBackPress");
    }

    /**
     * Launches from nextIndex onward and calls itself until maxConcurrent tasks are running or the
     * queue runs out. For example, with 5 queued, none active and a limit of 3, it starts indexes
     * 0 to 2, leaving nextIndex 3 and activeCount 3; each onPostExecute then frees a slot and
     * calls it again.
     */
    public void startNextDownload(){
        if (nextIndex >= trackQueue.size())
            return;

        // Replaces the static trackStore with a new database object on every call.
        trackStore = new AudioBookDatabase(appContext);
        String bookName = trackStore.getBookName(trackQueue.get(nextIndex).getBookId());

        // demo books are fetched from the test location
        String trackUrl;
        // A book name containing "Demo" or "demo" takes the test base path; both URLs end in the
        // file name and the extension.
        if(bookName.contains("Demo")||bookName.contains("demo")) {
            trackUrl = appContext.getResources().getString(R.string.subfolderimagepath_test)+trackQueue.get(nextIndex).getFileName()+ Constants.FileExtensions.sofExtension;
        }else {
            trackUrl = appContext.getResources().getString(R.string.subfolderimagepath) + trackQueue.get(nextIndex).getFileName() + Constants.FileExtensions.sofExtension;
        }
        if (!isSkipped(trackQueue.get(nextIndex).getId())) {
            if (activeCount < maxConcurrent && nextIndex < trackQueue.size()) {

                // Parameters are the URL, the index as a string and the book name; the pool
                // executor lets up to the limit run in parallel rather than one after another.
                taskPool.get(nextIndex).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{trackUrl, "" + nextIndex, bookName});
                nextIndex++;
                activeCount++;
                if (nextIndex >= trackQueue.size())
                    return;
            } else
                return;
        } else {
            // Skipped entries use no slot and just move the cursor on.
            nextIndex++;
            if (nextIndex >= trackQueue.size())
                return;
        }
        startNextDownload();
    }

    /**
     * appContext, trackStore and notificationHelper must be set before loadQueue, since startTask
     * uses all three.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_manager_new);
        bannerHelper = new AppUtilities();
        bannerHelper.setupToolbar(this,R.id.banner);
        appContext = this;
        cancelButton = (Button) findViewById(R.id.btnCancelDownloadAll);
        closeButton = (Button) findViewById(R.id.btnCancelCloseActivity);
        isActive = true;
        activity = this;
        trackStore = new AudioBookDatabase(appContext);
        snackbarAnchor = (LinearLayout) findViewById(R.id.layoutSnacbarAnchor);
        notificationHelper = new NotificationHelper(DownloadManagerNewActivity.this);
        startPosition = getIntent().getIntExtra(Constants.IntentKeys.appVersionKey, 0);
        keepOpen = getIntent().getBooleanExtra("keepActivityOpen",true);

        loadQueue();

        // Works like cancelAllTasks, and also marks each cancelled toast as aborted and announces
        // the abort in a notification and a snackbar.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (taskPool != null && taskPool.size() > 0) {

                    Log.d("Download cancel", ""+taskPool.size());
                    for (int i = 0; i < taskPool.size(); i++) {
                        if(taskPool.get(i).getStatus() == AsyncTask.Status.RUNNING || taskPool.get(i).getStatus() == AsyncTask.Status.PENDING) {
                            taskPool.get(i).cancel(true);
                            Log.d("Asych cancel","No="+i+"status=" + taskPool.get(i).getStatus() + " - Preparing to cancel");
                            updateItemProgress(trackQueue.get(i).getTitle() + " " + appContext.getResources().getString(R.string.toast_download_aborted), i, "0");
                        }
                        if(activeCount!=0)
                        activeCount--;
                    }
                    notificationHelper.showDownloadStatus(getResources().getString(R.string.notification_track_status_aborting), "", "TRACK DOWNLOAD FAILED");
                    Snackbar.make(snackbarAnchor, appContext.getResources().getString(R.string.notification_track_status_aborting), Snackbar.LENGTH_LONG).show();

                }
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DownloadManagerNewActivity.this.finish();
            }
        });

    }

    public void onDestroy() {
        Log.d("onDestroy", "onDestroy");
        isActive = false;
        // Set to null on every destroy; isActive false stops running tasks from touching the
        // toasts, since onProgressUpdate checks it.
        progressToasts =null;

        // Shared state is cleared only when nothing is running; otherwise the queue stays for the
        // tasks still working.
        if(activeCount == 0){
            Log.d("onDestroy", "onDestroy pool counter got zero");
            trackQueue.clear();
            nextIndex = 0;
            // Set to null rather than cleared, which sends the next loadQueue into its allocation
            // branch.
            taskPool = null;
            completedCount = 0;
            skippedIds.clear();
            notificationHelper.resetNotifications();
            finishedIndexes.clear();
        }else if(nextIndex < trackQueue.size() && activeCount < maxConcurrent)
            notificationHelper.showDownloadStatus(appContext.getResources().getString(R.string.notification_track_title), appContext.getResources().getString(R.string.notification_track_description_downloaded)+completedCount+"  "+appContext.getResources().getString(R.string.notification_track_description_remaing)+(trackQueue.size()-(completedCount+skippedIds.size())), "TRACK DOWNLOADED");

        super.onDestroy();
    }

    public void onResume() {
        super.onResume();
        bindButtons();
    }
    /**
     * Applies enqueueTrack's rules to every chapter stored under sourceKey, but ignores
     * already-queued chapters without a toast and calls startNextDownload once at the end; a null
     * or empty result does nothing.
     */
    public void enqueueTracksFromSource(){
        Chapter chapters[] = trackStore.getChapters(sourceKey);
        if (chapters != null && chapters.length > 0) {

            for (int i = 0; i < chapters.length; i++) {
                if(!isQueued(chapters[i])){
                    trackQueue.add(chapters[i]);
                    startTask((trackQueue.size()-1),false);
                }else{
                    if(isSkipped(chapters[i].getId())){
                        trackQueue.add(chapters[i]);
                        startTask((trackQueue.size()-1),false);
                        skippedIds.remove(chapters[i].getId());
                    }
                }
            }
            startNextDownload();
        }
    }


    /**
     * A raw AsyncTask: its parameters are a String[] of URL, index and book name; progress is
     * either {percent} or {"-1", message}; the result is a Boolean.
     */
    class DownloadTask extends AsyncTask {
        int downloadItemIndex;
        String bookName;
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Runs instead of onPostExecute when the task is cancelled, so it does not free a slot;
         * cancelTask and the cancel paths do that.
         */
        protected void onCancelled() {
            super.onCancelled();
            updateItemProgress(trackQueue.get(downloadItemIndex).getTitle() + " " + appContext.getResources().getString(R.string.toast_download_aborted), downloadItemIndex, "0");
        }

        protected Object doInBackground(Object... items) {
            // The cast works because startNextDownload passes a String[] as the varargs array
            // itself.
            String[] params = (String[])items;
            downloadItemIndex = Integer.parseInt(params[1]);
            bookName = params[2];

            publishProgress(new String[]{"-1",trackQueue.get(downloadItemIndex).getTitle() + " " + appContext.getResources().getString(R.string.toast_download_loading)});
            Log.d("Download Manager", "path .system data/SO/android/secured");
            Log.d("Download Manager", "progress " + trackQueue.get(downloadItemIndex).getBookId());
            // May return null when storage is unavailable; the resulting exception reaches the
            // catch below and is reported as a failure.
            File  albumDirectory = getExternalFilesDir(".system data/SO/android/secured/" + bookName);
            try {

                URL url = new URL(params[0].replaceAll(" ","%20"));
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                // A HEAD request reads only the size. An empty Accept-Encoding keeps the platform
                // from asking for a compressed body, so the length matches the bytes written.
                urlConnection.setRequestMethod("HEAD");
                urlConnection.setRequestProperty("Accept-Encoding", "");
                // Is -1 when the server sends no length; the final length check then fails, the
                // file is deleted and a failure is reported.
                int fileSize = urlConnection.getContentLength();
                File f = new File(albumDirectory.getAbsolutePath() + "/"+trackQueue.get(downloadItemIndex).getFileName()+ Constants.FileExtensions.sofExtension);

                // A file on disk with exactly the expected length is marked up to date and returns
                // false, so onPostExecute does not count it again.
                if(f.exists() && f.length() == urlConnection.getContentLength()){
                    Log.e("Download Asyc","file is already downloaded");
                    publishProgress(new String[]{"-1", trackQueue.get(downloadItemIndex).getTitle() + " " + appContext.getResources().getString(R.string.toast_download_exists)});
                    new AudioBookDatabase(appContext).setChapterUptodate(trackQueue.get(downloadItemIndex).getTitle(),bookName);
                    return false;
                }else if(f.isDirectory()){
                    f.delete();
                }

                // A second, plain GET fetches the body; the HEAD connection above is used only for
                // its length.
                InputStream in = new BufferedInputStream(url.openStream(), 100000);

                OutputStream out = new FileOutputStream(albumDirectory.getAbsolutePath() + "/"+trackQueue.get(downloadItemIndex).getFileName()+Constants.FileExtensions.sofExtension);

                byte data[] = new byte[2048];
                long total = 0;
                int count;
                while ((count = in.read(data)) != -1) {

                    // Cancellation is checked once per 2048-byte chunk; a partial file whose
                    // length differs from the expected size is deleted.
                    if (isCancelled()) {
                        publishProgress(new String[]{"-1", trackQueue.get(downloadItemIndex).getTitle() + " " + appContext.getResources().getString(R.string.toast_download_aborted)});
                        out.flush();out.close();in.close();
                        if(f.exists()&& f.length() != urlConnection.getContentLength()) {
                            f.delete();
                        }
                        if(f.isDirectory()){
                            f.delete();
                        }
                        return false;
                    }
                    total += count;
                    // total is a long, so total*100 cannot overflow; after 204800 bytes of a
                    // 512000-byte file it reports 40.
                    publishProgress(new String[]{(int) (total*100/fileSize) + ""});

                    out.write(data, 0, count);
                }
                out.flush();
                out.close();
                in.close();
                // A transfer that ends early leaves a shorter file, which is deleted and reported
                // as a failure.
                if(f.length()==fileSize) {
                    new AudioBookDatabase(appContext).setChapterUptodate(trackQueue.get(downloadItemIndex).getTitle(),bookName);
                    publishProgress(new String[]{"-1",trackQueue.get(downloadItemIndex).getTitle() + " " + appContext.getResources().getString(R.string.toast_download_complete)});
                }else{
                    Log.d("New download manager","File downlaod completed");
                    f.delete();
                    publishProgress(new String[]{"-1",trackQueue.get(downloadItemIndex).getTitle() + " " + appContext.getResources().getString(R.string.toast_download_fail)});
                    return false;
                }
                return true;
            } catch (Exception ex) {
                Log.d("New download manager","ERROR...."+ex.getMessage()+"--->"+ex.toString());
                publishProgress(new String[]{"-1",trackQueue.get(downloadItemIndex).getTitle() + " " + appContext.getResources().getString(R.string.toast_download_fail)});
                return false;
            }
        }

        /**
         * "-1" marks a status message shown at 0%; any other first value is a percentage shown
         * under the chapter title. Both are skipped once the activity is destroyed.
         */
        protected void onProgressUpdate(Object[] items) {
            super.onProgressUpdate(items);
            String[] values = (String[]) items;
            if(values[0].equals("-1")){
                if(isActive) {
                    updateItemProgress(values[1], downloadItemIndex, "0");
                }
            }else {
                if(isActive) {
                    updateItemProgress(trackQueue.get(downloadItemIndex).getTitle(), downloadItemIndex, values[0]);
                }
            }
        }

        /**
         * Receives false for existing, failed and aborted downloads, and true only for a verified
         * new file.
         */
        protected void onPostExecute(Object obj) {
            super.onPostExecute(obj);
            boolean succeeded = (Boolean) obj;
            if(activeCount!=0)
            activeCount--;
            if (succeeded) {
                completedCount++;

                int remaining = trackQueue.size() - (completedCount+skippedIds.size());
                notificationHelper.showDownloadStatus(appContext.getResources().getString(R.string.notification_track_title), appContext.getResources().getString(R.string.notification_track_description_downloaded)+completedCount+"  "+appContext.getResources().getString(R.string.notification_track_description_remaing)+remaining, "TRACK DOWNLOADED");

                // Sent only after a successful new download, not when the file already existed.
                sendBroadcast(updateIntent);
            }else{
                Log.d("Async Post Execute","Pool Counter = "+activeCount);
            }
            // Pulls the next index only if one remains, a slot is free and the queue holds more
            // than one entry.
            if (nextIndex < trackQueue.size() && activeCount < maxConcurrent && trackQueue.size()>1) {
                startNextDownload();
            }
        }
    }
}
