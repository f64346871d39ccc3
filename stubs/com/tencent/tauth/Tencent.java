// Stand-in for the QQ Connect open SDK (com.tencent.tauth:qqopensdk, not served by any registry).
// Sign-in and share are not rebuilt: without the QQ app they report "not installed"; a share is handed
// to the QQ app as an intent; the QQ activity result (cancelled or not) reaches the listener as cancel;
// no login is made here.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import com.tencent.connect.common.Constants;

public class Tencent {
    private static final String QQ_PACKAGE = "com.tencent.mobileqq";

    private final String appId;
    private String openId;
    private String accessToken;
    private String expiresIn;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public static Tencent createInstance(String appId, Context context, String authorities) {
        return new Tencent(appId);
    }

    public boolean isQQInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        if (!isQQInstalled(activity)) {
            listener.onError(new UiError(Constants.ERROR_UNKNOWN, Constants.MSG_NOT_INSTALLED, null));
            return -1;
        }
        listener.onCancel();
        return 0;
    }

    /** Hands the share request (the caller's params) to the QQ app; its result comes back through onActivityResultData. */
    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        if (!isQQInstalled(activity)) {
            listener.onError(new UiError(Constants.ERROR_UNKNOWN, Constants.MSG_NOT_INSTALLED, null));
            return;
        }
        Intent share = new Intent(Intent.ACTION_VIEW, Uri.parse("mqqapi://share/to_fri?src_type=app&version=1"))
                .setPackage(QQ_PACKAGE).putExtra("appid", appId).putExtras(params);
        activity.startActivityForResult(share, Constants.REQUEST_QQ_SHARE);
    }

    public void logout(Context context) {
        openId = null;
        accessToken = null;
        expiresIn = null;
    }

    public void setAccessToken(String accessToken, String expiresInSeconds) {
        this.accessToken = accessToken;
        this.expiresIn = expiresInSeconds;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getOpenId() {
        return openId;
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != Constants.REQUEST_LOGIN && requestCode != Constants.REQUEST_QQ_SHARE) {
            return false;
        }
        return handleResultData(data, listener);
    }

    public static boolean handleResultData(Intent data, IUiListener listener) {
        if (listener != null) {
            listener.onCancel();
        }
        return true;
    }
}
