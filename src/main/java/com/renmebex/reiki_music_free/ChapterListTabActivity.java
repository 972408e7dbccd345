/*
 * Shows a two-tab library screen with a toolbar menu that opens highlights, bookmarks, the main
 * menu or the current playlist, and offers dialogs to update, clear or delete book images.
 * onCreate reads the caller's name and a list type from the launching intent, picks bookName from
 * the list type, and may prompt an image update when the database holds no images for the image
 * library. The delete dialog depends on listType, bookName and the lazily set imageDir, so it must
 * run after onCreate. Only the delete dialog is tracked in currentDialog, which onDestroy
 * dismisses.
 */
package com.renmebex.reiki_music_free;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.renmebex.reiki_music_free.images.ImageXmlDownloaderActivity;
import com.renmebex.reiki_music_free.musicplayer.MusicPlayerActivity;

import java.io.File;

import unnamed.AudioBookDatabase;
import unnamed.Constants;
import unnamed.DialogHelper;
import unnamed.IMusicPlayerService;
import unnamed.TabPagerAdapter;

public class ChapterListTabActivity extends AppCompatActivity {

    //to determine the kind of book library switched to
    int listType;
    /**
     * Replaced in onCreate by the caller's name from the intent; onCreateOptionsMenu compares it
     * to decide whether to show the menu at all.
     */
    private String sourceName = "";

    Dialog currentDialog;
    File imageDir;
    String bookName;
    /**
     * Copied from MainActivity's static field when this activity object is built; the shortcut
     * menu case reads MainActivity.musicService again at click time instead.
     */
    private IMusicPlayerService musicService = MainActivity.musicService;
    private AudioBookDatabase database = new AudioBookDatabase(this);

