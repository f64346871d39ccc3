/*
 * Shares content to WeChat through the app-wide WeChat API and Tencent instances held by
 * Application. Call register first: it registers the app ID read from resources with WeChat and
 * installs a local broadcast receiver. That receiver turns a boolean "value" extra into onSuccess
 * or onFailure on whatever ShareListener is set at that moment. shareWebpage and shareImage build
 * a WXMediaMessage and send it as a SendMessageToWX request. unregister releases both
 * registrations. Response is a Parcelable BaseResp that carries a result through a Parcel.
 */
package com.brarelio.ai.xjenglish.app.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Parcel;
import android.os.Parcelable;

import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.Application;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.tauth.Tencent;

/**
 * 分享工具类
 */
public class ShareUtilsITalk {

    private final IWXAPI api;
    private final Context context;
    private Tencent tencent;
    private String APP_ID;
    private ShareReceiver receiver;
    /**
     * May stay null, in which case received broadcasts are ignored; it is read when each broadcast
     * arrives, so setting it after register still takes effect.
     */
    private ShareListener listener;

    public ShareUtilsITalk(Context context){
        APP_ID = context.getString(R.string.wechat_app_id);
        this.api = Application.wxApi;
        this.tencent = Application.tencent;
        this.context = context;
    }
    /**
     * 微信注册以及本地广播注册
     */
    public ShareUtilsITalk register() {
        api.registerApp(APP_ID);
        receiver = new ShareReceiver();
        IntentFilter filter = new IntentFilter("");
        LocalBroadcastUtils.registerLocalReceiver(context, receiver, filter);
        return this;
    }

    /**
     * 解注册与接收器取消注册。需要手动调用来释放资源。
     */
    public void unregister() {
        // Both steps share one try, so if unregisterApp throws, the receiver stays registered; any
        // exception is printed and swallowed.
        try{
            api.unregisterApp();
            LocalBroadcastUtils.unregisterLocalReceiver(context, receiver);
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    private class ShareReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only broadcasts whose action matches the string the filter was built with, compared
            // ignoring case, are handled.
            if (intent.getAction() != null && intent.getAction().equalsIgnoreCase("")) {
                // The extra defaults to false when absent, so a matching broadcast without it
                // reports failure.
                boolean value = intent.getExtras().getBoolean("value");

                if (listener != null) {
                    if (value) {
                        listener.onSuccess();
                    } else {
                        listener.onFailure("");
                    }
                }
            }
        }
    }

    /**
     * 打开微信分享网页。
     */
    public ShareUtilsITalk shareWebpage(int shareType, Context context, String url, String title, String description,boolean isNewTalk) {
        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = url;

        WXMediaMessage msg = new WXMediaMessage(webpageObject);
        msg.title = title;
        msg.description = description;
        // The thumbnail is decoded from the context passed to this method, not from the one given
        // to the constructor.
        if (isNewTalk){
            msg.setThumbImage(BitmapFactory.decodeResource(
                    context.getResources(), R.mipmap.ic_newitalk_launch));
        }else{
            msg.setThumbImage(BitmapFactory.decodeResource(
                    context.getResources(), R.mipmap.ic_launcher));
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the request's transaction string.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // A shareType of 0 sends to a chat session; any other value, e.g. 1 or 2, posts to the
        // timeline.
        req.scene = shareType == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        // The result of sendReq is dropped here; the method returns this so calls can be chained.
        api.sendReq(req);
        return this;
    }

    /**
     * 分享图片
     */
    public boolean shareImage(Bitmap image, boolean toSession) {
        // A null bitmap returns false without contacting WeChat.
        if (image == null) {
            return false;
        }

        WXImageObject imageObject = new WXImageObject(image);

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imageObject;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = msg;
        if (toSession) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }


        req.transaction = FileCacheUtil.INSTANCE.generateUniqueName("img");
        // Unlike shareWebpage, this returns sendReq's boolean result to the caller.
        return api.sendReq(req);

    }

    public static class Response extends BaseResp implements Parcelable {
        public int resultCode;
        public String resultMessage;
        public String resultExtra;
        public String resultData;

        private int respType;
        private boolean valid;

        /**
         * Fields must be read in exactly the order writeToParcel writes them: code, three strings,
         * type, then the valid flag as a byte.
         */
        protected Response(Parcel in) {
            resultCode = in.readInt();
            resultMessage = in.readString();
            resultExtra = in.readString();
            resultData = in.readString();
            respType = in.readInt();
            valid = in.readByte() != 0;
        }

        @Override
        public int getType() {
            // Returns the type restored from the parcel, not a value fixed for this class.
            return respType;
        }

        @Override
        public boolean checkArgs() {
            // Argument checking is simply the stored valid flag.
            return valid;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(resultCode);
            dest.writeString(resultMessage);
            dest.writeString(resultExtra);
            dest.writeString(resultData);
            dest.writeInt(respType);
            // The boolean is stored as 1 or 0 because it is read back by comparing the byte with
            // 0.
            dest.writeByte((byte) (valid ? 1 : 0));
        }

        /**
         * Parcelable requires this static CREATOR to rebuild instances and arrays from a Parcel.
         */
        public final static Creator<Response> CREATOR = new Creator<Response>() {
            public Response createFromParcel(Parcel source) {
                return new Response(source);
            }

            public Response[] newArray(int size) {
                return new Response[size];
            }
        };
    }

    public IWXAPI getApi() {
        return api;
    }

    public Tencent getTencent() {
        return tencent;
    }

    public interface ShareListener {
        void onSuccess();

        void onFailure(String error);
    }

    public void setListener(ShareListener listener) {
        this.listener = listener;
    }
}
