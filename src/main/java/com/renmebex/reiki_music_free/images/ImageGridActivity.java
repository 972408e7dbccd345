/*
 * Lists the stored images of the current book in a two-column grid and opens
 * FullScreenViewActivity at the tapped position. onCreate builds the grid and, when the database
 * has no image list for the book, offers to start ImageXmlDownloaderActivity to fetch one.
 * onResume clears the adapter and reloads from the database each time the screen returns, so
 * images imported by the download screen appear once it closes. LoadImagesTask shows a progress
 * bar around a background step and then either reloads the grid or shows the retry panel, whose
 * click reloads from the database.
 */
package com.renmebex.reiki_music_free.images;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renmebex.reiki_music_free.R;

import java.util.ArrayList;

import org.json.JSONObject;

import unnamed.DialogHelper;
import unnamed.AudioBookDatabase;
import unnamed.ImageRecord;
import unnamed.ImageGridAdapter;
import unnamed.ImageStore;

public class ImageGridActivity extends Activity {

    GridView gridView;
    ProgressBar progressBar;
    RelativeLayout retryLayout,emptyLayout;
    TextView errorText,emptyView;
    ImageGridAdapter adapter;
    ImageView errorImage;
    LoadImagesTask loadTask;
    private int columnWidth;
    AudioBookDatabase imageRepository;
    ArrayList<ImageRecord> images;
    ImageStore screenInfo;

    // calculating grid column width  at run time
    private void configureGrid() {

        // Two columns need three gaps of 8dp (left, middle, right). For example, at density 2.0
        // the padding is 16px, so a screen width of 1080px from screenInfo gives (1080 - 48) / 2 =
        // 516px per column; NO_STRETCH keeps that width fixed.
        float padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                8.0F, getResources().getDisplayMetrics());

        columnWidth = (int) ((screenInfo.getScreenWidth() - padding * 3.0F) / 2.0F);

        gridView.setNumColumns(2);
        gridView.setColumnWidth(columnWidth);
        gridView.setStretchMode(GridView.NO_STRETCH);
        gridView.setPadding(2, 2, 2, 2);
        gridView.setHorizontalSpacing(10);
        gridView.setVerticalSpacing(10);
    }

    /**
     * The prompt appears only when the database returns null for the book; an empty non-null list
     * shows no dialog. Okay launches the downloader with intentAction updateImages, which there
     * means clear the caches and then download, and passes no selectedBookName extra.
     */
    private void promptDownload(String bookName){
        ArrayList<ImageRecord> list = imageRepository.getImagesByBook(bookName);
        if(list == null){
            DialogHelper dialogHelper = new DialogHelper(this);
            final Dialog dialog = new Dialog(this);
            dialogHelper.showDialog(null
                    , "Do you want to get images related with each audio track?"
                    , "Okay"
                    , null
                    , "Not now"
                    , new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getApplicationContext(),ImageXmlDownloaderActivity.class);
                            intent.putExtra("intentAction", "updateImages");
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    }
                    , null
                    , null
                    , dialog);
        }
    }

    /**
     * Wires the toolbar's back button to finish and its option button to openOptionsMenu;
     * onCreateOptionsMenu adds no items to that menu.
     */
    public void setupButtons(){
        ImageButton back_btn = (ImageButton) findViewById(R.id.backBtn1);
        ImageButton optionButton = (ImageButton) findViewById(R.id.optionBtn1);
        TextView toolbarText = (TextView)findViewById(R.id.toolbarText);
        toolbarText.setText(getResources().getString(R.string.tabImages));

        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        optionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openOptionsMenu();
            }
        });
    }

    /**
     * When the database returns null, the existing adapter stays attached, so a list cleared in
     * onResume stays empty and the grid falls back to emptyView, which is set on every call.
     */
    public void loadImages(String bookName){
        // loading images...
        images = imageRepository.getImagesByBook(bookName);
        if(images != null) {
            adapter = new ImageGridAdapter(ImageGridActivity.this, R.layout.image_grid_item,images);
            gridView.setAdapter(adapter);
        }
        gridView.setEmptyView(emptyView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imagegrid);
        gridView = (GridView)findViewById(R.id.grid_view);
        progressBar = (ProgressBar)findViewById(R.id.progressBar);
        retryLayout = (RelativeLayout)findViewById(R.id.retryLayout);
        emptyLayout = (RelativeLayout)findViewById(R.id.itemDataLayout);
        errorText = (TextView)findViewById(R.id.retryText);
        errorImage = (ImageView)findViewById(R.id.retryImage);
        emptyView = (TextView)findViewById(R.id.emptyText);

        screenInfo = new ImageStore(getApplicationContext());
        imageRepository = new AudioBookDatabase(getApplicationContext());

        setupButtons();
        configureGrid();
        promptDownload(getResources().getString(R.string.currentBookName));

        // OnItemClickListener for  grid view
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, View view, final int position, final long id) {
                Intent i = new Intent(getApplicationContext(), FullScreenViewActivity.class);
                i.putExtra("itemPosition",position);
                i.putExtra("loadAllImages",true);
                startActivity(i);
            }
        });

        // Retry reloads only from the local database; it does not start LoadImagesTask.
        retryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retryLayout.setVisibility(View.GONE);
                loadImages(getResources().getString(R.string.currentBookName));
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
            // Cancelling a running task means AsyncTask calls onCancelled instead of
            // onPostExecute, so the result handling never touches this destroyed activity.
            if(loadTask != null){
                loadTask.cancel(true);
                loadTask = null;
            }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        return true;
    }

    @Override
    protected void onResume(){
        super.onResume();
        // Clearing first empties the old grid even when the reload below gets null and keeps the
        // old adapter.
        if(adapter != null){
            adapter.clear();
        }
        loadImages(getResources().getString(R.string.currentBookName));
    }

    /**
     * All view access goes through the activity field, which must be set before execute because
     * onPreExecute uses it at once.
     */
    class LoadImagesTask extends AsyncTask<String,Void,JSONObject> {
        ImageGridActivity activity;
        @Override
        protected JSONObject doInBackground(String... params) {
            Log.d("AlbumListfragment", "doInBackground" + params[0]);
            return null;
        }


        @Override
        protected void onPreExecute() {
           super.onPreExecute();
            activity.progressBar.bringToFront();
            activity.progressBar.setVisibility(View.VISIBLE);
        }



        @Override
        protected void onPostExecute(JSONObject results) {
            super.onPostExecute(results);
            showResult(results);
        }

        /**
         * A non-null result reloads the grid from the database; null shows the retry panel with
         * the server-error text. Any exception shows the unexpected-error text instead, and on
         * that path loadTask is not reset to null.
         */
        protected void showResult(JSONObject results) {

            try {
                activity.progressBar.setVisibility(View.GONE);
                if (results != null) {
                    activity.loadImages(activity.getResources().getString(R.string.currentBookName));
                } else {
                    activity.retryLayout.setVisibility(View.VISIBLE);
                    activity.errorText.setText(activity.getResources().getString(R.string.serverError));
                    activity.errorImage.setImageResource(R.drawable.no_music_library);
                }
                activity.loadTask = null;
            } catch (Exception e) {
                activity.progressBar.setVisibility(View.GONE);
                e.printStackTrace();
                activity.retryLayout.setVisibility(View.VISIBLE);
                activity.errorText.setText(activity.getResources().getString(R.string.unexpectedError));
                activity.errorImage.setImageResource(R.drawable.no_music_library);
            }
        }
    }
}
