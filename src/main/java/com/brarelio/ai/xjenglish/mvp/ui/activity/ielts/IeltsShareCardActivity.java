/*
 * Shows an IELTS report share card built from intent extras and the stored profile picture, and
 * lets the user share a screenshot of it to a WeChat chat, WeChat Moments or QQ. initData must run
 * first: it reads the extras, creates the Tencent and WeChat API objects, the QQ listener and the
 * permission dialog, and only then attaches the click handlers, so the share methods always find
 * those fields set. Each share path renders the card through captureShareCard; WeChat receives the
 * bitmap itself, while QQ first needs storage permission because the bitmap is written to a JPEG
 * file and only its path goes to the SDK. QQ results come back through onActivityResult to the
 * same listener.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.jess.arms.utils.PermissionUtil;
import com.jess.arms.utils.Preconditions;
import com.jess.arms.base.BaseActivity;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.AnalyticsTracker;
import com.brarelio.ai.xjenglish.app.PathConfig;
import com.brarelio.ai.xjenglish.app.utils.FileCacheUtil;
import com.brarelio.ai.xjenglish.app.utils.Font;
import com.brarelio.ai.xjenglish.app.utils.PermissionSettingsHelper;
import com.brarelio.ai.xjenglish.app.utils.PictureUtil;
import com.brarelio.ai.xjenglish.app.utils.SharedPrefsKt;
import com.brarelio.ai.xjenglish.app.utils.TypefaceHelper;
import com.brarelio.ai.xjenglish.di.component.ielts.DaggerIeltsShareCardComponent;
import com.brarelio.ai.xjenglish.recommendevaluation.di.ielts.IeltsShareCardModule;
import com.brarelio.ai.xjenglish.mvp.ielts.IeltsActivityContract;
import com.brarelio.ai.xjenglish.mvp.presenter.ielts.IeltsShareCardPresenter;
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.RequestPermissionDialog;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.connect.common.Constants;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import javax.inject.Inject;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
 * Dagger fills the presenter and the injected RxPermissions and RxErrorHandler in
 * setupActivityComponent; the last two are needed by shareToQQ's permission request.
 */
public class IeltsShareCardActivity extends BaseActivity<IeltsShareCardPresenter> implements IeltsActivityContract.View2 {
	@Inject
	RxPermissions permissions;
	@Inject
	RxErrorHandler errorHandler;

	@BindView(R.id.iv_ielts_share_back)
	ImageView mImageViewBack;

	@BindView(R.id.ielts_share_scroll_view)
	ScrollView mScrollView;

	@BindView(R.id.ll_ielts_share)
	LinearLayout mLayout;

	@BindView(R.id.civ_ielts_share_avatar)
	CircleImageView mCircleImageView;

	@BindView(R.id.tv_ielts_report_title)
	TextView mTextViewReportTitle;

	@BindView(R.id.tv_ielts_share_report)
	TextView mTextViewReport;

	@BindView(R.id.tv_ielts_share_desc)
	TextView mTextViewDesc;

	@BindView(R.id.tv_ielts_share_time)
	TextView mTextViewTime;

	@BindView(R.id.rl_ielts_share_cancel)
	RelativeLayout mLayoutCancal;

	@BindView(R.id.iv_share_wechat)
	ImageView mImageViewWeChat;

	@BindView(R.id.iv_share_friend)
	ImageView mImageViewFriends;

	@BindView(R.id.iv_share_qq)
	ImageView mImageViewQQ;

    RequestPermissionDialog permissionDialog;
    PermissionSettingsHelper appSettingsHelper;
    /**
     * Set only after storage permission is granted; the file name is fixed, so each QQ share
     * overwrites the previous image.
     */
    String imageLocalPath;
	private Tencent tencent;

    /**
     * These defaults are replaced in initData by whatever the intent extras hold, which is null
     * when an extra is missing.
     */
    String reportNumber = "1";
    String reportDesc = "";
    String reportTime = "";
    QqShareListener qqListener;
    private IWXAPI wxApi;

    /**
     * Logs the three QQ share outcomes with Timber, tagged with this listener's simple class name,
     * and gives the user no visible feedback. One instance serves both the share call and
     * onActivityResult.
     */
    public class QqShareListener implements IUiListener {

        @Override
        public void onCancel() {
            timber.log.Timber.tag(getClass().getSimpleName()).d("QQ分享取消");
        }

