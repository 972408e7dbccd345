package com.renmebex.reiki_music_free;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

/**
 * Launcher screen: shows the logo for a moment, then opens the home screen and hands on the
 * extras it was started with (action, version, alertTitle, alertMessage from an update
 * notification, or the notification flag).
 */
public class SplashScreenActivity extends AppCompatActivity {

    private static final int SPLASH_DELAY = 1000;
    private final Handler handler = new Handler();
    private final Runnable openHome = new Runnable() {
        @Override
        public void run() {
            openMainActivity();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        handler.postDelayed(openHome, SPLASH_DELAY);
    }

    private void openMainActivity() {
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        if (getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
        }
        // a running home screen gets the extras through onNewIntent
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(openHome);
    }
}
