/*
 * Builds and keeps up the foreground notification with media controls for the listening player
 * service. attachService must run first: it stores the service and its NotificationManager, posts
 * the notification under id 4370 through startForeground, and checks the system notification text
 * colour. buildNotification wraps a custom RemoteViews layout with English and Chinese titles, a
 * cover image, and play/pause and close buttons that broadcast to NotificationReceiver. When the
 * bean has no cover bytes, loadCoverImage downloads, crops and stores them, then reposts the
 * notification under the same id. The text-colour helpers build a throwaway notification, find its
 * title TextView and compare that colour with black.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ilisten.mediaplayer;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.mvp.model.entity.ListenerDetailBean;
import com.brarelio.ai.xjenglish.mvp.ui.activity.ilisten.ListenListActivity;
import com.brarelio.ai.xjenglish.mvp.ui.activity.services.IListenerPlayerService;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class MusicNotifier {


    /**
     * 文字颜色
     */
    private int textColor = 0;
    /**
     * Set in attachService; buildNotification and showNotification use it, so they must not run
     * before attachService.
     */
    private NotificationManager notificationManager;
    private String packageName;
    private IListenerPlayerService playerService;
    /**
     * Computed once in attachService from the notification title colour.
     */
    private boolean darkBackground;


    /**
     * Treats two colours as similar when their RGB Euclidean distance is below 180, with alpha
     * ignored.
     */
    public boolean isColorSimilar(int colorA, int colorB) {
        //去掉alpha透明通道
        colorA = colorA | 0xff000000;
        colorB = colorB | 0xff000000;

        // Squared distance; black against (100,100,100) gives 30000, about 173.2, so similar;
        // black against white gives about 441.7, so not similar.
        int d = (Color.red(colorA) - Color.red(colorB)) * (Color.red(colorA) - Color.red(colorB))
                + (Color.green(colorA) - Color.green(colorB)) * (Color.green(colorA) - Color.green(colorB))
                + (Color.blue(colorA) - Color.blue(colorB)) * (Color.blue(colorA) - Color.blue(colorB));


        return Math.sqrt(d) < 180.0f;
    }

    /**
     * A title colour close to black implies a light background, so this returns false; any other
     * title colour is read as a dark background.
     */
    public boolean isDarkBackground(Context context) {
        int darkColor = Color.BLACK;
        int color = resolveTextColor(context);
        if (isColorSimilar(darkColor, color)) {
            return false;
        }

        return true;
    }

    public void removeForeground(){
        // Passing true also removes the notification that was posted with id 4370.
        playerService.stopForeground(true);
    }


    private MusicNotifier() {

    }

    /**
     * The holder class is loaded on the first call, so the instance is created lazily and exactly
     * once.
     */
    public static MusicNotifier getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static MusicNotifier INSTANCE = new MusicNotifier();
    }

    /**
     * 特征文字
     */
    private String placeholderTitle = "DUMMY_TITLE";

    /**
     * Fetches the bean's cover in the background and, on success, stores it as JPEG bytes in the
     * bean and reposts the notification; buildRemoteViews then finds the bytes and does not
     * download again.
     */
    public void loadCoverImage(final ListenerDetailBean.DataBean bean) {

        AsyncTask<String, Void, Bitmap> asyncTask = new AsyncTask<String, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(String... strings) {
                try {
                    Bitmap bitmap = null;

                    final HttpURLConnection urlConnection = (HttpURLConnection) new URL(
                            strings[0]).openConnection();

                    try {
                        // Only the connect phase is limited to 6 seconds; the read uses the
                        // connection's default timeout.
                        urlConnection.setConnectTimeout(6 * 1000);
                        urlConnection.setDoInput(true);
                        urlConnection.setUseCaches(false);
                        urlConnection.connect();
                        int responseCode = urlConnection.getResponseCode();

                        // Any status other than 200 leaves bitmap null.
                        if (responseCode == HttpURLConnection.HTTP_OK) {
                            InputStream inputStream = urlConnection.getInputStream();
                            try {
                                bitmap = BitmapFactory.decodeStream(inputStream);
                            } finally {
                                inputStream.close();
                            }
                        }
                    } finally {
                        urlConnection.disconnect();
                    }

                    // A null bitmap makes cropCenter throw, which the catch below logs, so the
                    // task yields null and onPostExecute skips the update.
                    return cropCenter(bitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                super.onPostExecute(bitmap);
                // Runs on the main thread; on failure the bean keeps null bytes, so each later
                // rebuild starts another download.
                if (bitmap != null) {
                    Log.e("NotifierUtils", "onPostExecute: 打印下载远程图片成功------");
                    bean.setImageBytes(bitmapToBytes(bitmap));
                    showNotification(bean);
                }
            }
        };

        String imageUrl = bean.getImageUrl();
        // An empty or null URL starts no task, and the notification keeps its layout's default
        // image.
        if (!TextUtils.isEmpty(imageUrl)) {
            asyncTask.execute(imageUrl);
        }
    }


    //该方法是将Bitmap转换成字节数组
    public static byte[] bitmapToBytes(Bitmap bitmap) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // Quality 0 is the lowest JPEG quality, giving the smallest byte array to keep in the
        // serializable bean.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 0, outputStream);
        return outputStream.toByteArray();
    }

    /**
     * Depth-first pre-order walk: each view is visited before its children, and child groups are
     * walked recursively.
     */
    private void traverseViews(View v, ViewVisitor visitor) {
        if (v == null || visitor == null) {
            return;
        }

        visitor.visit(v);
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            int N = group.getChildCount();
            for (int i = 0; i < N; ++i) {
                traverseViews(group.getChildAt(i), visitor);
            }
        }
    }

    interface ViewVisitor {
        void visit(View v);
    }

    /**
     * Builds an empty notification, inflates its default content layout and returns the colour of
     * the system title view.
     */
    private int resolveTextColorByInflate(Context context) {
        Notification notification = new NotificationCompat.Builder(context).build();
        RemoteViews notificationView = notification.contentView;
        int layoutId = notificationView.getLayoutId();
        ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(context).inflate(layoutId, null);
        TextView title = (TextView) viewGroup.findViewById(android.R.id.title);
        // With no android title id, the TextView with the largest text size is taken as the title.
        if (title == null) {
            final List<TextView> textViews = new ArrayList<>();
            traverseViews(viewGroup, new ViewVisitor() {
                @Override
                public void visit(View v) {
                    if (v instanceof TextView) {
                        textViews.add((TextView) v);
                    }
                }
            });

            // Starting below any real size means the first TextView is chosen unless a later one
            // is strictly larger; on a tie the earlier view wins.
            float size = Integer.MIN_VALUE;
            int position = 0;
            for (int i = 0, N = textViews.size(); i < N; ++i) {
                TextView v = textViews.get(i);
                float textSize = v.getTextSize();
                if (textSize > size) {
                    size = textSize;
                    position = i;
                }
            }

            textViews.get(position).setText(placeholderTitle);
            return textViews.get(position).getCurrentTextColor();
        } else {
            return title.getCurrentTextColor();
        }
    }

    /**
     * Builds a notification whose title is the placeholder text, so the applied views can be
     * searched for that exact string.
     */
    private int resolveTextColorByApply(Context context) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "channel_id_default");
        builder.setContentTitle(placeholderTitle);
        Notification notification = builder.build();
        RemoteViews notificationView = notification.contentView;
        if (notificationView == null) {
            // With no content view there is nothing to inspect, so black is assumed, which makes
            // isDarkBackground return false.
            return Color.BLACK;
        } else {
            // apply inflates the remote layout into real views, using a FrameLayout only as the
            // parent for layout parameters.
            ViewGroup viewGroup = (ViewGroup) notificationView.apply(context, new FrameLayout(context));
            TextView title = (TextView) viewGroup.findViewById(android.R.id.title);
            if (title == null) {
                traverseViews(viewGroup, new ViewVisitor() {
                    @Override
                    public void visit(View v) {
                        if (v instanceof TextView) {
                            TextView tv = (TextView) v;
                            String text = tv.getText().toString();
                            if (placeholderTitle.equals(text)) {
                                textColor = tv.getCurrentTextColor();
                            }
                        }
                    }
                });

                // Zero means no view matched during this or an earlier call, and white is
                // returned; a colour found by an earlier call stays in the field.
                return textColor == 0 ? Color.WHITE : textColor;
            } else {
                return title.getCurrentTextColor();
            }
        }
    }

    /**
     * An AppCompatActivity context uses inflation; any other context, such as the service passed
     * by attachService, builds the views through apply.
     */
    private int resolveTextColor(Context context) {
        if (context instanceof AppCompatActivity) {
            return resolveTextColorByInflate(context);
        } else {
            return resolveTextColorByApply(context);
        }
    }

    public static Bitmap decodeBitmap(byte[] bytes) {
        // Null bytes give null, which makes buildRemoteViews fall back to loadCoverImage.
        return bytes == null ? null :
                BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * Cuts a region seven tenths wide and high that starts two tenths in; 500x300 gives tenth
     * sizes 50 and 30, an origin of (100,60) and a size of 350x210.
     */
    public Bitmap cropCenter(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int puzzleWidth = width / 10;
        int puzzleHeight = height / 10;
        // 切割图片居中
        Bitmap result = Bitmap.createBitmap(bitmap, puzzleWidth * 2, puzzleHeight * 2,
                puzzleWidth * (8 - 1), puzzleHeight * (8 - 1));
        return result;
    }

    public void showNotification(ListenerDetailBean.DataBean bean) {
        Notification notification = buildNotification(playerService.getApplicationContext(), bean);
        // Uses the same id as startForeground, so this replaces the foreground notification rather
        // than adding a second one.
        notificationManager.notify(4370, notification);
    }

    private Notification buildNotification(Context context, ListenerDetailBean.DataBean bean) {

        Intent notificationIntent = new Intent(context, ListenListActivity.class);
        notificationIntent.setAction("com.mvp.ui.activity.services.music.action");
        Bundle bundle = new Bundle();
        bundle.putString("type", "start_listener");
        bundle.putSerializable("bean", bean);
        notificationIntent.putExtras(bundle);
        // Request code 0 with FLAG_UPDATE_CURRENT means each rebuild overwrites the extras of the
        // existing pending intent with the current bean.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // From Android O a notification needs a registered channel; creating one with an existing
        // id again adds no duplicate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //创建一个通知通道
            //第一个参数：通道的id。第2个参数：通道的名字。第3个参数：通知的重要程度。
            NotificationChannel channel = new NotificationChannel("channel_id_audio", "channel_name_audio", NotificationManager.IMPORTANCE_LOW);
            channel.enableLights(false);//关闭指示灯
            channel.enableVibration(false);//关闭震动
            //通道注册给系统
            notificationManager.createNotificationChannel(channel);
        }


        NotificationCompat.Builder builder = new NotificationCompat
                .Builder( context, "channel_id_audio")
                .setContentIntent(pendingIntent)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setAutoCancel(true)
                .setContent(buildRemoteViews(playerService.getApplicationContext(), bean));

        Notification notification = builder.build();
        // The assignment replaces every flag the builder set, including auto-cancel, leaving only
        // FLAG_NO_CLEAR so the notification cannot be swiped away.
        notification.flags = Notification.FLAG_NO_CLEAR;
        return notification;
    }

    private RemoteViews buildRemoteViews(Context context, ListenerDetailBean.DataBean bean) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.remote_title_view);
        Bitmap bitmap = null;
        // With no bean the layout shows only a fixed app title and the second line is hidden; no
        // button click handlers are attached.
        if (bean == null) {
            remoteViews.setTextViewText(R.id.name_up, "鲸小爱英语");
            remoteViews.setViewVisibility(R.id.name_down, View.GONE);
            return remoteViews;
        } else {
            remoteViews.setTextViewText(R.id.name_up, bean.getEngTitle());
            remoteViews.setTextViewText(R.id.name_down, bean.getChnTitle());
            remoteViews.setViewVisibility(R.id.name_down, View.VISIBLE);
            bitmap = decodeBitmap(bean.getImageBytes());
            if (bitmap != null) {
                remoteViews.setImageViewBitmap(R.id.round_image, bitmap);
            } else {
                loadCoverImage(bean);
            }
            PendingIntent playPauseIntent = null;
            // When playback is running the button shows the playing icon and sends a pause event;
            // otherwise it sends the play event.
            if (AudioPlayer.getInstance().isToMusicStart()) {

                remoteViews.setImageViewResource(R.id.player, R.mipmap.ic_listener_toobar_playering);
                Intent playPintent = new Intent("com.mvp.ui.activity.services.music.action");
                // From O, broadcasts to manifest receivers must be explicit, so the intent targets
                // NotificationReceiver; setClass replaces the component set just above.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    playPintent.setFlags(Intent.FLAG_RECEIVER_FOREGROUND);
                    ComponentName componentName = new ComponentName(context.getPackageName() + ".mvp.ui.activity.ilisten.mediaplayer", context.getPackageName() + ".mvp.ui.activity.ilisten.mediaplayer.NotificationReceiver");
                    playPintent.setComponent(componentName);
                    playPintent.setClass(context, NotificationReceiver.class);
                }
                Bundle bundle = new Bundle();
                bundle.putString(NotificationReceiver.TYPE_KEY, NotificationReceiver.EVENT_PAUSE);
                bundle.putSerializable("bean", bean);
                playPintent.putExtras(bundle);

                int code = 1;
                // Request codes 1, 2 and 3 keep the three broadcasts apart: they share one action,
                // and pending intents differing only in extras would otherwise overwrite each
                // other.
                playPauseIntent = PendingIntent.getBroadcast(context, code, playPintent, PendingIntent.FLAG_UPDATE_CURRENT);
            } else {

                remoteViews.setImageViewResource(R.id.player, R.mipmap.ic_ilistener_totalbar_player);
                Intent playPintent = new Intent("com.mvp.ui.activity.services.music.action");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    playPintent.setFlags(Intent.FLAG_RECEIVER_FOREGROUND);
                    ComponentName componentName = new ComponentName(context.getPackageName() + ".mvp.ui.activity.ilisten.mediaplayer", context.getPackageName() + ".mvp.ui.activity.ilisten.mediaplayer.NotificationReceiver");
                    playPintent.setComponent(componentName);
                    playPintent.setClass(context, NotificationReceiver.class);
                }
                Bundle bundle = new Bundle();
                bundle.putString(NotificationReceiver.TYPE_KEY, NotificationReceiver.EVENT_PLAYING);     // 继续播放
                bundle.putSerializable("bean", bean);
                playPintent.putExtras(bundle);

                int code = 2;
                playPauseIntent = PendingIntent.getBroadcast(context, code, playPintent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            remoteViews.setOnClickPendingIntent(R.id.player, playPauseIntent);


            Intent exitIntent = new Intent("com.mvp.ui.activity.services.music.action");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                exitIntent.setFlags(Intent.FLAG_RECEIVER_FOREGROUND);
                ComponentName componentName = new ComponentName(context.getPackageName() + ".mvp.ui.activity.ilisten.mediaplayer", context.getPackageName() + ".mvp.ui.activity.ilisten.mediaplayer.NotificationReceiver");
                exitIntent.setComponent(componentName);
                exitIntent.setClass(context, NotificationReceiver.class);
            }
            Bundle exitBundle = new Bundle();
            // Exit carries no bean, only the event type.
            exitBundle.putString(NotificationReceiver.TYPE_KEY, NotificationReceiver.EVENT_EXIT);
            exitIntent.putExtras(exitBundle);
            int exitCode = 3;
            PendingIntent pendingRight = PendingIntent.getBroadcast(context, exitCode, exitIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(R.id.close, pendingRight);

        }

        return remoteViews;
    }


    public void attachService(IListenerPlayerService playerService) {
        this.playerService = playerService;
        // The service and manager must be set before buildNotification, which uses both for the
        // channel and the content views.
        notificationManager = (NotificationManager) playerService.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = buildNotification(playerService.getApplicationContext(),
                AudioPlayer.getInstance().getListenerDetailBean());
        // The id matches the one in showNotification, so later updates replace this foreground
        // notification.
        this.playerService.startForeground(4370, notification);
        packageName = playerService.getPackageName();
        darkBackground = isDarkBackground(playerService);
    }
}
