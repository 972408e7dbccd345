/*
 * Shows the chapters of one book, chosen by the app version extra and read from AudioBookDatabase.
 * It lists every chapter, or only chapters with status 0 when opened from DownloadManagerActivity.
 * Tapping a chapter whose stored status is non-zero loads it into the shared player service and
 * opens, or returns to, MusicPlayerActivity. Tapping a status-0 chapter offers a download dialog,
 * unless a download task is already running. Two broadcast receivers for the same update action
 * refresh the list after downloads. The adapter and the last chapter picked for download are
 * static, so they are shared beyond this fragment instance.
 */
package unnamed;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renmebex.reiki_music_free.DownloadManagerActivity;
import com.renmebex.reiki_music_free.DownloadManagerNewActivity;
import com.renmebex.reiki_music_free.MainActivity;
import com.renmebex.reiki_music_free.R;
import com.renmebex.reiki_music_free.musicplayer.MusicPlayerActivity;

import java.util.ArrayList;
import java.util.Arrays;

public class ChapterListFragment extends Fragment {
    ArrayList<Chapter> chapters;
    /**
     * Static, so other classes can reach it, and the receivers use it through the class rather
     * than the instance. Each reload replaces it with a new adapter.
     */
    public static ChapterAdapter chapterAdapter;
    /**
     * Holds the query result in the same order as chapters. playChapter indexes both with
     * selectedIndex, so the two must stay in step.
     */
    Chapter[] chapterArray;
    private ListView chapterListView;
    FileUtilities downloadChecker;
    /**
     * Read from MainActivity once when the fragment is created; playChapter assumes it is
     * non-null.
     */
    private IMusicPlayerService player = MainActivity.musicService;

    AudioBookDatabase dataHelper;
    Dialog dialog;
    /**
     * Set when the single-chapter download button is pressed, and returned by getCurrentChapter.
     */
    private static Chapter currentChapter;
    String title;

