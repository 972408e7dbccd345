/*
 * Refreshes or deletes the locally stored image data, driven by the intentAction extra. onCreate
 * first runs ClearImageCacheTask, which empties Glide's memory and disk caches and, for
 * clearImages, deletes the selected book's images and closes the screen; any other action then
 * starts DownloadImagesDataTask. That task checks the server with a HEAD request, downloads the
 * image XML file into app-specific external storage and keeps it only when its length matches the
 * reported size. Its onPostExecute imports the file, records the update date, refreshes Remote
 * Config and closes the screen.
 */
package com.renmebex.reiki_music_free.images;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.renmebex.reiki_music_free.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import unnamed.FetchTask;
import unnamed.RemoteConfig;
import unnamed.RemoteConfigSettings;
import unnamed.TaskCompleteListener;
import unnamed.DateFormatter;
import unnamed.Constants;
import unnamed.AudioBookDatabase;
import unnamed.AppUtilities;
import unnamed.XmlImporter;

public class ImageXmlDownloaderActivity extends AppCompatActivity {
    TextView titleText,statusText;
    private ProgressBar progressBar;
    ImageButton backButton,optionButton,hiddenButton;
    AppUtilities viewHelper = new AppUtilities();
    DownloadImagesDataTask dataTask;
    XmlImporter xmlImporter;
    DateFormatter dateFormatter;
    AudioBookDatabase imageRepository;
    /**
     * Set only from the selectedBookName extra when intentAction is present; callers that omit the
     * extra, such as the grid's download prompt, leave it null.
     */
    String selectedBookName = null;

    /**
     * Developer mode is switched on before being read back, so the fetch normally uses a zero
     * cache expiration and goes to the server. The completion listener runs on AsyncTask's thread
     * pool, not the UI thread. On success the fetched values are activated, and only for a
     * non-null bookName is the images XML version string saved in preferences under the same key
     * it was read from.
     */
    private void refreshRemoteConfig(final String bookName){
        final RemoteConfig remoteConfig = RemoteConfig.getInstance();
        RemoteConfigSettings settings = new RemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(true)
                .build();
        remoteConfig.setConfigSettings(settings);
        // 3600 is passed unless the chained developer-mode check holds, in which case 0 is passed.
        long cacheExpiration = 3600;
        if (remoteConfig.getInfo().getConfigSettings().isDeveloperModeEnabled()) {
            cacheExpiration = 0;
        }
        remoteConfig.fetch(cacheExpiration)
                .addOnCompleteListener(AsyncTask.THREAD_POOL_EXECUTOR,new TaskCompleteListener<Void>() {
                    @Override
                    public void onComplete(FetchTask<Void> task) {
                        if (task.isSuccessful()) {
                            remoteConfig.activateFetched();
                            AppUtilities preferenceHelper = new AppUtilities();
                            if(bookName != null) {
                                String newVersion = remoteConfig.getString(Constants.imagesXmlVersionKey);
                                preferenceHelper.putStringPreference(getApplicationContext(), Constants.imagesXmlVersionKey, newVersion);
                            }
                        }
                    }
                });
    }

