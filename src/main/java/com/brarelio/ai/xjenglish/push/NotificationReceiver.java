/*
 * Handles the broadcast fired when the user taps a notification posted by PushIntentService. It
 * reads the push_type and push_bean extras, picks a destination screen, and then starts two
 * activities at once. The lower one is a home screen and the upper one is the destination, so
 * pressing Back from the destination lands in the app. When the bean carries an in-app route path,
 * the choice is left to MainActivity2 by forwarding the type and the bean. Whether the app process
 * is alive decides whether the lower entry is MainActivity2 or the package's launch intent.
 */
package com.brarelio.ai.xjenglish.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.brarelio.ai.xjenglish.mvp.model.entity.ListenerDetailBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.PushIntentBean;
import com.brarelio.ai.xjenglish.mvp.ui.activity.MainActivity2;
import com.brarelio.ai.xjenglish.mvp.ui.activity.WebViewActivity;
import com.brarelio.ai.xjenglish.mvp.ui.activity.ilisten.ListenListActivity;
import com.brarelio.ai.xjenglish.mvp.ui.activity.listening.ListeningSelectTypeActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 处理通知栏点击：根据推送类型决定打开的页面
 */
public class NotificationReceiver extends BroadcastReceiver {
    public static final String TAG = "NotificationReceiver";
    /**
     * Reused on each broadcast and cleared before it is filled. It holds plain Intents for
     * startActivities, not PendingIntent objects.
     */
    private List<Intent> pendingIntents;

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent intentDetail = null;
        Bundle extras = intent.getExtras();
        // A missing push_type counts as "0", which opens MainActivity2.
        String pushType = extras.getString("push_type", "0");
        PushIntentBean pushIntentBean = extras.getParcelable("push_bean");
        // The switch runs when there is no bean or the bean has no route path. Otherwise the else
        // branch hands routing to MainActivity2.
        if (!(pushIntentBean != null && pushIntentBean.getRoutePathInApp() != null)) {
            switch (pushType) {
                case "0": {
                    intentDetail = new Intent(context, MainActivity2.class);
                    break;
                }
                case "1": {
                    intentDetail = new Intent(context, WebViewActivity.class);
                    // The contentFlag string is passed as the page URL.
                    intentDetail.putExtra("key_url", pushIntentBean.getContentFlag());
                    break;
                }
                case "2": {
                    // Only the listen id from contentFlag is set on a new DataBean, which is sent
                    // with a fixed action and the type, bean and isNew extras.
                    intentDetail = new Intent(context, ListenListActivity.class);
                    ListenerDetailBean.DataBean dataBean = new ListenerDetailBean.DataBean();
                    dataBean.setIListenId(pushIntentBean.getContentFlag());
                    intentDetail.setAction("com.mvp.ui.activity.services.music.action");
                    intentDetail.putExtra("type", "start_listener");
                    intentDetail.putExtra("bean", dataBean);
                    intentDetail.putExtra("isNew", true);
                    break;
                }
                case "6": {//选择听力
                    intentDetail = new Intent(context, ListeningSelectTypeActivity.class);
                    break;
                }
                // Types "3", "4" and any value not listed above all open MainActivity2 with the
                // type and bean forwarded.
                case "3":
                case "4":
                default: {
                    intentDetail = new Intent(context, MainActivity2.class);
                    intentDetail.putExtra("push_type", pushType);
                    intentDetail.putExtra("push_bean", pushIntentBean);
                    break;
                }
            }
            // NEW_TASK is needed because a receiver's Context is not an Activity.
            intentDetail.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            intentDetail = new Intent(context, MainActivity2.class);
            intentDetail.putExtra("push_type", pushType);
            intentDetail.putExtra("push_bean", pushIntentBean);
        }

        // Copies every original extra onto the destination, so push_type and push_bean also reach
        // screens whose case did not add them. Keys that are already set are overwritten with the
        // same values.
        intentDetail.putExtras(extras);

        Log.w("PushIntentService", "==========点击通知栏===========");
        // The lower screen of the stack differs by process state. A live process gets
        // MainActivity2 directly, while a dead one gets the launcher intent so the app starts
        // through its normal entry point.
        if (ProcessChecker.isAppAlive(context, context.getPackageName())) {
            //应用的进程活着（前台或者后台）
            Log.i("PushIntentService", "the app process is alive");
            Intent home = new Intent(context, MainActivity2.class);
            // The first Intent passed to startActivities from a non-Activity Context must carry
            // NEW_TASK.
            home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//* 这一行，必须加上
            if (pendingIntents == null) {
                pendingIntents = new ArrayList<>();
            }
            pendingIntents.clear();
            pendingIntents.add(home);
            if (intentDetail != null) {
                pendingIntents.add(intentDetail);
            }
        } else {
            //应用的进程死了
            Log.i("PushIntentService", "the app process is dead");
            if (pendingIntents == null) {
                pendingIntents = new ArrayList<>();
            }
            pendingIntents.clear();
            // The launch intent also receives the original extras, so the launcher activity sees
            // the push data as well.
            Intent home = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            home.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED |
                    Intent.FLAG_ACTIVITY_NEW_TASK);
            home.putExtras(extras);
            pendingIntents.add(home);
            if (intentDetail != null) {
                pendingIntents.add(intentDetail);
            }
        }
        // Array order is stack order, with the last intent shown on top. For example, a live
        // process with type "6" gives [MainActivity2, ListeningSelectTypeActivity]: the user sees
        // the listening screen, and Back returns to MainActivity2.
        context.startActivities(pendingIntents.toArray(new Intent[pendingIntents.size()]));//这句必须保留
    }

}