    /*
    * Method to display update images dialog when no images of the book are stored in the DB
    * */
    private void showUpdateImagesDialog(final String name){

        boolean noImagesStored = false;
        // The prompt depends only on a null result from the database; any non-null result, empty
        // or not, suppresses it.
        if (database.getImagesByBook(name) == null)
        { noImagesStored = true; }

        if(noImagesStored){

            DialogHelper dialogHelper = new DialogHelper(this);
            final Dialog updateImagesDialog = new Dialog(this);
            dialogHelper.showDialog(null, getResources().getString(R.string.str_updateLibraryAlertTitle), getResources().getString(R.string.str_updateLibraryAlertContent), null, getResources().getString(R.string.str_getStarted)
                    , new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getApplicationContext(),
                                    ImageXmlDownloaderActivity.class);
                            // The downloader receives the action name and the book whose images
                            // should be fetched, here the name passed in by onCreate.
                            intent.putExtra("intentAction", "updateImages").putExtra("selectedBookName", name);
                            startActivity(intent);
                            updateImagesDialog.dismiss();
                        }
                    }, null, null, updateImagesDialog);
        }
    }

    /*
     *Method to display clear images dialog
     *
     */
    private void showClearImagesDialog() {

        DialogHelper dialogHelper = new DialogHelper(this);
        final Dialog clearImagesDialog = new Dialog(this);
        dialogHelper.showDialog("Confirm Action", "Do you want to delete all images ?", "Okay", null, "Cancel",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getApplicationContext(),
                                ImageXmlDownloaderActivity.class);
                        // Clearing always targets the image library name, whatever listType this
                        // screen was opened with.
                        intent.putExtra("intentAction", "clearImages").putExtra("selectedBookName", getResources().getString(R.string.app_name_imageLib));
                        startActivity(intent);
                        clearImagesDialog.dismiss();
                    }
                }, null, null, clearImagesDialog);
    }

    /*
    * Method to display delete images dialog
    *
    */
    public void showDeleteImagesDialog()
    {
        final Dialog deleteImagesDialog = new Dialog(this);
        deleteImagesDialog.getWindow();
        // A window feature must be requested before setContentView, so this order cannot be
        // swapped.
        deleteImagesDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        deleteImagesDialog.setContentView(R.layout.custom_dialog);
        deleteImagesDialog.setCancelable(true);

        // The directory is derived from bookName, which onCreate sets; calling this before
        // onCreate would build the path from a null name.
        if (imageDir == null)
        {
            imageDir = getExternalFilesDir(".system data/SO/android/secured/" + bookName);
        }
        TextView titleView = (TextView) deleteImagesDialog.findViewById(R.id.custom_alert_dialog_title);
        TextView messageView = (TextView) deleteImagesDialog.findViewById(R.id.custom_alert_dialog_message);
        final CheckBox checkBox = (CheckBox) deleteImagesDialog.findViewById(R.id.custom_alert_dialog_checkbox);
        checkBox.setVisibility(View.VISIBLE);

        titleView.setText(R.string.str_deleteImagesDialogTitle);
        // Only 0 (bedtime) and 1 (image) set a message; any other list type leaves the layout's
        // default text.
        if (listType == 0){
            messageView.setText(R.string.str_deleteImagesDialogMessage_Bedtime);
        }

        if (listType == 1){
            messageView.setText(R.string.str_deleteImagesDialogMessage_Image);
        }

        Button okButton = (Button) deleteImagesDialog.findViewById(R.id.custom_alert_dialog_positive_button);
        Button updateButton = (Button) deleteImagesDialog.findViewById(R.id.custom_alert_dialog_neutral_button);
        Button cancelButton = (Button) deleteImagesDialog.findViewById(R.id.custom_alert_dialog_negative_button);

        okButton.setText(R.string.str_ok);
        // The neutral button is hidden, so the dialog offers just confirm and cancel.
        updateButton.setVisibility(View.GONE);
        cancelButton.setText(R.string.str_cancel);

        okButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (imageDir == null)
                {
                    imageDir = getExternalFilesDir(".system data/SO/android/secured/" + bookName);
                }
                try{
                    // Playback is stopped and the service shut down only while its playlist is ready. Any
                    // failure here is only logged, and deletion continues either way.
                    if(musicService!=null && musicService.isPlaylistReady())
                    {
                        musicService.stopPlayback();
                        musicService.shutdown();
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }

                /*Delete Images*/
                if (imageDir.isDirectory()) {
                    String[] imgchildren = imageDir.list();
                    for (int i = 0; i < imgchildren.length; i++)
                    {
                        new File(imageDir, imgchildren[i]).delete();
                    }
                }

                // After the files go, the book's image rows are removed from the database, then
                // pending download tasks are cancelled and the download notifier refreshed.
                database.deleteImages(bookName);
                DownloadManagerNewActivity dmActivity = new DownloadManagerNewActivity();
                dmActivity.cancelAllTasks();
                dmActivity.refreshNotifier();


                // Checking the box also sends the same clear-images request as the Clear Images
                // menu item, for the image library.
                if (checkBox.isChecked()) {
                    Intent intent = new Intent(getApplicationContext(),
                            ImageXmlDownloaderActivity.class);
                    intent.putExtra("intentAction", "clearImages").putExtra("selectedBookName", getResources().getString(R.string.app_name_imageLib));
                    startActivity(intent);
                }

                Toast.makeText(getApplicationContext(), R.string.str_continueImagesLibAlertRecieveEmail, Toast.LENGTH_SHORT).show();

                /*close the activity*/
                finish();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                deleteImagesDialog.dismiss();
            }
        });
        deleteImagesDialog.show();
        // The dialog reference is kept so onDestroy can dismiss it; the finish() in the confirm
        // handler leads there too.
        currentDialog = deleteImagesDialog; // dismissed in onDestroy
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.book_library_tab_layout);
        Toolbar toolbar = (Toolbar) findViewById(R.id.chapterListToolBar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setContentInsetStartWithNavigation(0);
        toolbar.setNavigationOnClickListener(
             new View.OnClickListener() {
                 @Override public void onClick(View v) {
                     finish();
                 }
             }
        );

        toolbar.setVisibility(View.VISIBLE);
        getSupportActionBar().setElevation(0);

        // Also decides menu visibility later: when this equals the music player value, no menu is
        // inflated.
        sourceName = getIntent().getStringExtra(Constants.IntentKeys.callingActivityKey);

        // A missing extra yields 0, which selects the bedtime library.
        listType = getIntent().getIntExtra(Constants.IntentKeys.appVersionKey, 0);

            // Only 0 maps to the bedtime name; 1, or any other value, maps to the image library
            // name. For example, an intent with no list-type extra gives listType 0 and the
            // bedtime library name.
            bookName = listType == 0 ? getResources().getString(R.string.app_name_bedtimeLib) : getResources().getString(R.string.app_name_imageLib);

        // The image-update check always uses the image library name, even when the bedtime list
        // was chosen.
        showUpdateImagesDialog(getResources().getString(R.string.app_name_imageLib));
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.str_bedtime_stories)));
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.str_fullImageLibrary)));

        final ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
        // The adapter gets the tab count, two here, so the pager has one page per tab.
        final TabPagerAdapter adapter = new TabPagerAdapter
                (getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        // Swiping pages moves the tab indicator, and the tab listener below moves the pager on a
        // tab tap, keeping both in step.
        viewPager.setOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Returning false when opened from the music player leaves the action bar without this menu,
     * so none of the items below can be chosen in that case.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        if (sourceName.equals(Constants.IntentKeys.musicPlayerMenuValue)) return false;
        getMenuInflater().inflate(R.menu.audio_book_library_menu, menu);
        return true;
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // A dialog still showing when the activity goes away is dismissed here so it does not
        // outlive the activity's window.
        if ((currentDialog != null) && currentDialog.isShowing()) currentDialog.dismiss();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        //menu click action for menu screen titles and actionBar items
        //each menu item has it's own assigned id
        switch (item.getItemId()) {

            // Highlights open for every book, with this activity named as the caller.
            case R.id.highlights: {
                Intent intent = new Intent(getApplicationContext(), ExpandableHighlightListActivity.class);
                intent.putExtra(Constants.IntentKeys.selectedBookKey, Constants.UpdateLabels.allOption);
                intent.putExtra(Constants.IntentKeys.callingActivityKey, "ChapterListTabActivity");
                startActivity(intent);

                return true;
            }
            case R.id.shortcut:

                try{
                    // A shortcut exists only while the service is bound and its playlist is ready;
                    // otherwise a "no shortcut" toast is shown.
                    if(MainActivity.musicService != null && MainActivity.musicService.isPlaylistReady()) {
                        String[] shortCutItems = MainActivity.musicService.getPlaylist();
                        if(shortCutItems != null) {
                            Intent musicPlayerIntent = new Intent(getApplicationContext(), MusicPlayerActivity.class);
                            // The playlist array is read by position: entry 0 is parsed as the
                            // chapter index, 2 is the book, 3 the start point and 4 the stop
                            // point; entry 1 is not used. It must therefore hold at least five
                            // entries, with a numeric first entry.
                            musicPlayerIntent.putExtra(Constants.IntentKeys.selectedChapterIndexKey, Integer.parseInt(shortCutItems[0]));
                            musicPlayerIntent.putExtra(Constants.IntentKeys.selectedBookKey, shortCutItems[2]);
                            musicPlayerIntent.putExtra(Constants.IntentKeys.startPointKey, shortCutItems[3]);
                            musicPlayerIntent.putExtra(Constants.IntentKeys.stopPointKey, shortCutItems[4]);
                            musicPlayerIntent.putExtra(Constants.IntentKeys.callingActivityKey, Constants.IntentKeys.shortcutMenuValue);
                            startActivity(musicPlayerIntent);
                        }
                    }else{
                        Toast.makeText(getApplicationContext(), R.string.str_noShortcut, Toast.LENGTH_SHORT).show();
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                return true;
            case R.id.bookmarks: {
                Intent intent = new Intent(getApplicationContext(), ExpandableBookmarkListActivity.class);
                intent.putExtra(Constants.IntentKeys.callingActivityKey, "ChapterListTabActivity");
                startActivity(intent);
                return true;
            }
            case R.id.mainmenu: {
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                // If MainActivity is already in the back stack, CLEAR_TOP removes the activities
                // above it, and finish() closes this screen as well.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); //restart the Mainactivity
                startActivity(intent);
                finish();
                return true;
            }
            case R.id.clearImages: {
                // Clearing hands the work to the image downloader screen, while deleting, below,
                // removes this book's local files and database rows here.
                showClearImagesDialog();
                return true;
            }
            case R.id.deleteImages: {
                showDeleteImagesDialog();
                return true;
            }

            default:
                // Items not listed here go to the default handling; the toolbar's up arrow is
                // handled by the navigation listener set in onCreate.
                return super.onOptionsItemSelected(item);
        }
    }
}