    /**
     * A fresh task is created on each call because an AsyncTask instance can run only once; if
     * starting it throws, the user sees a toast and the screen closes.
     */
    public void startDownload(){
        try {
            dataTask = new DownloadImagesDataTask();
            dataTask.execute();
        }
        catch(Exception ex){
            ex.printStackTrace();
            Toast.makeText(getApplicationContext(),"Unexpected Error",Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_datafetch);

        optionButton = (ImageButton)viewHelper.setupToolbar(this, R.id.my_toolbar).findViewById(R.id.optionBtn);
        optionButton.setVisibility(View.GONE);
        titleText = (TextView)findViewById(R.id.toolbar_title);
        statusText = (TextView)findViewById(R.id.statusText);
        backButton = (ImageButton)findViewById(R.id.backBtn1);
        hiddenButton = (ImageButton)findViewById(R.id.hidden_button);
        progressBar = (ProgressBar)findViewById(R.id.progressBar);

        hiddenButton.setVisibility(View.INVISIBLE);
        getSupportActionBar().setTitle("Image Manager");
        statusText.setVisibility(View.VISIBLE);
        xmlImporter = new XmlImporter(getApplicationContext());
        imageRepository = new AudioBookDatabase(getApplicationContext());
        dateFormatter = new DateFormatter(getApplicationContext());
        // Any non-null action other than clearImages (compared ignoring case) leads to a download;
        // a missing action closes the screen with a toast.
        String intentAction = getIntent().getStringExtra("intentAction");
        if(intentAction != null){
            selectedBookName = getIntent().getStringExtra("selectedBookName");
            if("clearImages".equalsIgnoreCase(intentAction)){
                statusText.setText("Deleting images...");
            }
            else statusText.setText("Getting image data from our server...");
            // first we have to clear the cache....
            ClearImageCacheTask clearImageCacheTask = new ClearImageCacheTask();
            // Cache clearing runs before either action, and the download is started only from this
            // task's onPostExecute, so the two never overlap.
            clearImageCacheTask.execute(intentAction);
        }
        else{
            // no intentAction found
            Toast.makeText(getApplicationContext(),"Unexpected error occurred",Toast.LENGTH_SHORT).show();
            finish();
        }

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onResume(){
        super.onResume();
    }

    public class ClearImageCacheTask extends AsyncTask<String,Integer,String> {

        /**
         * Returns the action unchanged so onPostExecute can choose between closing and
         * downloading.
         */
        protected String doInBackground(String... actions) {
            Log.d("ClearImageCacheAsync","doInBackground");
            String intentAction = actions[0];
            // clearDiskCache() runs on the worker thread, while clearMemory() runs earlier on the
            // UI thread in onPreExecute.
            Glide.get(getApplicationContext()).clearDiskCache();
            if("clearImages".equalsIgnoreCase(intentAction)){
                // Deletion runs on the worker thread and passes selectedBookName as given, which
                // is null when no extra was sent.
                imageRepository.deleteImages(selectedBookName);
            }
            return intentAction;
        }

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.bringToFront();
            Log.d("ClearImageCacheAsync","onPreExecute");
            super.onPreExecute();
            // Glide requires clearMemory on the main thread and clearDiskCache off it, which is
            // why the two clears sit in different callbacks.
            Glide.get(getApplicationContext()).clearMemory();
        }

        @Override
        protected void onPostExecute(String intentAction) {
            progressBar.setVisibility(View.GONE);
            Log.d("ClearImageCacheAsync","onPostExecute");
            super.onPostExecute(intentAction);
            // For clearImages the screen closes after a toast; for every other action the download
            // starts only now, after the caches are empty.
            if("clearImages".equalsIgnoreCase(intentAction)){
                Toast.makeText(getApplicationContext(),"Images cleared",Toast.LENGTH_SHORT).show();
                finish();
            }
            else startDownload();
        }
    }

    public class DownloadImagesDataTask extends AsyncTask<String, String, String> {
        boolean success = false;
        /**
         * True only when an active network exists and reports itself connected; the server's
         * reachability is tested later by the HEAD request.
         */
        private boolean isNetworkAvailable() {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            return activeNetworkInfo != null && activeNetworkInfo.isConnected();
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            Log.d("ImageXml","downloading cancel...");
            progressBar.setVisibility(View.GONE);
        }

        protected String doInBackground(String... urls) {
            Log.d("GetImagesDataAsync","doInBackground");
            boolean networkAvailable = isNetworkAvailable();
            Log.d("ImageXml","downloading started");
            try {
                if(networkAvailable){
                    Log.d("ImageXml","connecting.........................");
                    // getExternalFilesDir creates the directory itself when it can; mkdir creates
                    // only the last level if it is still absent.
                    File directorySO = new File(getExternalFilesDir(".system data/SO/android/secured/images").getAbsolutePath());
                    if(!directorySO.exists()){
                        directorySO.mkdir();
                    }

                    // Spaces in the joined resource strings become %20 so the URL can be
                    // requested; other characters are left as they are.
                    URL imageUrl = new URL((getResources().getString(R.string.originUrl)+getResources().getString(R.string.imageXmlFileName)).replaceAll(" ","%20"));

                    // setFollowRedirects is static, so turning redirects off applies to every
                    // HttpURLConnection created in the process from then on, and a redirect reply
                    // here counts as not OK.
                    HttpURLConnection.setFollowRedirects(false);
                    HttpURLConnection con =  (HttpURLConnection) imageUrl.openConnection();
                    // HEAD fetches only the headers, which supply the Content-Length used for
                    // progress and the final size check; the body is read later through a separate
                    // openStream connection.
                    con.setRequestMethod("HEAD");
                    con.setConnectTimeout(10000);
                    if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        Log.d("ImageXml","connected........");
                        int serverfileLength = con.getContentLength();
                        Log.d("ImageXml","serverfileLength........"+serverfileLength);

                        File xmlfile = new File(directorySO.getAbsolutePath() + "/" + getResources().getString(R.string.imageXmlFileName));
                        // Any earlier file or directory at that path is removed, so the file is
                        // always downloaded fresh and the check below sees length 0.
                        if(xmlfile.isDirectory())xmlfile.delete();
                        if(xmlfile.exists())xmlfile.delete();
                        if(!xmlfile.exists() && xmlfile.length() != con.getContentLength()){
                            int count;
                            InputStream input = new BufferedInputStream(imageUrl.openStream(), 100000);
                            OutputStream output = new FileOutputStream(directorySO.getAbsolutePath() + "/" + getResources().getString(R.string.imageXmlFileName));
                            byte data[] = new byte[2048];
                            long total = 0;
                            int progress = 0;
                            while ((count = input.read(data)) != -1) {
                                if (isCancelled()) {
                                    // flushing output
                                    output.flush();
                                    // closing streams
                                    output.close();
                                    input.close();
                                    continue;
                                }
                                total +=count;
                                // Example: for a 40960-byte file, after two 2048-byte reads total
                                // is 4096 and progress is 10. When the server sends no length,
                                // getContentLength is -1, progress turns negative, and it is reset
                                // to 0 along with total.
                                progress = (int)(total * 100 / serverfileLength);
                                if(progress <0){progress=0;total=0;}
                                // These numeric strings reach onProgressUpdate, which ignores
                                // them; only the two error texts produce a toast.
                                publishProgress("" + progress);
                                Log.d("ImageXml", "progress status :" + progress);
                                output.write(data, 0, count);
                            }
                            // flushing output
                            output.flush();
                            // closing streams
                            output.close();
                            input.close();
                        }
                        // The download counts only if the saved size equals the HEAD
                        // Content-Length; a mismatch, including an unknown length of -1, deletes
                        // the file so the import never reads a partial copy.
                        if(xmlfile.length() == con.getContentLength()){
                            success =true;
                        }
                        else{
                            xmlfile.delete();
                        }
                    }
                    else{
                        Log.e("ImageXml","connection time out");
                    }
                }
                else{
                    // Reached when no connected network exists; the published text makes
                    // onProgressUpdate show the no-connection toast.
                    Log.e("ImageXml","connection time out");
                    publishProgress("CONNECTION TIME OUT");
                }
            } catch (Exception e) {
                // Any failure is only logged; success stays false, so onPostExecute shows the
                // fetch-error toast.
                Log.d("ImageXml","ERROR...."+e.getMessage()+"--->"+e.toString());
            }
            // The return value carries nothing; the outcome reaches onPostExecute through the
            // success field.
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.d("GetImagesDataAsync","onPreExecute");
            progressBar.setVisibility(View.VISIBLE);
            progressBar.bringToFront();
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            super.onProgressUpdate(progress);
            if(progress[0].equals("NO INTERNET") || progress[0].equals("CONNECTION TIME OUT")) {
                Toast.makeText(getApplicationContext(),getResources().getString(R.string.noConnectionFound),Toast.LENGTH_SHORT).show();
            }
        }

        @SuppressWarnings("deprecation")
        @Override
        protected void onPostExecute(String result) {
            Log.d("GetImagesDataAsync","onPostExecute");
            progressBar.setVisibility(View.GONE);
            if(success){
                // The importer reads the file saved above; only a successful import stores the
                // date and refreshes Remote Config.
                boolean imported = xmlImporter.importImages(getApplicationContext());
                if(imported) {
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
                    editor.putString("imagesLastUpdateDate", dateFormatter.getCurrentDate());
                    // commit writes synchronously on the UI thread, so the date is stored before
                    // the screen finishes.
                    editor.commit();
                    refreshRemoteConfig(selectedBookName);
                    Toast.makeText(getApplicationContext(),"Image Data updated",Toast.LENGTH_SHORT).show();
                }
                else{
                    Toast.makeText(getApplicationContext(),"Error in fetching images",Toast.LENGTH_SHORT).show();
                }
            }
            else{
                Toast.makeText(getApplicationContext(),getResources().getString(R.string.imxml_fetch_error),Toast.LENGTH_SHORT).show();
            }
            dataTask = null;
            super.onPostExecute(result);
            // The screen closes whatever the outcome and returns to the caller, such as the grid,
            // whose onResume reloads its images.
            finish();
        }
    }

}
