/*
 * Holds the channel id, notification id and two intent extra keys for a progress notification,
 * plus builder and manager fields that nothing here sets.
 */
package eu.ralvavik.lansavik.utils;

import android.app.NotificationManager;

import androidx.core.app.NotificationCompat;

public class NotificationProgress {
    public static final String CHANNEL_ID = "pm_1338";
    public static final int NOTIFICATION_ID = 13371338;
    public static final String NotificationIntentEXTRA = "NotificationIntent";
    public static final String NotificationIntentStopEXTRA = "NotificationIntentSTOP";
    private NotificationCompat.Builder mBuilder;
    private NotificationManager mNotificationManager;
}
