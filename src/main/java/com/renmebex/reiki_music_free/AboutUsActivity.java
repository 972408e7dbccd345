package com.renmebex.reiki_music_free;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import unnamed.AppUtilities;

public class AboutUsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        new AppUtilities().setupToolbar(this, R.id.about_us_toolbar);
        setTitle(R.string.about_us_title);
    }
}
