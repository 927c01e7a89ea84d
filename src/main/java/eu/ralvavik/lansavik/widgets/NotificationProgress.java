/*
 * Posts and updates a single progress notification under a fixed id and channel. The constructor
 * cancels any earlier notification with that id and prepares a shared builder. That builder has a
 * cancel action opening NotificationActionsActivity and a tap action opening MainActivity, each
 * with its own boolean extra. It then registers the channel and posts once. Later calls change the
 * builder's bar or text and re-post it through updateNotification, and every public update method
 * swallows its exceptions.
 */
package eu.ralvavik.lansavik.widgets;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import eu.ralvavik.lansavik.R;
import eu.ralvavik.lansavik.activities.MainActivity;
import eu.ralvavik.lansavik.activities.NotificationActionsActivity;

import java.util.Random;

public class NotificationProgress {
    //intent keys, so you know if the main activity was opened by the notifications or not
    public static final String NotificationIntentEXTRA = "NotificationIntent";
    public static final String NotificationIntentStopEXTRA = "NotificationIntentSTOP";
    //progress bar notification name
    public static final String ProgressNotification = "Progress Notification";
    //id of the progress notification
    public static final int NOTIFICATION_ID = 1337;
    //Notification Channel for Android Oreo
    public static final String CHANNEL_ID = "iavdf_1337";
    private NotificationManager mNotificationManager;
    private NotificationCompat.Builder mBuilder;
    /**
     * Read once in the constructor; if the user turns notifications on later, this object still
     * posts nothing.
     */
    private boolean _enabled = true;
    Context mContext;
    Random generator;

    public NotificationProgress(Context context) {
        mContext = context;

        mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

        mNotificationManager.cancel(NOTIFICATION_ID);
        generator = new Random();
        _enabled = mNotificationManager.areNotificationsEnabled();

        mNotificationManager.cancel(NOTIFICATION_ID);

        mBuilder = new NotificationCompat.Builder(mContext, CHANNEL_ID);

        // setOnlyAlertOnce keeps the repeated re-posts on each progress step from alerting again.
        mBuilder.setContentTitle(mContext.getString(R.string.app_name2))
                .setContentText(mContext.getString(R.string.batch_process))
                .setSmallIcon(R.drawable.ic_notification)
                .setOnlyAlertOnce(true)
                .setVibrate(new long[]{0})
                .setPriority(NotificationCompat.PRIORITY_DEFAULT);

        // The boolean extra lets the opened activity tell the cancel action apart from a plain
        // tap.
        Intent stoppingIntent = new Intent(mContext, NotificationActionsActivity.class);
        stoppingIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        Bundle bStop = new Bundle();
        bStop.putBoolean(NotificationIntentStopEXTRA, true);
        stoppingIntent.putExtras(bStop);
        // FLAG_UPDATE_CURRENT replaces the extras of a matching pending intent, and FLAG_IMMUTABLE
        // keeps the receiver from changing this one.
        PendingIntent pendingIntentStop =
                PendingIntent.getActivity(mContext, Math.abs(generator.nextInt()),
                        stoppingIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        // Icon 0 gives the action button no icon, only the platform's cancel label.
        mBuilder.addAction(0, context.getString(android.R.string.cancel), pendingIntentStop);

        Intent resultIntent = new Intent(mContext, MainActivity.class);
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        Bundle b = new Bundle();
        b.putBoolean(NotificationIntentEXTRA, true);
        resultIntent.putExtras(b);
        PendingIntent pendingIntent =
                PendingIntent.getActivity(mContext, Math.abs(generator.nextInt()),
                        resultIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        mBuilder.setContentIntent(pendingIntent);

        NotificationChannel androidChannel = new NotificationChannel(CHANNEL_ID, ProgressNotification,
                NotificationManager.IMPORTANCE_DEFAULT);
        // Sets whether notifications posted to this channel should vibrate.
        androidChannel.setSound(null, null);
        // With no sound and a zero-length vibration pattern, each progress re-post stays silent.
        androidChannel.setVibrationPattern(new long[]{0});
        androidChannel.enableVibration(true);

        // Register the channel with the system; you can't change the importance
        // or other notification behaviors after this
        mNotificationManager.createNotificationChannel(androidChannel);
        // This first post shows the app title and batch text with no bar until setProgress is
        // called.
        updateNotification();
    }

    /**
     * Builds a channel with the same id and name but does not register it. If a channel with that
     * id already exists, the system keeps the existing channel's vibration and importance.
     */
    public static NotificationChannel createNotificationChannel() {
        NotificationChannel channel = new NotificationChannel(CHANNEL_ID, ProgressNotification,
                NotificationManager.IMPORTANCE_DEFAULT);
        channel.setVibrationPattern(new long[]{-1});
        channel.enableVibration(true);
        return channel;
    }

    /**
     * Posts the bar-less notification first, then cancels it when clean is true; with false it
     * stays visible without a bar.
     */
    public void completed(boolean clean) {
        try {
            //Removes the progress bar
            mBuilder.setProgress(0, 0, false);
            updateNotification();
            if (clean) mNotificationManager.cancel(NOTIFICATION_ID);
        } catch (Exception ignore) {
        }
    }

    /**
     * A maximum of 0 gives an indeterminate bar: (0, 0) shows a moving bar, while (10, 3) shows a
     * bar 30 percent full.
     */
    public void setProgress(int maxSize, int currentStep) {
        try {
            //Progress bar with variable sized items
            mBuilder.setProgress(maxSize, currentStep, maxSize == 0);
            //update notification progress
            updateNotification();
        } catch (Exception ignore) {
        }
    }

    public void setProgress(int max, int current, String message) {
        try {
            // A null or empty message keeps the previous text, so only the bar changes.
            if (!TextUtils.isEmpty(message))
                mBuilder.setContentText(message);
            //Progress bar with variable sized items
            mBuilder.setProgress(max, current, max == 0);
            //update notification progress
            updateNotification();
        } catch (Exception ignore) {
        }
    }

    public void setTitle(String title) {
        try {
            mBuilder.setContentText(title);
            //update notification progress
            updateNotification();
        } catch (Exception ignore) {
        }
    }

    /**
     * Notifying with the same id replaces the shown notification instead of adding another.
     */
    public void updateNotification() {
        try {
            if (!_enabled) return;
            mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
        } catch (Exception ignore) {
        }
    }
}