        @Override
        public void onComplete(Object o) {
            timber.log.Timber.tag(getClass().getSimpleName()).d("QQ分享成功");
        }

        @Override
        public void onError(UiError uiError) {
            timber.log.Timber.tag(getClass().getSimpleName()).d("QQ分享失败" + uiError.errorDetail + "/" + uiError.errorMessage + "/" + uiError.errorCode);
        }
    }

    /**
     * Shows a toast and stops if WeChat is missing or the capture returns null; otherwise it wraps
     * the bitmap in a WXImageObject and sends it to a chat (WXSceneSession). Each request carries
     * a fresh id from FileCacheUtil as its transaction.
     */
    private void shareToWeChatSession() {
        if (!wxApi.isWXAppInstalled()) {
            com.jess.arms.utils.ArmsUtils.makeText(this, "未安装微信");
        } else {
            Bitmap bmp = captureShareCard();
            if (bmp == null) {
                com.jess.arms.utils.ArmsUtils.makeText(this, "生成分享图片失败");
                return;
            }
            WXImageObject imageObject = new WXImageObject(bmp);
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = imageObject;

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = FileCacheUtil.INSTANCE.generateUniqueName("img");
            req.message = msg;
            req.scene = SendMessageToWX.Req.WXSceneSession;
            wxApi.sendReq(req);
        }
    }
    
    /**
     * Same steps as shareToWeChatSession; the only difference is the WXSceneTimeline scene, which
     * posts to Moments.
     */
    private void shareToWeChatMoments() {
        if (!wxApi.isWXAppInstalled()) {
            com.jess.arms.utils.ArmsUtils.makeText(this, "未安装微信");
        } else {
            Bitmap bmp = captureShareCard();
            if (bmp == null) {
                com.jess.arms.utils.ArmsUtils.makeText(this, "生成分享图片失败");
                return;
            }
            WXImageObject imageObject = new WXImageObject(bmp);
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = imageObject;

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = FileCacheUtil.INSTANCE.generateUniqueName("img");
            req.message = msg;
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
            wxApi.sendReq(req);
        }
    }

