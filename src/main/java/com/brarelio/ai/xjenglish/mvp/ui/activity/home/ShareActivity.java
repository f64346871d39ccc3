/*
 * Offers three ways to share one bundled picture: WeChat Moments, a WeChat chat, or QQ. The WeChat
 * buttons decode the picture from resources and hand it to the WeChat SDK. The QQ button first
 * asks for storage write permission and copies the "share" assets to external storage. It then
 * gives the QQ SDK the local file path. QQ reports back through onActivityResult, which forwards
 * the result to shareListener, and that listener only logs. The static pageName is both the
 * analytics page name and the log tag.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.home;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import timber.log.Timber;

import com.gyf.immersionbar.ImmersionBar;
import com.jess.arms.utils.DeviceUtils;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.PermissionUtil;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.AnalyticsTracker;
import com.brarelio.ai.xjenglish.app.PathConfig;
import com.brarelio.ai.xjenglish.app.ErrorMessageHandler;
import com.brarelio.ai.xjenglish.app.utils.AssetCopier;
import com.brarelio.ai.xjenglish.app.utils.CommonUtils;
import com.brarelio.ai.xjenglish.app.utils.FileCacheUtil;
import com.brarelio.ai.xjenglish.app.utils.PermissionSettingsHelper;
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.RequestPermissionDialog;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.List;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public class ShareActivity extends AppCompatActivity implements View.OnClickListener {
    ImageView pyqButton;
    ImageView wxButton;
    ImageView qqButton;
    ImageView backButton;

    private Tencent tencentApi;
    private IWXAPI wxApi;

    ShareListener shareListener;

    /**
     * Static, so a value set on it applies to every instance; used as the analytics page name and
     * as the Timber tag.
     */
    public static String pageName = "";

    RequestPermissionDialog permissionDialog;
    PermissionSettingsHelper permissionHelper;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // QQ 分享回调的请求码
        if (10103 == requestCode) {
            // Hands the result to the QQ SDK, which dispatches it to shareListener's onComplete,
            // onError or onCancel.
            Tencent.onActivityResultData(requestCode, resultCode, data, shareListener);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_share_pyq: //朋友圈分享
                // The request is built only when WeChat is installed; otherwise a toast is shown
                // and nothing is sent.
                if(wxApi.isWXAppInstalled()) {
                    Bitmap bitmapTem = BitmapFactory.decodeResource(getResources(), R.mipmap.share_picture);
                    WXImageObject imageObject = new WXImageObject(bitmapTem);
                    WXMediaMessage wxMediaMessage = new WXMediaMessage();
                    wxMediaMessage.mediaObject = imageObject;
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    // A unique transaction string tags the request so that WeChat's response can
                    // be matched to it.
                    req.transaction = FileCacheUtil.INSTANCE.generateUniqueName("img");
                    req.message = wxMediaMessage;
                    // WXSceneTimeline targets Moments; the chat branch below differs only by using
                    // WXSceneSession.
                    req.scene = SendMessageToWX.Req.WXSceneTimeline;
                    wxApi.sendReq(req);
                }
                else{
                    ArmsUtils.makeText(this, "");
                }
                break;
            case R.id.iv_share_wx: //微信分享
                if(wxApi.isWXAppInstalled()) {
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.share_picture);
                    WXImageObject imageObject = new WXImageObject(bitmap);
                    WXMediaMessage wxMediaMessage = new WXMediaMessage();
                    wxMediaMessage.mediaObject = imageObject;
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = FileCacheUtil.INSTANCE.generateUniqueName("img");
                    req.message = wxMediaMessage;
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                    wxApi.sendReq(req);
                }
                else{
                    ArmsUtils.makeText(this, "");
                }
                break;
            case R.id.iv_share_qq: //QQ分享
                // RxPermissions and the error handler are built on each click and passed to
                // PermissionUtil with the single storage permission.
                RxPermissions rxPermissions = new RxPermissions(this);
                RxErrorHandler rxErrorHandler= RxErrorHandler
                        .builder()
                        .with(this)
                        .responseErrorListener(new ErrorMessageHandler())
                        .build();
                PermissionUtil.requestPermission(new PermissionUtil.RequestPermission() {
                    @Override
                    public void onRequestPermissionSuccess() {
                        // QQ's presence is checked only after permission is granted; if it is
                        // missing, a toast is shown and nothing is copied.
                        if(!DeviceUtils.isPackageInstalled(ShareActivity.this, "com.tencent.mobileqq")){
                            ArmsUtils.makeText(ShareActivity.this, "");
                            return;
                        }
                        // QQ needs the image as a file, so the "share" assets are copied to
                        // PathConfig.APP_DIR first, and the share call happens only in onSuccess.
                        // A copy error is ignored.
                        AssetCopier.getInstance(ShareActivity.this)
                                .copyAssets("share", PathConfig.APP_DIR)
                                .setListener(new AssetCopier.CopyListener() {
                                    @Override
                                    public void onSuccess() {
                                        Bundle shareParam = new Bundle();
                                        // Built from the external storage root, then APP_DIR, then
                                        // the file name, so it must match where copyAssets placed
                                        // share_picture.png.
                                        shareParam.putString("imageLocalUrl", Environment.getExternalStorageDirectory() + PathConfig.APP_DIR + "share_picture.png");
                                        shareParam.putString("appName", "");
                                        shareParam.putInt("req_type", QQShare.SHARE_TO_QQ_TYPE_IMAGE);
                                        // Hides the Qzone entry in QQ's share dialog.
                                        shareParam.putInt("cflag", QQShare.SHARE_TO_QQ_FLAG_QZONE_ITEM_HIDE);

                                        tencentApi.shareToQQ(ShareActivity.this, shareParam, shareListener);
                                    }

                                    @Override
                                    public void onError(String msg) {
                                    }
                                });
                    }

                    @Override
                    public void onRequestPermissionFailure(List<String> permissions) {
                        Toast.makeText(ShareActivity.this, "", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onRequestPermissionFailureWithAskNeverAgain(List<String> permissions) {
                        // Only a permanent denial of the storage permission opens the settings
                        // dialog; break stops at the first match, so the dialog is shown once.
                        for(String permission: permissions){
                            if(permission.equalsIgnoreCase(Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                                permissionDialog.setPermissionType(3);
                                permissionDialog.show();
                                break;
                            }
                        }
                    }
                }, rxPermissions, rxErrorHandler, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        pyqButton = (ImageView) findViewById(R.id.iv_share_pyq);
        wxButton = (ImageView) findViewById(R.id.iv_share_wx);
        qqButton = (ImageView) findViewById(R.id.iv_share_qq);
        backButton = findViewById(R.id.iv_activity_share_back);

        // titleBar(backButton) shifts the back button below the status bar, with dark status-bar
        // icons.
        ImmersionBar
                .with(this)
                .titleBar(backButton)
                .navigationBarEnable(false)
                .statusBarDarkFont(true, 0.2f)
                .init();

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        pyqButton.setOnClickListener(this);
        wxButton.setOnClickListener(this);
        qqButton.setOnClickListener(this);

        // Both SDK clients use app ids from resources. shareListener is created here, before any
        // QQ share or result can use it.
        tencentApi = Tencent.createInstance(getString(R.string.qq_app_id), this);
        shareListener = new ShareListener();

        wxApi = WXAPIFactory.createWXAPI(this, getString(R.string.wechat_app_id), true);
        // Registers the app id with WeChat so the SDK will accept the sendReq calls made on click.
        wxApi.registerApp(getString(R.string.wechat_app_id));

        permissionDialog = new RequestPermissionDialog(this);
        permissionDialog.setPermissionListener(new RequestPermissionDialog.PermissionListener() {
            @Override
            public void OnCancel() {
                if(permissionDialog.isShowing()){
                    permissionDialog.dismiss();
                }
            }

            @Override
            public void OnSetting() {
                if(permissionDialog.isShowing()){
                    permissionDialog.dismiss();
                }
                // permissionHelper is assigned after this listener is set, but this callback runs
                // only on a user tap, after onCreate has finished.
                permissionHelper.openSettings();
            }
        });

        permissionHelper = new PermissionSettingsHelper(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Begin and end both read the current pageName; if it changes while the screen is open,
        // the two calls name different pages.
        AnalyticsTracker.endPageTrack(this, pageName);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.beginPageTrack(this, pageName);
    }

    /**
     * Receives QQ share outcomes; each callback only writes an info log tagged with pageName.
     */
    public class ShareListener implements IUiListener {

        @Override
        public void onComplete(Object o) {
            Timber.tag(pageName).i("");
        }

        @Override
        public void onError(UiError uiError) {
            // Joins the error detail, message and code with "/" into one log line.
            Timber.tag(pageName).i("" + uiError.errorDetail + "/" + uiError.errorMessage + "/" + uiError.errorCode);
        }

        @Override
        public void onCancel() {
            Timber.tag(pageName).i("");
        }
    }
}
