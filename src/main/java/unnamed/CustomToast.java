package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renmebex.reiki_music_free.DownloadManagerNewActivity;
import com.renmebex.reiki_music_free.MainActivity;
import com.renmebex.reiki_music_free.R;
import com.renmebex.reiki_music_free.musicplayer.MusicPlayerActivity;

import unnamed.Constants.IntentKeys;

/*

	This class will be used to show Progressbar
	which is used to show progress of DownloadManager Activity.


*/

public class CustomToast {

    Context context;

    // root view of this custom toast
    RelativeLayout container;

    // views of this custom toast
    ProgressBar progressBar;
    TextView messageView;
    ImageView cancelButton;
    ImageView playButton;

    // parent layout in which this toast will be displayed
    ViewGroup parentLayout;

    // false initially, will be true on toast is showing
    boolean isShowing;

    // to store index of the chapter associated with this toast
    private int selectedIndex = -1;

    private IMusicPlayerService player = MainActivity.musicService;

    // to get chapter_position of a chapter associated with this toast
    AudioBookDatabase bookLookup;

    // downloadID associated with this toast
    private String downloadId;

    // constructor
    public CustomToast(Context context, int parentLayoutId) {
        this.context = context;
        this.parentLayout = (ViewGroup) ((Activity) context).findViewById(parentLayoutId);
        this.isShowing = false;
        bookLookup = new AudioBookDatabase(context);
    }

    public void showPlayButton() {
        playButton.setVisibility(View.VISIBLE);
    }

    public void setProgress(int progress) {
        progressBar.setProgress(progress);
    }

    // this method will add message to a view and this element is then attached to its container
    public void addToast(String message) {

        // generate a view from this toast layout
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        ViewGroup toast = (ViewGroup) inflater.inflate(R.layout.custom_progress_bar, parentLayout, false);

        // setup margin of this toast layout
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) toast.getLayoutParams();

        params.rightMargin = 10;
        params.leftMargin = 10;

        toast.setLayoutParams(params);

        container = (RelativeLayout) toast.findViewById(R.id.container);

        // find all views of this toast layout
        progressBar = (ProgressBar) toast.findViewById(R.id.progress_horizontal);
        messageView = (TextView) toast.findViewById(R.id.downloadingTitle);
        cancelButton = (ImageView) toast.findViewById(R.id.imageView);
        playButton = (ImageView) toast.findViewById(R.id.startStopButton);

        // keep the progress bar above the other views
        progressBar.bringToFront();

        // show message
        messageView.setText(message);

        // setting click listeners
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(!getDownloadId().equals("null")) {

                    Log.d("Custome Toast", "cancel asych id" + getDownloadId());

                    DownloadManagerNewActivity downloadManagerObj = new DownloadManagerNewActivity();

                    if (!messageView.getText().toString().contains(context.getResources().getString(R.string.customToastReadyMessage))) {

                        // when this toast has a message other than the ready message,
                        // it means user wants to cancel this downloading task
                        downloadManagerObj.cancelTask(Integer.parseInt(getDownloadId()));
                    }

                    // hide the toast
                    setContainerVisible(false);
                }
            }
        });

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String selected_book = bookLookup.getBookName(DownloadManagerNewActivity.trackQueue.get(Integer.parseInt(downloadId)).getBookId());
                int selectedIndex = bookLookup.getChapterIndex(DownloadManagerNewActivity.trackQueue.get(Integer.parseInt(downloadId)).getId(),DownloadManagerNewActivity.trackQueue.get(Integer.parseInt(downloadId)).getBookId());
                try {
                    boolean segmentAdded = player.loadPlaylist(selected_book, DownloadManagerNewActivity.trackQueue.get(Integer.parseInt(downloadId)).getTitle(), 0, 0, 0, 0);

                    if (segmentAdded) {

                        Intent intent = new Intent(context, MusicPlayerActivity.class);

                        intent.putExtra(IntentKeys.selectedChapterIndexKey, selectedIndex);

                        
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                        intent.putExtra(IntentKeys.selectedBookKey, selected_book);
                        intent.putExtra(IntentKeys.callingActivityKey, "DownloadManagerActivity");
                        context.startActivity(intent);
                        DownloadManagerNewActivity.activity.finish();
                    }

                } catch (NumberFormatException e) {
                    e.printStackTrace();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });

        // add this toast into its parent layout
        parentLayout.addView(toast);

        // show all toasts of this context
        setContainerVisible(true);

        // set "isShowing" to true
        isShowing = true;
    }

    public void setContainerVisible(boolean visibility) {
        if (container != null) {
            if (visibility) {
                container.setVisibility(View.VISIBLE);
            } else {
                container.setVisibility(View.GONE);
            }
        }
    }

    // this method will be used to hide the play button
    public void hidePlayButton() {
        playButton.setVisibility(View.GONE);
    }

    // this method will be used to set message
    public void setMessage(String message) {
        messageView.setText(message);
    }

    // this method will be used to hide cancel button
    public void hideCancelButton() {
        cancelButton.setVisibility(View.GONE);
    }

    // this method will be used to hide progressBar
    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    // this method will be used to set downloadID of this toast instance
    public void setDownloadId(String downloadId) {
        this.downloadId = downloadId;
    }

    // this method will be used to get setted downloadID
    public String getDownloadId() {
        return this.downloadId;
    }
}
