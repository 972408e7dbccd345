package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import com.renmebex.reiki_music_free.GlideApp;
import com.renmebex.reiki_music_free.R;

public class AppUtilities {

    public String getStringPreference(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, null);
    }

    public Toolbar setupToolbar(AppCompatActivity activity, int toolbar_id) {
        final Toolbar toolbar = (Toolbar) activity.findViewById(toolbar_id);

        activity.setSupportActionBar(toolbar);

        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        activity.getSupportActionBar().setDisplayShowHomeEnabled(true);

        // set contentInset to 0dp a.k.a. remove left padding from Toolbar
        toolbar.setContentInsetStartWithNavigation(0);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });

        // now show Toolbar
        toolbar.setVisibility(View.VISIBLE);

        return toolbar;
    }

    public void loadImage(Context context, ImageView imageView, String path) {

        GlideApp.with(context)
                .load(path)
                .placeholder(R.drawable.placeholder_reiki)
                .error(R.drawable.placeholder_reiki)
                .into(imageView);
    }

    public void putStringPreference(Context context, String key, String value) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(key, value);
        editor.commit();
    }

    // this method will check whether newer version of any data is available or not
    public void checkForUpdates(Context context, String demoXmlVersion, String fullXmlVersion, String imagesXmlVersion, boolean imagesAvailable) {
        NotificationHelper notificationHelper = new NotificationHelper(context);
        String[] localVersionList = null;
        String[] receivedVersionList = null;
        String[] imagesVersionList = null;
        String localXmlVersion = null;

        // will be used to store different types of notification actions
        String demoAction = null;
        String fullAction = null;
        String imagesAction = null;

        // 0 for first digit, 1 for second digit
        int digit = 0;

        String notificationTitle;

        // store whether images are available
        putBooleanPreference(context, Constants.imagesAvailableKey, imagesAvailable);

        // first check whether newer version of demo xml is available or not
        if (!demoXmlVersion.isEmpty()) {
            // retrive locally stored demo version from shared preference
            localXmlVersion = getStringPreference(context, Constants.demoXmlVersionKey);

            if (localXmlVersion != null) {
                localVersionList = localXmlVersion.split("\\.");
                receivedVersionList = demoXmlVersion.split("\\.");

                // Major Update
                if (!localVersionList[digit].equalsIgnoreCase(receivedVersionList[digit])) {
                    demoAction = "replace";
                    // or else minor update available
                } else if (!localVersionList[digit + 1].equalsIgnoreCase(receivedVersionList[digit + 1])) {
                    demoAction = "update";
                }


                // show notification if any update is avilable
                if (demoAction != null) {
                    // title of notification
                    notificationTitle = "Demo Version - Data Update Available";

                    notificationHelper.showUpdateNotification(notificationTitle, demoAction,
                            "0", null, null, true, 0);
                }
            } else {
                // local version of xml does not exist, store the received one
                putStringPreference(context, "localDemoXmlVersion", demoXmlVersion);
            }
        }

        // check for updates in full version of xml
        if (!fullXmlVersion.isEmpty()) {
            // retrive locally stored full version from shared preference
            localXmlVersion = getStringPreference(context, Constants.fullXmlVersionKey);

            if (localXmlVersion != null) {
                localVersionList = localXmlVersion.split("\\.");
                receivedVersionList = fullXmlVersion.split("\\.");

                // Major Update
                if (!localVersionList[digit].equalsIgnoreCase(receivedVersionList[digit])) {
                    fullAction = "replace";
                    // or else minor update available
                } else if (!localVersionList[digit + 1].equalsIgnoreCase(receivedVersionList[digit + 1])) {
                    fullAction = "update";
                }

                // show notification if any update is avilable
                if (fullAction != null) {
                    // title of notification
                    notificationTitle = "Data Update Available";

                    notificationHelper.showUpdateNotification(notificationTitle, fullAction,
                            "1", null, null, true, 1);
                }
            } else {
                // local version of xml does not exist, store the received one
                putStringPreference(context, "localFullXmlVersion", fullXmlVersion);
            }
        }

        // check for updates in images
        if (imagesAvailable && !imagesXmlVersion.isEmpty()) {
            // retrive locally stored images version from shared preference
            localXmlVersion = getStringPreference(context, Constants.imagesXmlVersionKey);

            if (localXmlVersion != null) {
                localVersionList = localXmlVersion.split("\\.");
                imagesVersionList = imagesXmlVersion.split("\\.");

                // any change in the first two digits
                if (!localVersionList[digit].equalsIgnoreCase(imagesVersionList[digit])
                        || !localVersionList[digit + 1].equalsIgnoreCase(imagesVersionList[digit + 1])) {
                    imagesAction = "images";
                }

                // show notification if any update is avilable
                if (imagesAction != null) {
                    // title of notification
                    notificationTitle = "New update for images is available";

                    notificationHelper.showUpdateNotification(notificationTitle, imagesAction,
                            "1", "New update for images is available",
                            "Do you want to update images?", true, 3);
                }
            } else {
                // local version of xml does not exist, store the received one
                putStringPreference(context, "localImageXmlVersion", imagesXmlVersion);
            }
        }
    }

    // this method will be used to save boolean values to shared preference
    public void putBooleanPreference(Context context, String key, boolean value) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        SharedPreferences.Editor editor = pref.edit();

        //put your value
        editor.putBoolean(key, value);

        //commits your edits
        editor.commit();
    }

    // this method will make sure that the user is connected to internet or not
    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    // this method will be used to retrive boolean values from shared preference
    public boolean getBooleanPreference(Context context, String key) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);

        // second argument here is the default value which will
        // be returned when the key is not stored yet
        return pref.getBoolean(key, false);

    }
}
