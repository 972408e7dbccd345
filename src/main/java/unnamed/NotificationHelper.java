/*
 * Builds and posts status-bar notifications for playback, downloads and data updates, and tracks
 * whether a download notification is showing. Every method uses the single channel ID on Android O
 * and later, and each call re-creates that channel. Posting the same channel ID again only updates
 * the channel's name, so the latest text passed becomes the channel name. Download status,
 * download progress and the plain app notification share notification ID 1 and so replace one
 * another, while the playing notification uses ID 2. The static isNotificationShown flag is shared
 * by all instances: the download methods set it, and the cancel and reset methods clear it.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.RemoteException;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import com.renmebex.reiki_music_free.DownloadManagerActivity;
import com.renmebex.reiki_music_free.DownloadManagerNewActivity;
import com.renmebex.reiki_music_free.MainActivity;
import com.renmebex.reiki_music_free.R;
import com.renmebex.reiki_music_free.SplashScreenActivity;
import com.renmebex.reiki_music_free.musicplayer.MusicPlayerActivity;

import unnamed.Constants.IntentKeys;

/*

	This class will show Notification on SystemBar.


*/

public class NotificationHelper {

    /**
     * One channel ID for every notification means users cannot silence downloads apart from
     * playback or updates.
     */
    String channelId = "notificationChannelID";
    /**
     * Static and rewritten by each constructor, so every instance reads the colour resolved most
     * recently.
     */
    public static int accentColor;
    private Context context;
    private NotificationManager notificationManager;
    public static boolean isNotificationShown = false;

    public NotificationHelper(Context context) {
        this.context = context;
        notificationManager = (NotificationManager) this.context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        accentColor = context.getResources().getColor(R.color.accent);
    }

