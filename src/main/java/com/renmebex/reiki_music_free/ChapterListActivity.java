package com.renmebex.reiki_music_free;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import unnamed.Chapter;
import unnamed.ChapterAdapter;
import unnamed.ChapterListFragment;

/**
 * The chapter list screen used when no images are available. It only hosts a ChapterListFragment,
 * which reads this activity's intent (callingActivityKey, appVersionKey).
 */
public class ChapterListActivity extends AppCompatActivity {

    /**
     * MusicPlayerService refreshes this adapter when the loaded track changes. It follows the
     * fragment's static adapter and is set again on every resume.
     */
    public static ChapterAdapter chapterListAdapter;

    ChapterListFragment chapterListFragment = new ChapterListFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chapter_list_activity_layout);
        Toolbar toolbar = (Toolbar) findViewById(R.id.chapterListToolBar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // After a restart the fragment manager brings the fragment back by itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.chapterListContainer, chapterListFragment)
                    .commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The fragment's view, and with it its adapter, is made by now.
        chapterListAdapter = ChapterListFragment.chapterAdapter;
    }

    /**
     * The chapter picked for a single download (DownloadManagerNewActivity reads it).
     */
    public Chapter getSelectedChapter() {
        return chapterListFragment.getCurrentChapter();
    }
}
