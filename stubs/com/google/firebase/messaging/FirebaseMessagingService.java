/*
 * Stand-in for Firebase Messaging's service (not available for this build). A message is
 * delivered by starting the service with an Intent (action com.google.firebase.MESSAGING_EVENT):
 * extra "from" is the sender, extra "notification_body" the notification body (no notification
 * when absent), every other string extra a data entry. onStartCommand hands the message to
 * onMessageReceived(RemoteMessage), the app's message handler, on the main thread.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.HashMap;
import java.util.Map;

public class FirebaseMessagingService extends Service {
    public static final String EXTRA_FROM = "from";
    public static final String EXTRA_NOTIFICATION_BODY = "notification_body";

    /** Called for each delivered message. */
    public void onMessageReceived(RemoteMessage message) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            Bundle extras = intent.getExtras() != null ? intent.getExtras() : new Bundle();
            Map<String, String> data = new HashMap<>();
            for (String key : extras.keySet()) {
                String value = extras.getString(key);
                if (value != null && !key.equals(EXTRA_FROM) && !key.equals(EXTRA_NOTIFICATION_BODY)) {
                    data.put(key, value);
                }
            }
            onMessageReceived(new RemoteMessage(extras.getString(EXTRA_FROM), data, extras.getString(EXTRA_NOTIFICATION_BODY)));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
