package com.renmebex.reiki_music_free.helper;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;

import unnamed.eju;
import unnamed.NotificationHelper;

/**
 * Handles each incoming message by reading b() and c() from the eju argument.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private final String tag = getClass().getName();
    private String action;
    private String version;
    private String alertTitle;
    private String alertMessage;

    @Override
    public void a(eju remoteMessage) {
        super.a(remoteMessage);
        Log.e(tag, "Firebase Messaging Service");
        Log.d(tag, "From: " + remoteMessage.a());

        // The fields are overwritten only when b() is non-empty. A message without entries reuses
        // the action, version and texts left from an earlier message.
        if (remoteMessage.b().size() > 0) {
            Log.d(tag, "Message data payload: " + remoteMessage.b());
            action = remoteMessage.b().get("action");
            version = remoteMessage.b().get("version");
            alertTitle = remoteMessage.b().get("alertTitle");
            alertMessage = remoteMessage.b().get("alertMessage");
        }

        // A notification is shown only when c() is non-null. Messages without it only update the
        // fields.
        if (remoteMessage.c() != null) {
            Log.d(tag, "Message Notification Body: " + remoteMessage.c().a());
            NotificationHelper notificationHelper = new NotificationHelper(this);
            notificationHelper.showUpdateNotification(remoteMessage.c().a(),action,version, alertTitle, alertMessage, true,100);
        }
    }
}
