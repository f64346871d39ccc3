/*
 * Builds and posts status-bar notifications, each under a fresh random id so that successive
 * notifications normally stack instead of replacing one another. The static builder and manager
 * fields are shared by every call. The manager is fetched from the system once and then reused. On
 * Android O and later, a high-importance channel is created and a platform Notification.Builder is
 * used. Earlier versions fill the compat builder made by createBuilder.
 */
package com.brarelio.ai.xjenglish.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.brarelio.ai.xjenglish.R;

import java.util.Random;

public class NotificationHelper {
    /**
     * Holds whichever builder createBuilder made most recently; each call to createBuilder
     * overwrites it.
     */
    private static NotificationCompat.Builder builder;
    /**
     * Filled on the first getNotificationManager call and returned from then on; showNotification
     * reassigns it with that same cached value.
     */
    private static NotificationManager manager;
    private static int notificationId;
    private static final Random random = new Random();

    /**
     * Returns a value from 0 up to Integer.MAX_VALUE - 1, so it is never negative. It is used both
     * as the notification id and as a PendingIntent request code.
     */
    public static int nextId() {
        return random.nextInt(Integer.MAX_VALUE);
    }

    /**
     * 默认的 builder
     */
    public static NotificationCompat.Builder createBuilder(Context context) {
        // Uses the constructor without a channel id, so only the pre-O branch of showNotification
        // relies on this builder.
        builder = new NotificationCompat.Builder(context);
        builder.setWhen(System.currentTimeMillis())
                .setPriority(Notification.PRIORITY_MAX)
                .setAutoCancel(true);
        return builder;
    }

    /**
     * 显示通知（显示在通知栏）
     *
     * @param context         上下文
     * @param title           标题
     * @param text            内容
     * @param ticker          通知
     * @param pendingIntent   点击通知后开启的 intent
     * @param smallIconDrawId 小标
     * @param largeIconDrawId 大图标
     */
    public static void showNotification(Context context, String title, String text, String ticker, PendingIntent pendingIntent, int smallIconDrawId, int largeIconDrawId) {
        Notification notification;
        builder = createBuilder(context);
        manager = getNotificationManager(context);
        //Android 8.0 起需要通知渠道
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel id is fixed, so every notification goes to the same channel. Creating it
            // again on later calls is allowed: the system keeps the existing channel and the
            // user's importance setting for it.
            String channelId = "1";
            NotificationChannel channel = new NotificationChannel(channelId, "DEFAULT",
                    NotificationManager.IMPORTANCE_HIGH);

            manager.createNotificationChannel(channel);
            // From O onward the channel's importance decides how the notification alerts, and the
            // priority set here is ignored by the system. No ticker is set on this path.
            notification = new Notification.Builder(context, channelId)
                    .setContentTitle(title)
                    .setContentText(text)
                    .setContentIntent(pendingIntent)
                    .setWhen(System.currentTimeMillis())
                    .setAutoCancel(true)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setPriority(Notification.PRIORITY_HIGH)
                    .setSmallIcon(smallIconDrawId)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), largeIconDrawId))
                    .build();

        } else {//低版本
            // This branch fills the shared compat builder and, unlike the O+ path, also sets the
            // ticker text.
            builder.setContentTitle(title)
                    .setContentText(text)
                    .setContentIntent(pendingIntent)
                    .setTicker(ticker)
                    .setWhen(System.currentTimeMillis())
                    .setPriority(Notification.PRIORITY_HIGH)
                    .setAutoCancel(true)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setSmallIcon(R.mipmap.push_small_2)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.push_2));
            notification = builder.build();
        }
        manager.notify(nextId(), notification);
    }

    /**
     * Double-checked locking: only the first caller, inside the class lock, asks the Context for
     * NOTIFICATION_SERVICE. Later callers skip the lock and get the cached instance.
     */
    public static NotificationManager getNotificationManager(Context context) {
        if (manager == null) {
            synchronized (NotificationHelper.class) {
                if (manager == null) {
                    manager = (NotificationManager) context
                            .getSystemService(Context.NOTIFICATION_SERVICE);
                }
            }
        }
        return manager;
    }

}
