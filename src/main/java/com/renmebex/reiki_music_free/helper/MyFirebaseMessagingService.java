package com.renmebex.reiki_music_free.helper;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import unnamed.NotificationHelper;

/**
 * Handles each incoming message by reading its data and notification.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private final String tag = getClass().getName();
    private String action;
    private String version;
    private String alertTitle;
    private String alertMessage;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        Log.e(tag, "Firebase Messaging Service");
        Log.d(tag, "From: " + remoteMessage.getFrom());

        // The fields are overwritten only when the data is non-empty. A message without data reuses
        // the action, version and texts left from an earlier message.
        if (remoteMessage.getData().size() > 0) {
            Log.d(tag, "Message data payload: " + remoteMessage.getData());
            action = remoteMessage.getData().get("action");
            version = remoteMessage.getData().get("version");
            alertTitle = remoteMessage.getData().get("alertTitle");
            alertMessage = remoteMessage.getData().get("alertMessage");
        }

        // A notification is shown only when the message carries one. Messages without it only update
        // the fields.
        if (remoteMessage.getNotification() != null) {
            Log.d(tag, "Message Notification Body: " + remoteMessage.getNotification().getBody());
            NotificationHelper notificationHelper = new NotificationHelper(this);
            notificationHelper.showUpdateNotification(remoteMessage.getNotification().getBody(),action,version, alertTitle, alertMessage, true,100);
        }
    }
}
