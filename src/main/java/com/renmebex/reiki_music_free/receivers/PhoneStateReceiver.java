/*
 * Relays phone call state to MusicPlayerService. A ringing phone or an active call asks the
 * service to pause audio, and a return to idle sends pauseAudio false. Any other state, including
 * a missing extra, starts nothing.
 */
package com.renmebex.reiki_music_free.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.renmebex.reiki_music_free.musicplayer.MusicPlayerService;

public class PhoneStateReceiver extends BroadcastReceiver {

    private static String logTag = "PhoneStateReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {

        try {
            String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);

            boolean pauseAudio = false;
            boolean isSupportedState = true;

            // The equals call is made on the constant, so a null state falls through to the
            // unsupported branch without throwing.
            if (TelephonyManager.EXTRA_STATE_RINGING.equals(state) ||
                    TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state)) {
                pauseAudio = true;
            } else if (!TelephonyManager.EXTRA_STATE_IDLE.equals(state)) {
                isSupportedState = false;
            }

            if (true == isSupportedState) {
                Intent musicIntent = new Intent(context,MusicPlayerService.class);
                musicIntent.putExtra("pauseAudio", pauseAudio);
                musicIntent.putExtra("calledFrom",logTag);
                context.startService(musicIntent);
            }
        } catch (Exception e) {
            // Appending "" keeps the log message non-null even when the exception has no message.
            Log.d(logTag, e.getMessage()+"");
        }


    }
}
