/*
 * Receives callbacks from the push SDK. A new client id is stored under the "pushToken" preference
 * and uploaded as the messageToken form field on an io thread, wrapped in RetryWithDelay. A
 * pass-through message has its payload parsed from JSON into a PushIntentBean. When that bean's
 * isNotification is "0", a notification is posted whose tap broadcasts to NotificationReceiver
 * with the push_type and push_bean extras. The remaining callbacks only log.
 */
package com.brarelio.ai.xjenglish.push;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.ArmsUtils;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.RetryWithDelay;
import com.brarelio.ai.xjenglish.app.utils.SharedPrefsKt;
import com.brarelio.ai.xjenglish.mvp.model.api.service.SettingsService;
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson;
import com.brarelio.ai.xjenglish.mvp.model.entity.PushIntentBean;

import timber.log.Timber;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import kotlin.Unit;

import okhttp3.MultipartBody;

/**
 * 个推 sdk 的消息回调服务：收到 cid、透传消息、通知等
 */
public class PushIntentService extends GTIntentService {

    /**
     * 接收 cid，保存到本地并上传到服务器
     */
    @Override
    public void onReceiveClientId(Context context, String clientid) {
        Timber.tag("PushIntentService").i("onReceiveClientId -> " + "clientid = " + clientid);
        // savePushToken is passed as the block that receives the preferences editor.
        SharedPrefsKt.commitPrefs(context, editor -> savePushToken(clientid, editor));
        // A multipart form body with a single part, messageToken, set to the client id.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("messageToken", clientid);
        AppComponent appComponent = ArmsUtils.obtainAppComponentFromContext(context);
        appComponent.repositoryManager().obtainRetrofitService(SettingsService.class)
                .uploadMessageToken(builder.build())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .retryWhen(new RetryWithDelay(3, 100L, 0L))
                .subscribe(new Observer<BaseJson<Object>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }

                    @Override
                    public void onNext(BaseJson<Object> objectBaseJson) {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Only puts the value into the editor supplied by commitPrefs. It returns null as its Unit
     * result so it fits the Java lambda passed at the call site.
     */
    private static Unit savePushToken(String clientid,SharedPreferences.Editor editor){
        editor.putString("pushToken", clientid);
        return null;
    }

    /**
     * 收到透传消息
     */
    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        String appId = msg.getAppid();
        String taskId = msg.getTaskId();
        String messageId = msg.getMessageId();
        byte[] payload = msg.getPayload();
        String pkgName = msg.getPkgName();
        String clientId = msg.getClientId();

        // 第三方回执调用接口
        boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskId, messageId, 90001);
        Timber.tag("PushIntentService").d("call sendFeedbackMessage = " + (result ? "success" : "failed"));
        Timber.tag("PushIntentService").d("onReceiveMessageData -> " + "appid = " + appId + "\ntaskid = " + taskId + "\nmessageid = " + messageId + "\npkg = "
                + pkgName + "\ncid = " + clientId);

        if (payload == null) {
            Timber.tag("PushIntentService").i("receiver payload = null");
        } else {
            // Decodes the bytes with the platform default charset, which is UTF-8 on Android.
            String data = new String(payload);
            Timber.tag("PushIntentService").d("receiver payload = " + data);
            PushIntentBean pushIntentBean = ArmsUtils.obtainAppComponentFromContext(context).gson().fromJson(data, PushIntentBean.class);
            //只展示在通知栏的消息在这里处理
            if ("0".equals(pushIntentBean.getIsNotification())) {
                Timber.tag("PushIntentService").d("======展示在通知栏的消息======");
                showNotification(context, pushIntentBean);
            }
        }

        Log.d("PushIntentService", "----------------------------------------------------------------------------------------------");
    }

    /**
     * 显示通知，点击后交给 NotificationReceiver 处理
     */
    private void showNotification(Context context, PushIntentBean bean) {

        String title = bean.getTitle();
        String text = bean.getContent();
        String ticker = title;
        // The notification is skipped only when both title and content are empty. If just one is
        // empty, it is still shown. The title also serves as the ticker.
        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(text)) {
            return;
        }

        Intent intentReceiver = new Intent(context, NotificationReceiver.class);
        Bundle bundle = new Bundle();
        bundle.putString("push_type", bean.getPushType());
        bundle.putParcelable("push_bean", bean);
        intentReceiver.putExtras(bundle);
        // A fresh random request code gives each notification its own PendingIntent. With a
        // repeated code, FLAG_UPDATE_CURRENT would overwrite the extras of an earlier notification
        // whose Intent matches, so tapping the older one would open the newer push. FLAG_IMMUTABLE
        // is required when targeting Android 12 and later.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, NotificationHelper.nextId(), intentReceiver, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationHelper.showNotification(context, title, text, ticker, pendingIntent, R.mipmap.push_small, R.mipmap.push);
    }

    /**
     * This and every callback below only write log lines and change no state.
     */
    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
        Timber.tag("PushIntentService").d("onReceiveOnlineState -> " + (online ? "online" : "offline"));
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
        Timber.tag("PushIntentService").d("onReceiveCommandResult -> " + cmdMessage);
    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {
        String appid = msg.getAppid();
        String taskid = msg.getTaskId();
        String messageid = msg.getMessageId();
        String pkgName = msg.getPkgName();
        String cid = msg.getClientId();

        Timber.tag("PushIntentService").d("onNotificationMessageArrived -> " + "appid = " + appid + "\ntaskid = " + taskid + "\nmessageid = " + messageid
                + "\npkg = " + pkgName + "\ncid = " + cid + "\ntitle = " + msg.getTitle() + "\ncontent = " + msg.getContent());
    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {
        String appid = msg.getAppid();
        String taskid = msg.getTaskId();
        String messageid = msg.getMessageId();
        String pkgName = msg.getPkgName();
        String cid = msg.getClientId();

        Timber.tag("PushIntentService").d("onNotificationMessageClicked -> " + "appid = " + appid + "\ntaskid = " + taskid + "\nmessageid = " + messageid + "\npkg = "
                + pkgName + "\ncid = " + cid + "\ntitle = " + msg.getTitle() + "\ncontent = " + msg.getContent());
    }

    @Override
    public void onReceiveServicePid(Context context, int pid) {
        Timber.tag("PushIntentService").d("onReceiveServicePid -> " + pid);
    }

}
