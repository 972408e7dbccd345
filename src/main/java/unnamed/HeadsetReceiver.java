package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.renmebex.reiki_music_free.musicplayer.MusicPlayerService;

public class HeadsetReceiver extends BroadcastReceiver {

    private static String logTag = "HeadPhoneIntentReceive";

    @Override
    public void onReceive(Context context, Intent intent) {

        try {
            // state 0 = headset unplugged, 1 = plugged in
            if (Intent.ACTION_HEADSET_PLUG.equals(intent.getAction())
                    && intent.getIntExtra("state", -1) == 0) {
                Intent musicIntent = new Intent(context, MusicPlayerService.class);
                musicIntent.putExtra("pauseAudio", true);
                musicIntent.putExtra("calledFrom", logTag);
                context.startService(musicIntent);
            }
        } catch (Exception e) {
            Log.d(logTag, e.getMessage() + "");
        }
    }
}
