/*
 * Shows a word card built from a parcelable entry passed in the launching intent: the word's
 * picture, phonetic, meaning and example sentences, plus the user's avatar and nickname read from
 * shared preferences and a share count requested through the presenter. Tapping a share icon
 * renders the scroll view into a bitmap and sends it as an image to a WeChat chat, WeChat Moments
 * or QQ. The QQ path first asks for external storage write permission, because the image has to be
 * saved to a file before QQ can use it. QQ results come back through onActivityResult, which hands
 * them to the same listener that the share call used. Page tracking starts on resume and ends on
 * pause.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.iwords;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.PermissionUtil;
import com.jess.arms.utils.Preconditions;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.AnalyticsTracker;
import com.brarelio.ai.xjenglish.app.PathConfig;
import com.brarelio.ai.xjenglish.app.utils.FileCacheUtil;
import com.brarelio.ai.xjenglish.app.utils.Font;
import com.brarelio.ai.xjenglish.app.utils.PermissionSettingsHelper;
import com.brarelio.ai.xjenglish.app.utils.PictureUtil;
import com.brarelio.ai.xjenglish.app.utils.SharedPrefsKt;
import com.brarelio.ai.xjenglish.app.utils.TypefaceHelper;
import com.brarelio.ai.xjenglish.di.component.iwords.ActivityComponentBuilder2;
import com.brarelio.ai.xjenglish.di.module.WordsShareCardModule;
import com.brarelio.ai.xjenglish.mvp.contract3.WordsCollectNumberContract;
import com.brarelio.ai.xjenglish.mvp.model.entity.WordsCardBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.WordsCollectNumberBean;
import com.brarelio.ai.xjenglish.mvp.presenter.iwords.WordsShareCardPresenter;
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.RequestPermissionDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.connect.share.QQShare;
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
 * 单词卡分享页面
 */
