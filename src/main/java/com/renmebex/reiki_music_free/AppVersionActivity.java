package com.renmebex.reiki_music_free;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.renmebex.reiki_music_free.purchase.PurchaseActivityNew;

import unnamed.AppUtilities;
import unnamed.Constants;

/**
 * Shows which version of the app is active (limited or premium) and offers the upgrade.
 * The purchase screen it opens hands back appVersion 1 and purchaseValidate true once the
 * premium version is verified; any other answer leaves the version as it was.
 */
public class AppVersionActivity extends AppCompatActivity {

    private static final int PURCHASE_REQUEST = 1;

    TextView versionText;
    Button upgradeButton;
    int appVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_version);
        new AppUtilities().setupToolbar(this, R.id.app_version_toolbar);
        setTitle(R.string.app_version_title);

        versionText = (TextView) findViewById(R.id.app_version_text);
        upgradeButton = (Button) findViewById(R.id.app_version_upgrade_button);
        appVersion = getIntent().getIntExtra(Constants.IntentKeys.appVersionKey, 0);

        upgradeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), PurchaseActivityNew.class);
                intent.putExtra(Constants.IntentKeys.callingActivityKey, "AppVersionActivity");
                startActivityForResult(intent, PURCHASE_REQUEST);
            }
        });
        showVersion();
    }

    void showVersion() {
        if (appVersion == 1) {
            versionText.setText(R.string.premium_version);
            upgradeButton.setVisibility(View.GONE);
        } else {
            versionText.setText(R.string.limited_version);
            upgradeButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // the purchase screens differ in result code, so the extras decide
        if (requestCode == PURCHASE_REQUEST && data != null && data.getBooleanExtra("purchaseValidate", false)) {
            appVersion = data.getIntExtra(Constants.IntentKeys.appVersionKey, appVersion);
            showVersion();
        }
    }
}