    /**
     * Asks for WRITE_EXTERNAL_STORAGE before sharing, because the QQ SDK takes the image as a file
     * path. A plain denial does nothing; a denial marked never-ask-again opens the dialog that
     * leads to app settings.
     */
    private void shareToQQ() {
        PermissionUtil.requestPermission(new PermissionUtil.RequestPermission() {
            @Override
            public void onRequestPermissionFailure(List<String> list) {

            }

            @Override
            public void onRequestPermissionFailureWithAskNeverAgain(List<String> list) {
                // The loop breaks at the first match, so the dialog is shown once per callback
                // even if the list repeats the permission.
                for (String item : list) {
                    if (item.equalsIgnoreCase(Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                        permissionDialog.setPermissionType(3);
                        permissionDialog.show();
                        break;
                    }
                }
            }

            @Override
            public void onRequestPermissionSuccess() {
                // Concatenated directly, so PathConfig.APP_DIR must supply the separators around
                // the file name.
                imageLocalPath = Environment.getExternalStorageDirectory() + PathConfig.APP_DIR + "wordsCardToQQ" +
                        ".jpg";

                // The QQ install check runs after the permission grant, so the user is asked for
                // storage even when QQ is absent.
                if (!tencent.isQQInstalled(provideActivity())) {
                    com.jess.arms.utils.ArmsUtils.makeText(provideActivity(), "未安装QQ");
                } else {
                    Bitmap bmp = captureShareCard();
                    if (bmp == null) {
                        com.jess.arms.utils.ArmsUtils.makeText(provideActivity(), "生成分享图片失败");
                        return;
                    }
                    // The image must be on disk before the path is put into params, since the SDK
                    // reads it from imageLocalUrl rather than from the bitmap; quality 80 is
                    // passed to the save call.
                    PictureUtil.INSTANCE.saveBitmapWithQuality(imageLocalPath, bmp, 80);
                    final Bundle params = new Bundle();
                    params.putString("imageLocalUrl", imageLocalPath);
                    params.putString("appName", "示例英语");
                    // image share, QZone entry hidden
                    params.putInt("req_type", 5);
                    params.putInt("cflag", 2);
                    // SDK调用所需Context
                    tencent.shareToQQ(provideActivity(), params, qqListener);
                }
            }
        }, permissions, errorHandler, Manifest.permission.WRITE_EXTERNAL_STORAGE);

    }
    
	/**
	 * Sets the share background on the layout only for the capture, so the picture includes it,
	 * then clears it so the screen goes back to no background. Callers must handle a null result.
	 */
	private Bitmap captureShareCard() {
		mLayout.setBackgroundResource(R.mipmap.bg_ielts_share);
		Bitmap bmp = PictureUtil.INSTANCE.captureScrollView(mScrollView);
		mLayout.setBackground(null);
		return bmp;
	}

	@Override
	public int initView(@Nullable Bundle savedInstanceState) {
		return R.layout.activity_ielts_share_card;
	}

	@Override
	public void launchActivity(@NonNull Intent intent) {
		Preconditions.checkNotNull(intent);
		com.jess.arms.utils.ArmsUtils.startActivity(intent);
	}

	@Override
	public void setupActivityComponent(@NonNull com.jess.arms.di.component.AppComponent appComponent) {
        // Builds the component from the app-wide component plus a module bound to this view, then
        // injects every @Inject field of this activity.
        DaggerIeltsShareCardComponent.builder().appComponent(appComponent)
                .ieltsShareCardModule(new IeltsShareCardModule(this)).build().inject(this);
	}

	@Override
	public void initData(@Nullable Bundle savedInstanceState) {
	    reportNumber = getIntent().getStringExtra("reportNumber");
        reportDesc = getIntent().getStringExtra("reportDesc");
        reportTime = getIntent().getStringExtra("reportTime");
        // The report number is the format argument for the title resource.
        String title = String.format(getResources().getString(R.string.ielts_share_title), reportNumber);
        mTextViewReportTitle.setText(title);
        mTextViewDesc.setText(reportDesc);
        mTextViewTime.setText(reportTime);
        TypefaceHelper.INSTANCE.applyFont(mTextViewReport, Font.poppins_medium);
        // The avatar URL comes from shared preferences, falling back to an empty string, and Glide
        // loads it into the round image view.
        String picUrl = SharedPrefsKt.getString3(this, "profilePicUrl", "");
        Glide.with(this).load(picUrl).into(mCircleImageView);
        appSettingsHelper = new PermissionSettingsHelper(this);
        permissionDialog = new RequestPermissionDialog(this);
        // Both buttons dismiss the dialog if it is showing; the settings button also opens the app
        // settings screen, where a permanently denied permission can be granted.
        permissionDialog.setPermissionListener(new RequestPermissionDialog.PermissionListener() {
            @Override
            public void OnCancel() {
                if (permissionDialog.isShowing()) {
                    permissionDialog.dismiss();
                }
            }

            @Override
            public void OnSetting() {
                if (permissionDialog.isShowing()) {
                    permissionDialog.dismiss();
                }
                appSettingsHelper.openAppSettings();
            }
        });
        // App ids come from string resources; the same WeChat id is used to create the API and to
        // register the app.
        tencent = Tencent.createInstance(getString(R.string.qq_app_id), this);
        wxApi = WXAPIFactory.createWXAPI(this, getString(R.string.wechat_app_id), true);
        wxApi.registerApp(getString(R.string.wechat_app_id));

        // Created before the QQ button gets its listener, so shareToQQ never passes a null
        // listener.
        qqListener = new QqShareListener();

        mImageViewBack.setOnClickListener(v -> {
            finish();
        });

        mLayoutCancal.setOnClickListener(v -> {
            finish();
        });

        mImageViewWeChat.setOnClickListener(v -> {
            shareToWeChatSession();
        });

        mImageViewFriends.setOnClickListener(v -> {
            shareToWeChatMoments();
        });

        mImageViewQQ.setOnClickListener(v -> {
            shareToQQ();
        });

	}

	@Override
	public void showLoading() {

	}

	@Override
	public void hideLoading() {

	}

	@Override
    public void killMyself() {
        finish();
    }

	@Override
	public Activity provideActivity() {
		return this;
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // result of the QQ share request
        if (requestCode == Constants.REQUEST_QQ_SHARE) {
            // The QQ SDK reports the share result through this activity's result; forwarding it
            // with qqListener routes it to that listener's callbacks.
            Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the page timing that onResume began, keyed by this class's simple name.
        AnalyticsTracker.endPageTrack(this, getClass().getSimpleName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.beginPageTrack(this, getClass().getSimpleName());
    }
}
