/*
 * Shows images full screen in a swipeable pager: either every image of the current book or only
 * the image the music service reports as current, depending on the launching intent. onResume
 * registers a receiver for the update-UI broadcast and reloads through refreshImages, each
 * broadcast reloads again, and onPause unregisters it. refreshImages rebuilds the adapter from the
 * items list, and the page listener reads that same list for the caption, so items must be filled
 * before any page exists.
 */
package com.renmebex.reiki_music_free.images;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renmebex.reiki_music_free.MainActivity;
import com.renmebex.reiki_music_free.R;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.AudioBookDatabase;
import unnamed.PageTransformer;
import unnamed.ImageRecord;
import unnamed.FullScreenPagerAdapter;
import unnamed.IMusicPlayerService;

public class FullScreenViewActivity extends Activity {
    ArrayList<ImageRecord> items;
    RelativeLayout overlayLayout;
    TextView titleView,captionView;
    ImageButton firstButton;
    ImageButton secondButton;
    ImageButton thirdButton;
    String celebrityId;
    AudioBookDatabase imageRepository;
    /**
     * Lives from registration in onResume to unregistration in onPause, so broadcasts arrive only
     * while the screen is in the foreground; unregistering a receiver that was never registered
     * throws, so the two calls must stay paired.
     */
    BroadcastReceiver updateReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            Log.e("FullScreenViewActivity","Received a broadcast to update image");
            refreshImages(getResources().getString(R.string.currentBookName));
        }
    };
    LinearLayout footerLayout;
    private ViewPager viewPager;
    private FullScreenPagerAdapter pagerAdapter;
    static int currentPosition;
    public int selectedIndex =-1;
    /**
     * Read once, when the activity object is constructed, from MainActivity's static field; a
     * later change to that field is not seen here.
     */
    private IMusicPlayerService musicService = MainActivity.musicService;
    /**
     * Static, so one map is shared by every instance of this activity, and onDestroy of any
     * instance empties it for all.
     */
    static HashMap<String,Bitmap> bitmapCache = new HashMap<>();

    /**
     * The source comes from the launching intent: loadAllImages true (as the grid sends) loads the
     * whole book; otherwise the list is replaced by the single current image from the service. If
     * the service returns null, items keeps what it held before. The pager is rebuilt only for a
     * non-empty list, and itemPosition picks the starting page, e.g. tapping the fourth grid cell
     * sends 3.
     */
    public void refreshImages(String currentBookName){
        Intent intent = getIntent();
        int defaultPosition = intent.getIntExtra("itemPosition",0);
        boolean loadAll = intent.getBooleanExtra("loadAllImages",false);
        if(loadAll){
            items = imageRepository.getImagesByBook(getResources().getString(R.string.currentBookName));
        }
        else {
            try {
                ImageRecord currentImage = musicService.getCurrentImage();
                if(currentImage != null){
                    if(items == null)items = new ArrayList<>();
                    else items.clear();
                    items.add(currentImage);
                }

            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        if(items != null && items.size() > 0) {
            // setting caption for first image
            captionView.setText(items.get(0).getImageName());
            overlayLayout.setSelected(true);

            // first we need to remove the existing adapter........
            if (pagerAdapter != null) {
                pagerAdapter = null;
            }
            // A new adapter is built on each refresh rather than updating the old one, so the
            // pager always shows the latest list.
            pagerAdapter = new FullScreenPagerAdapter(this, items);
            viewPager.setAdapter(pagerAdapter);
            viewPager.requestDisallowInterceptTouchEvent(true);
            viewPager.setCurrentItem(defaultPosition);
        }
    }

    /**
     * The footer's current visibility decides the branch, so the footer flips between visible and
     * gone on each call.
     */
    public void hideLayout(View view){
        if(footerLayout.getVisibility() == View.VISIBLE) {
            overlayLayout.setVisibility(View.GONE);footerLayout.setVisibility(View.GONE);
        }
        else {
            overlayLayout.setVisibility(View.VISIBLE);footerLayout.setVisibility(View.VISIBLE);
        }
        overlayLayout.setVisibility(View.GONE);
    }

    /**
     * Only resultCode is checked, so any request that ends OK or cancelled shows the matching
     * toast; other codes show nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode,resultCode,data);
        switch (resultCode) {
            case Activity.RESULT_OK: {
                Toast.makeText(getApplicationContext(),getResources().getString(R.string.imageSetSuccess),Toast.LENGTH_SHORT).show();
            } break;
            case Activity.RESULT_CANCELED:{
                Toast.makeText(getApplicationContext(),getResources().getString(R.string.imageSetFailed),Toast.LENGTH_SHORT).show();
            }
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen);
        imageRepository = new AudioBookDatabase(getApplicationContext());
        viewPager = (ViewPager) findViewById(R.id.pager);
        titleView = (TextView)findViewById(R.id.titleText);
        captionView = (TextView)findViewById(R.id.captionText);
        firstButton = (ImageButton)findViewById(R.id.first_button);
        secondButton = (ImageButton)findViewById(R.id.second_button);
        thirdButton = (ImageButton)findViewById(R.id.third_button);
        celebrityId = getIntent().getStringExtra("celebrityId");
        overlayLayout = (RelativeLayout)findViewById(R.id.overlayLayout);
        footerLayout = (LinearLayout)findViewById(R.id.footer);
        // The overlay starts hidden; refreshImages only marks it selected and does not make it
        // visible.
        overlayLayout.setVisibility(View.GONE);
        viewPager.setPageTransformer(true, new PageTransformer());
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset,
                              int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            // items.get(position) relies on the pager having pages only after refreshImages set an
            // adapter on a non-empty items list; the position is kept in the static
            // currentPosition.
            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                Log.d("Full Screen Activity","position"+position);
                // we have to update caption text at each change in pager view
                captionView.setText(items.get(position).getImageName());
            }
        });

        firstButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        secondButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        bitmapCache.clear();
    }

    @Override
    protected void onPause(){
        super.onPause();
        unregisterReceiver(updateReceiver);
    }

    @Override
    protected void onResume(){
        super.onResume();
        // Registering before the reload means a broadcast sent during or after it triggers another
        // refresh.
        registerReceiver(updateReceiver,new IntentFilter("com.renmebex.reiki_music_free.updateui"));
        refreshImages(getResources().getString(R.string.currentBookName));
    }
}
