/*
 * Shows the default chapter's images from AudioBookDatabase in a three-column grid and routes taps
 * from it. onCreateView only finds views and wires listeners. onResume clears any previous adapter
 * and calls loadImages, which reads the records, builds a fresh ImageGridAdapter and sets up the
 * grid, with noImagesLayout as its empty view. A grid tap opens FullScreenViewActivity at that
 * position. The retry layout reloads the same chapter, and the empty layout offers a dialog that
 * opens ImageXmlDownloaderActivity.
 */
package unnamed;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renmebex.reiki_music_free.R;
import com.renmebex.reiki_music_free.images.FullScreenViewActivity;
import com.renmebex.reiki_music_free.images.ImageXmlDownloaderActivity;

import java.util.ArrayList;

public class ImageGridFragment extends Fragment {

    ImageGridAdapter adapter;
    ImageStore imageStore;
    TextView titleText, statusText;
    GridView gridView;
    ProgressBar progressBar;
    AudioBookDatabase bookDatabase;
    ArrayList<ImageRecord> images;
    RelativeLayout retryLayout, noImagesLayout;
    ImageView placeholderImage;

    private void configureGrid(){

        // Values passed to setPadding and to the spacing setters are in pixels, not
        // density-independent units, so the gaps shrink on denser screens.
        gridView.setNumColumns(3);
        gridView.setPadding(5, 5, 5, 5);
        gridView.setHorizontalSpacing(5);
        gridView.setVerticalSpacing(5);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.image_layout, container, false);

        RelativeLayout toolbarLayout = (RelativeLayout) view.findViewById(R.id.bannerAdsLayout);
        // The banner layout from the shared image layout is hidden on this screen.
        toolbarLayout.setVisibility(View.GONE);

        gridView = (GridView) view.findViewById(R.id.grid);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);

        retryLayout = (RelativeLayout) view.findViewById(R.id.retryLayout);
        titleText = (TextView) view.findViewById(R.id.txtTitle);
        placeholderImage = (ImageView) view.findViewById(R.id.errorPlaceholder);
        statusText = (TextView) view.findViewById(R.id.txtErrorMessage);

        //default layout in case no images are loaded
        noImagesLayout = (RelativeLayout) view.findViewById(R.id.defaultLayout);

        imageStore = new ImageStore(getActivity().getApplicationContext());
        bookDatabase = new AudioBookDatabase(getActivity().getApplicationContext());

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

                // Only the tapped position and a flag travel in the intent; no image list is
                // passed to the full-screen screen from here.
                Intent newIntent = new Intent(getActivity().getApplicationContext(), FullScreenViewActivity.class);
                newIntent.putExtra("itemPosition", position);
                newIntent.putExtra("loadAllImages", true);

                startActivity(newIntent);

            }
        });

        retryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The retry layout hides itself before reloading; if the reload finds no records,
                // the empty view still decides what shows.
                retryLayout.setVisibility(View.GONE);

                loadImages(getActivity().getResources().getString(R.string.defaultChapter));

            }
        });

        noImagesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                DialogHelper dialogHelper = new DialogHelper(getActivity());

                // Created here and passed to showDialog so that the positive listener below can
                // dismiss the same dialog after starting the downloader.
                Dialog dialog = new Dialog(getActivity());

                dialogHelper.showDialog(null, "Do you want to get images related with each audio track?", "Okay", null, "Not now", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The intentAction extra tells the downloader screen which job to run.
                        startActivity(new Intent(getActivity(), ImageXmlDownloaderActivity.class).putExtra("intentAction", "updateImages"));
                        dialog.dismiss();
                    }
                }, null, null, dialog);

            }
        });

        return view;

    }

    @Override
    public void onResume() {
        super.onResume();

        // ArrayAdapter.clear empties the list the old adapter was built on, so if the next load
        // returns null the grid shows no items and falls back to the empty view.
        if(adapter != null)
            adapter.clear();

        loadImages(getActivity().getResources().getString(R.string.defaultChapter));

    }

    public void loadImages(String bookName){

        // A null result keeps the previous adapter on the grid; an empty list still gets a new
        // adapter, and the empty view then shows.
        images = bookDatabase.getImagesByBook(bookName);

        if (images != null) {

            adapter = new ImageGridAdapter(getActivity(), R.layout.grid_single, images);

            gridView.setAdapter(adapter);

            configureGrid();

        }

        // GridView shows noImagesLayout and hides itself whenever its adapter is null or reports
        // no items.
        gridView.setEmptyView(noImagesLayout);

    }

}