public class WordsShareCardActivity extends BaseActivity<WordsShareCardPresenter>
        implements WordsCollectNumberContract.WordsShareCardView {

    /**
     * These views are bound by the binding class and set to null on unbind, so a callback that
     * arrives after unbind must check them before use.
     */
    @BindView(R.id.iv_words_card_share_wechat)
    ImageView mImageViewWeChat;
    @BindView(R.id.iv_words_card_share_friends)
    ImageView mImageViewFriends;
    @BindView(R.id.iv_words_card_share_qq)
    ImageView mImageViewQQ;
    @BindView(R.id.rl_words_card_share)
    RelativeLayout mLayoutBg;
    @BindView(R.id.share_words_card_bg)
    ImageView mImageViewBg;
    @BindView(R.id.share_words_card_word)
    TextView mTextViewWord;
    @BindView(R.id.share_words_card_yinbiao)
    TextView mTextViewYinBiao;
    @BindView(R.id.share_words_card_desc_word)
    TextView mTextViewDescWord;
    @BindView(R.id.share_words_card_desc_en)
    TextView mTextViewDescEn;
    @BindView(R.id.share_words_card_desc_cn)
    TextView mTextViewDescCn;
    @BindView(R.id.rl_words_card_share_cancel)
    RelativeLayout mLayoutCancal;
    @BindView(R.id.share_words_card_number)
    TextView mTextViewNumber;
    @BindView(R.id.civ_words_share_card_user)
    CircleImageView mCircleImageView;
    @BindView(R.id.rl_share_words_card_number)
    RelativeLayout mLayoutShareNumber;
    @BindView(R.id.share_words_card_name)
    TextView mTextViewName;
    @BindView(R.id.sv_words_card_share)
    ScrollView mScrollView;

    /**
     * Both fields are injected by the component built in setupActivityComponent and are handed to
     * PermissionUtil when QQ sharing asks for storage permission.
     */
    @Inject
    RxPermissions rxPermissions;
    @Inject
    RxErrorHandler errorHandler;
    /**
     * Shown only when storage permission was denied with ask-never-again; its settings choice
     * opens the app settings page through appSettingsNavigator.
     */
    RequestPermissionDialog permissionDialog;
    PermissionSettingsHelper appSettingsNavigator;
    /**
     * Set in the permission success callback; the JPEG is written to this path and the same path
     * is passed to QQ as imageLocalUrl, so both steps name one file.
     */
    String qqShareImagePath;
    /**
     * A single instance is passed both to shareToQQ and to onActivityResultData, so QQ results
     * reach the same listener.
     */
    QqShareListener qqShareListener;
    /**
     * Read from the intent extra "mBean" in initData; every text and the picture on the card come
     * from this entry.
     */
    private WordsCardBean.ReturnInfoBean.WordsInfoBean wordsInfo;

    /**
     * Created in initData; both WeChat share methods use it for the install check and for sendReq.
     */
    private IWXAPI wxApi;
    private Tencent tencent;

    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_words_share_card;
    }

    @Override
    public void launchActivity(@NonNull Intent intent) {
        Preconditions.checkNotNull(intent);
        ArmsUtils.startActivity(intent);
    }

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {
        // Builds the component with a module that holds this view, then injects this activity's
        // @Inject fields.
        ActivityComponentBuilder2.builder()
                .appComponent(appComponent)
                .wordsShareCardModule(new WordsShareCardModule(WordsShareCardActivity.this))
                .build()
                .inject(WordsShareCardActivity.this);
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onCollectNumberError() {

    }

    @Override
    public void showCollectNumber(WordsCollectNumberBean wordsCollectNumber) {
        // Skips the update if the binding has already been cleared, for example when the count
        // arrives after unbind; otherwise it shows the number row with the count text from the
        // bean.
        if (mLayoutShareNumber != null) {
            mLayoutShareNumber.setVisibility(View.VISIBLE);
            mTextViewNumber.setText(wordsCollectNumber.getStrUserWordsNum());
        }
    }

    
    public void onRetry() {

    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // Both the QQ and WeChat clients are created from app ids kept in string resources, and
        // the WeChat app id is registered before any request is sent.
        tencent = Tencent.createInstance(getString(R.string.qq_app_id), this);
        wxApi = WXAPIFactory.createWXAPI(this, getString(R.string.wechat_app_id), true);
        wxApi.registerApp(getString(R.string.wechat_app_id));
        qqShareListener = new QqShareListener();
        wordsInfo = getIntent().getParcelableExtra("mBean");

        appSettingsNavigator = new PermissionSettingsHelper(this);
        permissionDialog = new RequestPermissionDialog(this);
        // Cancel only dismisses the dialog; settings dismisses it first and then opens the app's
        // settings page so the user can grant storage permission by hand.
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
                appSettingsNavigator.openAppSettings();
            }
        });

        // Keep the card's aspect ratio once its width is known
        mLayoutBg.post(new Runnable() {
            @Override
            public void run() {
                // Runs after layout so the real width is available; height is width divided by
                // 0.7377, e.g. a width of 738 px gives 738 / 0.7377 ≈ 1000.4, which the cast cuts
                // to 1000 px.
                int width = mLayoutBg.getWidth();
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mLayoutBg.getLayoutParams();
                layoutParams.width = width;
                layoutParams.height = (int) (width / 0.7377);
                mLayoutBg.setLayoutParams(layoutParams);
            }
        });

        // Requests the share count; the result arrives later through showCollectNumber.
        collectWord();
        Glide.with(this).load(wordsInfo.getWordPicUrl()).into(mImageViewBg);

        // The avatar URL and the nickname come from shared preferences, not from the word entry.
        String headImg = SharedPrefsKt.getString3(this,"profilePicUrl","");
        Glide.with(this).load(headImg).into(mCircleImageView);

        String name = SharedPrefsKt.getString3(this,"nickname","");
        mTextViewName.setText(name);
        mTextViewWord.setText(wordsInfo.getWord());
        // Only the word and the share count are given the ptdin font.
        TypefaceHelper.INSTANCE.applyFont(mTextViewWord, Font.ptdin);
        TypefaceHelper.INSTANCE.applyFont(mTextViewNumber, Font.ptdin);
        mTextViewYinBiao.setText(wordsInfo.getWordPhoneticSymbol());
        mTextViewDescWord.setText(wordsInfo.getChnWord());
        mTextViewDescEn.setText(wordsInfo.getEnExampleSentence());
        mTextViewDescCn.setText(wordsInfo.getChExampleSentence());

        // Each listener runs its action first and then reports the click to the analytics
        // library's auto-tracking.
        mLayoutCancal.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mImageViewWeChat.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                shareToWeChatSession();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mImageViewFriends.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                shareToWeChatMoments();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mImageViewQQ.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                shareToQq();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * A count is requested only when the entry and its id are present; otherwise nothing is
     * requested here and showCollectNumber is not reached from this call.
     */
    private void collectWord() {
        if (wordsInfo != null && wordsInfo.getWordsId() != null) {
            mPresenter.fetchShareCount(wordsInfo.getWordsId());
        }
    }

    /**
     * Checks that WeChat is installed, renders the card into a bitmap and sends it as an image
     * message to a chat; a toast reports either a missing app or a failed capture.
     */
    private void shareToWeChatSession() {
        if (wxApi.isWXAppInstalled()) {
            Bitmap bmp = captureShareCard();
            if (bmp == null) {
                ArmsUtils.makeText(this, "生成分享图片失败");
                return;
            }
            WXImageObject imgObj = new WXImageObject(bmp);

            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = imgObj;

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // Each request is tagged with a freshly generated unique transaction string.
            req.transaction = FileCacheUtil.INSTANCE.generateUniqueName("img");
            req.message = msg;
            req.scene = SendMessageToWX.Req.WXSceneSession;
            wxApi.sendReq(req);

        } else {
            ArmsUtils.makeText(this, "未安装微信");
        }
    }

    /**
     * Follows the same flow as shareToWeChatSession; only the scene differs, so the image goes to
     * Moments (WXSceneTimeline).
     */
    private void shareToWeChatMoments() {
        if (wxApi.isWXAppInstalled()) {
            Bitmap bmp = captureShareCard();
            if (bmp == null) {
                ArmsUtils.makeText(this, "生成分享图片失败");
                return;
            }
            WXImageObject imgObj = new WXImageObject(bmp);

            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = imgObj;

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = FileCacheUtil.INSTANCE.generateUniqueName("img");
            req.message = msg;
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
            wxApi.sendReq(req);
        } else {
            ArmsUtils.makeText(this, "未安装微信");
        }
    }

    /**
     * Only logs the outcome under TAG; no UI reacts to success, error or cancel.
     */
    public class QqShareListener implements IUiListener {
        @Override
        public void onComplete(Object response) {
            timber.log.Timber.tag(TAG).d("QQ分享成功");
        }

        @Override
        public void onError(UiError uiError) {
            timber.log.Timber.tag(TAG).d("QQ分享失败" + uiError.errorDetail + "/" +
                    uiError.errorMessage + "/" + uiError.errorCode);
        }

        @Override
        public void onCancel() {
            timber.log.Timber.tag(TAG).d("QQ分享取消");
        }
    }

    /**
     * Asks for WRITE_EXTERNAL_STORAGE first, because the card is saved as a JPEG under external
     * storage; the QQ share itself runs only in the success callback.
     */
    private void shareToQq() {
        PermissionUtil.RequestPermission permissionCallback = new PermissionUtil.RequestPermission() {
            @Override
            public void onRequestPermissionSuccess() {

                // The file name is fixed, so each QQ share overwrites the image saved by the
                // previous one.
                qqShareImagePath = Environment.getExternalStorageDirectory() + PathConfig.APP_DIR +
                        "wordsCardToQQ.jpg";

                if (tencent.isQQInstalled(getHostActivity())) {
                    Bitmap bmp = captureShareCard();
                    if (bmp == null) {
                        ArmsUtils.makeText(getHostActivity(), "生成分享图片失败");
                        return;
                    }
                    // The bitmap is saved at quality 80 before the bundle is built, because the
                    // bundle only points QQ at this file path.
                    PictureUtil.INSTANCE.saveBitmapWithQuality(qqShareImagePath, bmp, 80);
                    Bundle params = new Bundle();
                    params.putString("imageLocalUrl", qqShareImagePath);
                    params.putString("appName", "示例应用");
                    // Requests an image-type share; cflag takes the QQShare constant that hides
                    // the QZone item.
                    params.putInt("req_type", QQShare.SHARE_TO_QQ_TYPE_IMAGE);
                    params.putInt("cflag", QQShare.SHARE_TO_QQ_FLAG_QZONE_ITEM_HIDE);
                    tencent.shareToQQ(getHostActivity(), params, qqShareListener);
                } else {
                    ArmsUtils.makeText(WordsShareCardActivity.this, "未安装QQ");
                }
            }

            @Override
            public void onRequestPermissionFailureWithAskNeverAgain(List<String> permissions) {
                for (String permission : permissions) {
                    if (permission.equalsIgnoreCase(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        permissionDialog.setPermissionType(3);
                        permissionDialog.show();
                        break;
                    }
                }
            }

            @Override
            public void onRequestPermissionFailure(List<String> permissions) {
            }
        };
        PermissionUtil.requestPermission(permissionCallback, rxPermissions, errorHandler,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Renders the scroll view that holds the card into a bitmap through PictureUtil; all three
     * share paths treat a null result as a failure and show a toast.
     */
    private Bitmap captureShareCard() {
        return PictureUtil.INSTANCE.captureScrollView(mScrollView);
    }

    @Override
    public void killMyself() {
        finish();
    }

    @Override
    public Activity getHostActivity() {
        return this;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the QQ share request code is forwarded, so that the SDK can pass the result on to
        // qqShareListener.
        if (requestCode == Constants.REQUEST_QQ_SHARE) {
            Tencent.onActivityResultData(requestCode, resultCode, data, qqShareListener);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking under TAG starts here and ends in onPause, which keeps the two calls
        // paired.
        AnalyticsTracker.beginPageTrack(this, TAG);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsTracker.endPageTrack(this, TAG);
    }
}