    private int getSmallIcon() {
        int icon;
        // Selects a drawable on API 21 and later and the launcher mipmap below that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            icon = R.drawable.tiny_logo_demo;
        } else {
            icon = R.mipmap.ic_launcher_demo;
        }
        return icon;
    }

    public void showAppNotification() {
        Intent intent = new Intent(context, MainActivity.class);
        // FLAG_CANCEL_CURRENT drops any earlier PendingIntent with request code 0 for MainActivity
        // before making a new one.
        PendingIntent pi = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        Notification notification = new NotificationCompat.Builder(context)
                .setContentTitle("")
                .setAutoCancel(true)
                .setContentIntent(pi)
                .setSmallIcon(R.drawable.transparent_image)
                .build();
        notificationManager.notify(1, notification);
    }

    public void cancelNotification(String tag) {
        // Only cancels ID 1 while the flag is set, so it does nothing for a notification posted
        // before the flag was set in this process.
        if (isNotificationShown) {
            notificationManager.cancel(1);
            isNotificationShown = false;
        }
    }


    public void showPlayingNotification(String title, String description) {
        NotificationCompat.Builder builder = null;
        IMusicPlayerService playService = MainActivity.musicService;
        String[] selectedChapterDetails;
        Bitmap image = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.logo);
        Intent notificationIntent = new Intent(context, MusicPlayerActivity.class);


            try {
                // Fills extras only while a track is playing; otherwise a toast is shown and the
                // notification opens the player with no extras.
                if (playService.isPlaying()) {
                    selectedChapterDetails = playService.getPlaylist();
                    if (selectedChapterDetails != null) {
                        // The playlist array is read by position: index 0 is parsed as the chapter
                        // index, 2 is the book name, and 3 and 4 are the start and stop points.
                        notificationIntent.putExtra(IntentKeys.selectedChapterIndexKey,
                                Integer.parseInt(selectedChapterDetails[0]));
                        notificationIntent.putExtra(IntentKeys.selectedBookKey, selectedChapterDetails[2]);
                        notificationIntent.putExtra(IntentKeys.startPointKey, selectedChapterDetails[3]);
                        notificationIntent.putExtra(IntentKeys.stopPointKey, selectedChapterDetails[4]);
                        notificationIntent.putExtra(IntentKeys.callingActivityKey, IntentKeys.shortcutMenuOnHomeScreenValue);
                    }
                } else {
                    Toast.makeText(context, "No Track is playing", Toast.LENGTH_SHORT).show();
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }

        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);


        // FLAG_UPDATE_CURRENT keeps the existing PendingIntent for request code 2 and only
        // replaces its extras, so an earlier tap target gets the current chapter.
        PendingIntent pIntent = PendingIntent.getActivity(context, 2,
                notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {


            NotificationChannel notificationChannel = new NotificationChannel(channelId, description, NotificationManager.IMPORTANCE_DEFAULT);

            notificationManager.createNotificationChannel(notificationChannel);

            builder = new NotificationCompat.Builder(context, notificationChannel.getId());
        } else {
        builder = new NotificationCompat.Builder(context);

    }
        builder.setContentTitle(title).setStyle(new NotificationCompat.BigTextStyle().bigText(description)).setContentText(description)
                .setAutoCancel(false).setContentIntent(pIntent).setLargeIcon(image).setSmallIcon(getSmallIcon()).setColor(accentColor).build();
        Notification notification = builder.build();
        // FLAG_ONGOING_EVENT stops the user from swiping the playing notification away; it stays
        // until ID 2 is cancelled.
        notification.flags |= Notification.FLAG_ONGOING_EVENT;
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(2, notification);
}

    public void showDownloadStatus(String title, String description, String progressStatus) {
        NotificationCompat.Builder builder = null;
        Intent intent;
        
        int smallIcon = getSmallIcon();

        // The tap target is chosen in order: the older download screen when either of its tasks
        // exists, else the newer one when it has a pool or active tasks, else an intent with no
        // component.
        if (DownloadManagerActivity.albumInfoTask != null || DownloadManagerActivity.trackTask != null) {
            intent = new Intent(context, DownloadManagerActivity.class);

            intent.putExtra(IntentKeys.appVersionKey, DownloadManagerActivity.listPosition);
        } else {
            if ((DownloadManagerNewActivity.taskPool != null) || (DownloadManagerNewActivity.activeCount > 0)) {
                intent = new Intent(context, DownloadManagerNewActivity.class);
            } else {
                intent = new Intent();
            }
        }

        intent.putExtra("TAG", "NotificationHelper");
        if (progressStatus != null) {
            intent.putExtra("progressStatus", progressStatus);
        }

        if (description != null) {
            intent.putExtra("details", description);
        }

        // Status matching ignores case. For example "downloading track" gets the system download
        // icon, while an unknown or null status keeps the app's small icon.
        if ("DOWNLOADING ALBUM-INFORMATION".equalsIgnoreCase(progressStatus)
                || "DOWNLOADING TRACK".equalsIgnoreCase(progressStatus)) {
            smallIcon = android.R.drawable.stat_sys_download;
            
        } else if ("ALBUM-INFORMATION DOWNLOADED".equalsIgnoreCase(progressStatus)
                || "TRACK DOWNLOADED".equalsIgnoreCase(progressStatus)) {
            smallIcon = android.R.drawable.stat_sys_download_done;
            
        } else if ("ALBUM-INFORMATION DOWNLOAD FAILED".equalsIgnoreCase(progressStatus)
                || "TRACK DOWNLOAD FAILED".equalsIgnoreCase(progressStatus)) {
            smallIcon = android.R.drawable.stat_notify_error;
            
        }

        // Request code 1 with FLAG_CANCEL_CURRENT invalidates the PendingIntent from an earlier
        // status or progress notification that targets the same activity.
        PendingIntent pIntent = PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            NotificationChannel notificationChannel = new NotificationChannel(channelId, description, NotificationManager.IMPORTANCE_DEFAULT);

            notificationManager.createNotificationChannel(notificationChannel);
            builder = new NotificationCompat.Builder(context, notificationChannel.getId());

        } else {
            builder = new NotificationCompat.Builder(context);
        }

        builder.setContentTitle(title).setStyle(new NotificationCompat.BigTextStyle().bigText(description)).setContentText(description)
                .setAutoCancel(true).setContentIntent(pIntent).setSmallIcon(smallIcon).setColor(accentColor).build();

        Notification notification = builder.build();

        notification.flags = Notification.FLAG_AUTO_CANCEL;

        // Posting under ID 1 replaces any earlier status, progress or app notification, and marks
        // one as shown for the cancel methods.
        notificationManager.notify(1, builder.build());

        isNotificationShown = true;
    }

    public void showDownloadProgress(String progressPercent, String title,
                                     String chapterName, String description) {

        String message;

        Intent intent;
        intent = new Intent(context, DownloadManagerActivity.class);

        intent.putExtra(IntentKeys.appVersionKey, DownloadManagerActivity.listPosition);

        PendingIntent pIntent = PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        int smallIcon = android.R.drawable.stat_sys_download;
        // Progress "65" with chapter "Intro" gives the message 65% "Intro".
        message = progressPercent + "% " + "\"" + chapterName + "\""; // message = "65% \"Book Name\""

        NotificationCompat.Builder builder = null;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // Here the channel is named after the chapter, so on Android O and later the channel
            // name shown in settings follows the last chapter downloaded.
            NotificationChannel notificationChannel = new NotificationChannel(channelId, chapterName, NotificationManager.IMPORTANCE_DEFAULT);

            notificationManager.createNotificationChannel(notificationChannel);
            builder = new NotificationCompat.Builder(context, notificationChannel.getId());

        } else {
            builder = new NotificationCompat.Builder(context);
        }

        builder.setContentTitle(title).setStyle(new NotificationCompat.BigTextStyle().bigText(message)).setContentText(message)
                .setAutoCancel(true).setContentIntent(pIntent).setSmallIcon(smallIcon).setColor(accentColor).build();

        Notification notification = builder.build();

        notification.flags = Notification.FLAG_AUTO_CANCEL;

        notificationManager.notify(1, builder.build());

        isNotificationShown = true;
    }

    public void showUpdateNotification(String notificationTitle, String action,
                                       String buildNo, String alertTitle, String alertMessage, boolean autoCancel,
                                       int NOTIFICATION_ID) {


        Intent intent = new Intent(context, SplashScreenActivity.class);

        // These extras are read when the splash screen starts from a tap; null alert texts are
        // stored as null extras.
        intent.putExtra("action", action);
        intent.putExtra("version", buildNo);
        intent.putExtra("alertTitle", alertTitle);
        intent.putExtra("alertMessage", alertMessage);


        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // The caller's notification ID doubles as the request code, so updates with different IDs
        // keep separate PendingIntents, and FLAG_ONE_SHOT lets each be sent only once.
        PendingIntent pi = PendingIntent.getActivity(context, NOTIFICATION_ID, intent, PendingIntent.FLAG_ONE_SHOT);


        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher_demo);

        NotificationCompat.Builder builder = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            NotificationChannel notificationChannel = new NotificationChannel(channelId, notificationTitle, NotificationManager.IMPORTANCE_DEFAULT);

            notificationManager.createNotificationChannel(notificationChannel);

            builder = new NotificationCompat.Builder(context, notificationChannel.getId());
        } else {
            builder = new NotificationCompat.Builder(context);
        }


        builder.setSmallIcon(R.drawable.tiny_logo)
                .setContentTitle(context.getString(R.string.app_name)).setContentText(notificationTitle)
                .setAutoCancel(true).setSound(soundUri)
                .setContentIntent(pi).setColor(accentColor)
        ;

        // The autoCancel argument only switches the priority to high; auto-cancel is set to true
        // above in every case.
        if (autoCancel) {
            builder.setPriority(Notification.PRIORITY_HIGH);
        }

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // The ID comes from the caller; AppUtilities.checkForUpdates passes 0, 1 and 3, and 1 is
        // the same slot the download notifications use.
        manager.notify(NOTIFICATION_ID, builder.build());
    }

    /**
     * Returns the notification without posting it, so the caller decides whether to notify with it
     * or use it some other way.
     */
    public Notification buildNotification(String title) {

        Bitmap image = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.logo);
        Intent notificationIntent = new Intent(context, MainActivity.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 2 matches the playing notification, but the target component differs, so
        // the two PendingIntents stay separate.
        PendingIntent pIntent = PendingIntent.getActivity(context, 2,
                notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        NotificationCompat.Builder builder = null;

        String desc = "A unique Audio Album App by Example Studios";

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            NotificationChannel notificationChannel = new NotificationChannel(channelId, desc, NotificationManager.IMPORTANCE_DEFAULT);

            notificationManager.createNotificationChannel(notificationChannel);

            builder = new NotificationCompat.Builder(context, notificationChannel.getId());
        } else {
            builder = new NotificationCompat.Builder(context);
        }


        builder.setContentTitle(title).setStyle(new NotificationCompat.BigTextStyle().bigText(desc)).setContentText(desc)
                .setAutoCancel(false).setContentIntent(pIntent).setLargeIcon(image).setSmallIcon(getSmallIcon()).setColor(accentColor).build();


        return builder.build();
    }

    public void resetNotifications() {
        if (isNotificationShown) {
            // The app notification is posted and then removed right away by cancelAll, together
            // with every other notification from this app.
            showAppNotification();
            notificationManager.cancelAll();
            isNotificationShown = false;
        }
    }

    public void cancelAllNotifications() {
        if (isNotificationShown) {
            notificationManager.cancelAll();
            isNotificationShown = false;
        }
    }
    
    /**
     * Cancels ID 2, the slot showPlayingNotification posts under, whatever the state of
     * isNotificationShown.
     */
    public void cancelDownloadNotification(){
        
        NotificationManager notificationManager = (NotificationManager) 
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        
        notificationManager.cancel(2);
    }

}