    /**
     * -1 means the caller highlighted no chapter; playChapter checks for a matching playlist only
     * in that case.
     */
    int highlightedChapterId = -1;
    Boolean clicked;
    String callerName;
    RelativeLayout rootLayout;
    Intent intent;
    /**
     * A value of 0 picks the assamese_book title resource; any other value picks english_book.
     */
    int listType;
    String pendingKey;
    int selectedIndex;
    /**
     * Guards against registering the receivers twice, since onResume runs on every return to the
     * fragment.
     */
    boolean receiversRegistered;


    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        super.onCreateView(layoutInflater, viewGroup, bundle);
        View rootView = layoutInflater.inflate(R.layout.chapter_list_layout, viewGroup, false);
        this.rootLayout = (RelativeLayout) rootView.findViewById(R.id.mainLayout);
        this.rootLayout.setVisibility(View.GONE);
        ((Toolbar) rootView.findViewById(R.id.toolbar)).setVisibility(View.GONE);
        ((LinearLayout) rootView.findViewById(R.id.zeroMediaLayout)).setVisibility(View.GONE);
        this.chapters = new ArrayList();
        this.downloadChecker = new FileUtilities();
        this.intent = getActivity().getIntent();
        this.dataHelper = new AudioBookDatabase(getActivity());
        // Missing extras default to -1 for the highlighted id and 0 for the list type. The caller
        // name has no default and is compared with equalsIgnoreCase below, so the caller must
        // supply it.
        this.highlightedChapterId = this.intent.getIntExtra(Constants.IntentKeys.highlightedChapterIdKey, -1);
        this.callerName = this.intent.getStringExtra(Constants.IntentKeys.callingActivityKey);
        this.listType = this.intent.getIntExtra(Constants.IntentKeys.appVersionKey, 0);
        this.title = getResources().getString(this.listType == 0 ? R.string.assamese_book : R.string.english_book);
        // Opened from DownloadManagerActivity, the list shows only status-0 chapters for this
        // title; otherwise it shows every chapter of the title.
        this.chapterArray = this.callerName.equalsIgnoreCase("DownloadManagerActivity") ? this.dataHelper.getChaptersByStatus(this.title, 0) : this.dataHelper.getChapters(this.title);
        if (this.chapterArray != null) {
            this.chapters.addAll(Arrays.asList(this.chapterArray));
            // Assigned through this, but the field is static, so this replaces the adapter for
            // every user of the class reference.
            this.chapterAdapter = new ChapterAdapter(getActivity(), R.layout.chapter_item_layout, this.chapters);
            this.chapterListView = (ListView) rootView.findViewById(R.id.chapterListView);
            this.chapterListView.setAdapter(this.chapterAdapter);
            this.chapterListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    ChapterListFragment.this.clicked = true;
                    ChapterListFragment.this.selectedIndex = position;
                    if (ChapterListFragment.this.clicked.booleanValue()) {
                        try {
                            // The status lookup is keyed by the chapter's id, not by
                            // its list position.
                            if (ChapterListFragment.this.dataHelper.getChapterStatus(ChapterListFragment.this.chapters.get(position).getId().intValue()) != 0) {
                                ChapterListFragment.this.playChapter();
                            } else if (DownloadManagerActivity.trackTask != null) {
                                // A running track task blocks a second download; the user sees
                                // only this toast.
                                Toast.makeText(ChapterListFragment.this.getActivity().getApplicationContext(), ChapterListFragment.this.getResources().getString(R.string.current_task), Toast.LENGTH_SHORT).show();
                            } else {
                                ChapterListFragment.this.showDownloadDialog(position);
                            }
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(ChapterListFragment.this.getActivity().getApplicationContext(), R.string.loading, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            if (this.callerName.equalsIgnoreCase("DownloadManagerActivity")) {
                Toast.makeText(getActivity().getApplicationContext(), "All Tracks are up-to-date.", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getActivity().getApplicationContext(), "No Tracks found. Please use 'Download' menu to download data.", Toast.LENGTH_SHORT).show();
            }
            // With no chapters, the host activity closes after the toast, so no list or click
            // listener is set up and chapterListView stays null.
            getActivity().finish();
        }
        return rootView;
    }

    private void playChapter() throws RemoteException {
        // Declared to throw RemoteException because player calls after the first try block are not
        // caught here; the click listener catches them.
        Log.d("ChapterListFragment", "chapter status" + this.dataHelper.getChapterStatus(this.chapters.get(this.selectedIndex).getId().intValue()));
        try {
            // A set isRepeating flag is cleared and the repeat mode moves on before the new playlist is
            // loaded.
            if (this.player.isRepeating()) {
                this.player.setShuffle(false);
                this.player.cycleRepeatMode();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        boolean isSameChapter = false;
        // The flag is true only if no chapter was highlighted, the playlist is ready, a
        // track has started, and the playlist matches. Entry 2 must equal this book title and entry 1 the
        // selected chapter title. A non-null playlist must therefore have at least three entries.
        if (this.highlightedChapterId == -1 && this.player.isPlaylistReady() && this.player.isTrackStarted()) {
            String[] playlist = this.player.getPlaylist();
            if (playlist != null && this.title.equalsIgnoreCase(playlist[2]) && this.chapterArray[this.selectedIndex].getTitle().equalsIgnoreCase(playlist[1])) {
                isSameChapter = true;
            }
        }

        // loadPlaylist receives this book title, the chosen chapter title and four zero arguments.
        // A false result shows file_unavailable instead of opening the player.
        if (this.player.loadPlaylist(this.title, this.chapterArray[this.selectedIndex].getTitle(), 0L, 0L, 0, 0)) {
            this.intent = new Intent(getActivity().getApplicationContext(), MusicPlayerActivity.class);
            this.intent.putExtra(Constants.IntentKeys.selectedChapterIndexKey, this.selectedIndex);
            this.intent.putExtra(Constants.IntentKeys.selectedBookKey, this.title);
            this.intent.putExtra(Constants.IntentKeys.callingActivityKey, "ChapterListFragment");
            this.intent.putExtra(Constants.IntentKeys.isSameChapterOpenedKey, isSameChapter);
            // When the music player menu opened this list, the intent is returned as the activity
            // result with code 1 and the activity closes, instead of starting a new player screen.
            if (this.callerName.equals(Constants.IntentKeys.musicPlayerMenuValue)) {
                getActivity().setResult(1, this.intent);
                getActivity().finish();
                return;
            }
            startActivity(this.intent);
            return;
        }
        Toast.makeText(getContext().getApplicationContext(), R.string.file_unavailable, Toast.LENGTH_SHORT).show();
    }

    public void reloadChapters() {
        // Empties this list, not whichever list the static adapter holds now, so the loop below
        // refills it rather than adding duplicates.
        this.chapters.clear();
        // Uses the same caller-based query as onCreateView.
        this.chapterArray = this.callerName.equalsIgnoreCase("DownloadManagerActivity") ? this.dataHelper.getChaptersByStatus(this.title, 0) : this.dataHelper.getChapters(this.title);
        // When the query returns null, the list stays empty and the old adapter stays set over the
        // emptied list.
        if (this.chapterArray != null) {
            for (Chapter chapter : this.chapterArray) {
                this.chapters.add(chapter);
            }
            this.chapterAdapter = new ChapterAdapter(getActivity(), R.layout.chapter_item_layout, this.chapters);
            // A new adapter is built over the same chapters list and set on the view. The calling
            // receiver then sets the static adapter again.
            this.chapterListView.setAdapter(this.chapterAdapter);
        }
    }

    public Chapter getCurrentChapter() {
        return currentChapter;
    }

    /**
     * position must index the chapters list. It is read only when the single-chapter button is
     * pressed, which may be after the list has been reloaded.
     */
    public void showDownloadDialog(final int position) {
        final Dialog downloadDialog = new Dialog(getActivity());
        downloadDialog.getWindow();
        // requestWindowFeature has to run before setContentView, as Android requires.
        downloadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        downloadDialog.setContentView(R.layout.download_dialog);
        downloadDialog.setCancelable(true);
        TextView titleView = (TextView) downloadDialog.findViewById(R.id.download_dialog_title);
        TextView subtitleView = (TextView) downloadDialog.findViewById(R.id.download_dialog_subtitle);
        titleView.setText("This Track is not downloaded.");
        subtitleView.setText("Do you want to download it?");
        Button chapterButton = (Button) downloadDialog.findViewById(R.id.btn_ok);
        Button bookButton = (Button) downloadDialog.findViewById(R.id.btn_yes);
        Button laterButton = (Button) downloadDialog.findViewById(R.id.btn_no);
        chapterButton.setText(R.string.music_dialog_ok);
        bookButton.setText(R.string.download_next);
        laterButton.setText(R.string.download_later);
        chapterButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // When isMediaStoreReady returns true, the download screen is not opened; a toast
                // shows and the host activity closes.
                if (ChapterListFragment.this.downloadChecker.isMediaStoreReady(ChapterListFragment.this.getActivity())) {
                    Toast.makeText(ChapterListFragment.this.getActivity().getApplicationContext(), R.string.download_task_exit, Toast.LENGTH_SHORT).show();
                    ChapterListFragment.this.getActivity().finish();
                    return;
                }
                Intent intent = new Intent(ChapterListFragment.this.getActivity().getApplicationContext(), DownloadManagerNewActivity.class);
                // This path asks the download screen for the selected chapter only. It passes the
                // list type, and the chapter itself goes through the static currentChapter, set
                // just before the activity starts.
                intent.putExtra(Constants.IntentKeys.downloadOnlySelectedChapterKey, true);
                intent.putExtra(Constants.IntentKeys.appVersionKey, ChapterListFragment.this.listType);
                intent.putExtra(Constants.IntentKeys.callingActivityKey, "ChapterListFragment");
                ChapterListFragment.currentChapter = ChapterListFragment.this.chapters.get(position);
                ChapterListFragment.this.startActivity(intent);
                downloadDialog.dismiss();
            }
        });
        bookButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ChapterListFragment.this.pendingKey = Constants.UpdateLabels.updateAction;
                if (ChapterListFragment.this.downloadChecker.isMediaStoreReady(ChapterListFragment.this.getActivity())) {
                    Toast.makeText(ChapterListFragment.this.getActivity().getApplicationContext(), R.string.download_task_exit, Toast.LENGTH_SHORT).show();
                    ChapterListFragment.this.getActivity().finish();
                    return;
                }
                Intent intent = new Intent(ChapterListFragment.this.getActivity().getApplicationContext(), DownloadManagerNewActivity.class);
                // This path asks for the whole book, identified by its title, and sets pendingKey
                // before the check.
                intent.putExtra(Constants.IntentKeys.downloadOnlySelectedChapterKey, false);
                intent.putExtra(Constants.IntentKeys.selectedBookKey, ChapterListFragment.this.title);
                ChapterListFragment.this.startActivity(intent);
                downloadDialog.dismiss();
            }
        });
        laterButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                downloadDialog.dismiss();
            }
        });
        downloadDialog.show();
        // Kept so onDestroy() can dismiss it if it is still showing.
        this.dialog = downloadDialog;
    }

    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
    }


    public void onResume() {
        super.onResume();
        // Both receivers listen for the same action, so one broadcast runs both of them. They are
        // registered once and stay until onDestroy, so a download that ends while this list is
        // covered still reloads it.
        if (!this.receiversRegistered) {
            getActivity().registerReceiver(this.updateReceiver, new IntentFilter("com.renmebex.reiki_music_free.updateui"));
            getActivity().registerReceiver(this.downloadUpdateReceiver, new IntentFilter("com.renmebex.reiki_music_free.updateui"));
            this.receiversRegistered = true;
        }
        // Refreshes rows on each resume so the play or pause icon follows the player's state; this
        // needs onCreateView to have built an adapter.
        this.chapterAdapter.notifyDataSetChanged();
    }

    public void onPause() {
        super.onPause();
    }

    public void onDestroy() {
        super.onDestroy();
        Log.d("DESTROYED", "ChapterList Destroyed");
        if (this.receiversRegistered) {
            getActivity().unregisterReceiver(this.updateReceiver);
            getActivity().unregisterReceiver(this.downloadUpdateReceiver);
        }
        // Dismissing a dialog that is still showing avoids leaving its window attached to an
        // activity that is going away.
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }

    /**
     * Redraws the rows from the current list without querying the database, then sets the static
     * adapter on the list again.
     */
    BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            Log.e("ChapterListFragment", "Received a broadcast to update UI");
            ChapterListFragment.chapterAdapter.notifyDataSetChanged();
            ChapterListFragment.this.chapterListView.setAdapter(ChapterListFragment.chapterAdapter);
        }
    };

    /**
     * Also queries the database again through reloadChapters, so added or removed chapters appear.
     * The first notifyDataSetChanged acts on the adapter that reloadChapters then replaces.
     */
    BroadcastReceiver downloadUpdateReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            Log.e("ChapterListFragment", "Received a broadcast to update Download UI");
            ChapterListFragment.chapterAdapter.notifyDataSetChanged();
            ChapterListFragment.this.reloadChapters();
            ChapterListFragment.this.chapterListView.setAdapter(ChapterListFragment.chapterAdapter);
        }
    };
}
