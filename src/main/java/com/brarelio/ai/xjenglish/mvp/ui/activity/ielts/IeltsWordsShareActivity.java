/*
 * Shows a finished-study screen for one word book, loads its progress by bookId, and lets the user
 * share the screen as an image to QQ or WeChat. initData sets up the SDK handles, dialogs and
 * click handlers, then either restores progress from the saved Bundle or asks the presenter for
 * it, which answers through showShare. Both paths fill the shared fields (wordCount,
 * secondLevelChoice, wordInfo, finished, unitFinished) that showCourseProgress and updateAgainText
 * read. To share, setShareMode(true) swaps in a share layout, the ScrollView is captured as a
 * bitmap, setShareMode(false) restores the screen, and the bitmap goes to the chosen SDK.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.jess.arms.base.BaseActivity;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.PermissionUtil;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.PathConfig;
import com.brarelio.ai.xjenglish.app.utils.CommonUtils;
import com.brarelio.ai.xjenglish.app.utils.FileCacheUtil;
import com.brarelio.ai.xjenglish.app.utils.PermissionSettingsHelper;
import com.brarelio.ai.xjenglish.app.utils.PictureUtil;
import com.brarelio.ai.xjenglish.app.utils.SharedPrefsKt;
import com.brarelio.ai.xjenglish.di.component.ielts.DaggerActivityComponent;
import com.brarelio.ai.xjenglish.recommendevaluation.di.ielts.IeltsTestModule;
import com.brarelio.ai.xjenglish.mvp.ielts.IeltsTestContract;
import com.brarelio.ai.xjenglish.mvp.model.api.service.IeltsService;
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsShareBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsTestBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsWordDetailBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsWordDetailNewBean;
import com.brarelio.ai.xjenglish.mvp.presenter.ielts.IeltsWordsHomePresenter;
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.IeltsWordShareDialog;
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.IeltsWordsSelectUnitDialog;
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.RequestPermissionDialog;
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.connect.common.Constants;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.subscribers.DisposableSubscriber;

import java.util.List;
import java.util.concurrent.TimeUnit;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 雅思词汇完成分享界面
 **/
public class IeltsWordsShareActivity extends BaseActivity<IeltsWordsHomePresenter> implements IeltsTestContract.View2, ScreenAutoTracker {

    @BindView(R.id.img_close)
    ImageView mImageViewBack;//返回
    @BindView(R.id.image_share)
    TextView mImageViewShare;//分享
    /**
     * Hidden while the share image is captured, so it does not appear in the bitmap.
     */
    @BindView(R.id.rl)
    RelativeLayout mRlShare;
    /**
     * The finish panel; made invisible during capture and visible again afterwards.
     */
    @BindView(R.id.con_finish)
    ConstraintLayout mConFinish;
    @BindView(R.id.tv_finish)
    TextView mTvFinish;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_course)
    TextView mTvCourse;
    /**
     * Shown only while capturing the share image; invisible the rest of the time.
     */
    @BindView(R.id.ll_share)
    LinearLayout mLlShare;
    @BindView(R.id.text_test)
    TextView mTextViewTest;//测试新词
    @BindView(R.id.text_again)
    TextView mTextViewAgain;//去复习
    /**
     * The whole scrolling content; this view is what captureView turns into the share bitmap.
     */
    @BindView(R.id.layout_root)
    ScrollView mLayoutRoot;

    /**
     * Passed, together with errorHandler, to PermissionUtil.requestPermission for the storage
     * request in shareToQq.
     */
    RxPermissions rxPermissions;
    PermissionSettingsHelper appSettingsHelper;

    RxErrorHandler errorHandler;

    /**
     * Read from the "bookId" extra with 0 as default; sent to the presenter and forwarded to the
     * test and word-card screens.
     */
    int bookId = 0;
    /**
     * Set from the share data; when true the bottom button reads as review and simply closes this
     * screen.
     */
    boolean finished = false;
    private IWXAPI wxApi;
    private Tencent tencent;
    QqShareListener qqShareListener;
    RequestPermissionDialog permissionDialog;
    /**
     * Rebuilt on every QQ share with the current time in milliseconds, so each share writes a new
     * JPEG file.
     */
    String imagePath;
    /**
     * Becomes true once showShare has run; saved so a recreated activity can redraw from the
     * Bundle instead of reloading.
     */
    boolean dataFinish = false;
    /**
     * Cleared as soon as the new-word test is launched and saved across recreation, so the test
     * button stays disabled.
     */
    boolean testAvailable = true;//是否可以测试新词
    /**
     * The 100 ms timer started from the test button; disposed in onDestroy.
     */
    Disposable timerSubscription;
    String dayCount = "";
    /**
     * Kept as text because showCourseProgress uses its length to place the bold span.
     */
    String wordCount = "";
    /**
     * Prefix of the course line built in showShare; share mode shows it without its first
     * character.
     */
    private String wordInfo;
    private String courseText;
    IeltsWordShareDialog shareDialog;

    String bookName;
    String firstLevelChoice;
    String secondLevelChoice;
    /**
     * When true the course line says every word is learned and the bottom button leads to the next
     * unit.
     */
    boolean unitFinished = false;

    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_ielts_word_share;
    }

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {
        // Dagger builds the component with IeltsTestModule bound to this view and injects the
        // presenter into mPresenter.
        DaggerActivityComponent
                .builder()
                .appComponent(appComponent)
                .activityModule(new IeltsTestModule(this))
                .build()
                .inject(this);
    }

    @Override
    public void launchActivity(Intent intent) {

    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        bookId = getIntent().getIntExtra("bookId", 0);
        SensorsDataAPI.sharedInstance().setViewID(mImageViewBack,"完成学习_返回主页点击");
        SensorsDataAPI.sharedInstance().setViewID(mImageViewShare,"完成学习_分享点击");
        SensorsDataAPI.sharedInstance().setViewID(mTextViewTest,"完成学习_测试新词点击");
        // The QQ and WeChat handles are created once here and reused by every share; the WeChat
        // app must be registered before sendReq is called.
        tencent = Tencent.createInstance(getString(R.string.qq_app_id), this);
        wxApi = WXAPIFactory.createWXAPI(this, getString(R.string.wechat_app_id), true);
        wxApi.registerApp(getString(R.string.wechat_app_id));
        qqShareListener = new QqShareListener();
        permissionDialog = new RequestPermissionDialog(this);
        // Handles the permission dialog shown in shareToQq when storage permission is permanently
        // denied.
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
                // appSettingsHelper is assigned a few lines below, but this runs only on a dialog
                // click, which comes after initData finishes.
                appSettingsHelper.openAppSettings();
            }
        });
        appSettingsHelper = new PermissionSettingsHelper(this);
        shareDialog = new IeltsWordShareDialog(this);
        // Each share target captures mLayoutRoot, then reports the share count right after the SDK
        // call, whatever the share's outcome.
        shareDialog.setListener(new IeltsWordShareDialog.ShareListener() {
            @Override
            public void onQqShare() {
                shareToQq(mLayoutRoot);
                reportShareCount();
            }

            @Override
            public void onWechatShare() {
                shareToWxSession(mLayoutRoot);
                reportShareCount();
            }

            @Override
            public void onPyqShare() {
                shareToWxTimeline(mLayoutRoot);
                reportShareCount();
            }
        });
        mImageViewBack.setOnClickListener(this::onFinishClick);
        mImageViewShare.setOnClickListener(this::onShareClick);
        mTextViewTest.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // Starts the test screen with the same bookId and a showShare flag.
                Intent intent = new Intent(IeltsWordsShareActivity.this, IeltsWordsTestActivity.class);
                intent.putExtra("bookId", bookId);
                intent.putExtra("showShare", true);
                startActivity(intent);
                // Marks the test as used before the timer fires, so a Bundle saved in between
                // already records it.
                testAvailable = false;
                // One-shot timer: after 100 ms it emits once on the main thread and greys out the
                // test button.
                timerSubscription = Flowable.timer(100, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new DisposableSubscriber<Object>() {
                            @Override
                            public void onNext(Object o) {
                                onTick(((Long) o));
                            }

                            public void onTick(Long elapsedSeconds) {
                                setTestButtonEnabled(false);
                            }

                            @Override
                            public void onError(Throwable t) {

                            }

                            @Override
                            public void onComplete() {
                            }
                        });
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        mTextViewAgain.setOnClickListener(this::onAgainClick);
        // Draws the default label before any data arrives; with finished and unitFinished both
        // false it shows the "another round" text.
        updateAgainText(finished, false);
        String nickName = SharedPrefsKt.getString2(IeltsWordsShareActivity.this,"nickname","");
        // The nickname is read from shared preferences with an empty default, so with no saved
        // name only the suffix shows.
        mTvName.setText(nickName +"同学");
        // After recreation with data already loaded, every displayed value comes from the Bundle
        // and the network load is skipped.
        if (savedInstanceState != null) {
            dataFinish = savedInstanceState.getBoolean("isDataFinish", false);
            if (dataFinish) {
                // The "0" defaults apply only to a Bundle missing these keys; onSaveInstanceState
                // always writes them.
                dayCount = savedInstanceState.getString("DayCount", "0");
                wordCount = savedInstanceState.getString("WordCount", "0");
                secondLevelChoice = savedInstanceState.getString("secondLevelChoice","");
                wordInfo = savedInstanceState.getString("wordInfo", "");
                testAvailable = savedInstanceState.getBoolean("isTestAvable", false);
                finished = savedInstanceState.getBoolean("isFinished", false);
                unitFinished = savedInstanceState.getBoolean("isUnitFinished", false);
                updateAgainText(finished, unitFinished);
                // wordInfo already holds the book name and first-level choice, so restoring it is
                // enough to rebuild the course line.
                showCourseProgress(wordInfo);
                setTestButtonEnabled(testAvailable);
                return;
            }
        }
        // Reached on a fresh start or when the saved state had no data yet; the result comes back
        // through showShare.
        loadBookProgress();
    }

    /**
     * Picks one of three labels and analytics view IDs: review when finished, otherwise next unit
     * or another round depending on unitFinished.
     */
    private void updateAgainText(boolean finished, boolean unitFinished) {
        if (finished) {
            SensorsDataAPI.sharedInstance().setViewID(mTextViewAgain,"完成学习_去复习点击");
            mTextViewAgain.setText("去复习");
        } else {
            SensorsDataAPI.sharedInstance().setViewID(mTextViewAgain,"完成学习_再来一份点击");
            String str = unitFinished ? "学习下一单元" : "再来一份";
            mTextViewAgain.setText(str);
        }
    }

    /**
     * Toggles both the background and clickability, so a disabled button looks grey and ignores
     * taps.
     */
    private void setTestButtonEnabled(boolean enabled) {
        if (enabled) {
            mTextViewTest.setBackgroundResource(R.drawable.bg_circle_307bfe);
            mTextViewTest.setClickable(true);
        } else {
            mTextViewTest.setBackgroundResource(R.drawable.bg_circle_cccccc);
            mTextViewTest.setClickable(false);
        }
    }

    private void showShareDialog() {
        if (shareDialog != null) {
            // The dialog must be shown before its window attributes are changed; if adjusting the
            // window throws, the dialog stays up with its default layout.
            shareDialog.show();
            try {
                Window dialogWindow = shareDialog.getWindow();
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                // Matches the dialog width to the activity window and pins it to the bottom with
                // its own animation style.
                lp.width = getWindow().getAttributes().width;
                dialogWindow.setGravity(Gravity.BOTTOM);
                dialogWindow.setAttributes(lp);
                dialogWindow.setWindowAnimations(R.style.ielts_pact);
            } catch (Exception ignore) {
            }
        }
    }

    /**
     * Sends the share-count call through CommonUtils.request using the ieltsWordShareCount service
     * method.
     */
    private void reportShareCount() {
        CommonUtils.request(this, IeltsService.class, IeltsService::ieltsWordShareCount);
    }

    /**
     * Closes this screen once the unit dialog reports a selection; the calling lambda hands
     * Unit.INSTANCE to the Kotlin callback.
     */
    private kotlin.Unit finishAfterUnitSelected() {
        finish();
        return null;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Every value initData restores is written here under the same keys; bookName and
        // firstLevelChoice are kept only inside wordInfo.
        outState.putBoolean("isDataFinish", dataFinish);
        outState.putBoolean("isTestAvable", testAvailable);
        outState.putBoolean("isFinished", finished);
        outState.putBoolean("isUnitFinished", unitFinished);
        outState.putString("DayCount", dayCount);
        outState.putString("WordCount", wordCount);
        outState.putString("secondLevelChoice",secondLevelChoice);
        outState.putString("wordInfo", wordInfo);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops the test-button timer if the activity dies within its 100 ms.
        if (timerSubscription != null) {
            timerSubscription.dispose();
        }
    }

    @SensorsDataInstrumented
    private void onFinishClick(View view) {
        finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onAgainClick(View view) {
        // Three outcomes: finished closes the screen, a finished unit opens the unit picker,
        // otherwise another word-card round starts.
        if (!finished) {
            Intent intent = getIntent();
            if(unitFinished){
                // The unit picker gets the book and level data that this screen received as
                // extras, plus the window width for its layout.
                new IeltsWordsSelectUnitDialog(this, getWindow().getAttributes().width,bookId,
                        intent.getStringExtra("title"), intent.getStringExtra("type0Title"), (String[]) intent.getSerializableExtra("type0List"),
                        intent.getStringExtra("firstLevelChoice"), intent.getStringExtra("type1Title"), (String[][]) intent.getSerializableExtra("type1List"),
                        intent.getIntExtra("secondLevelIndex", 0)).showWithCallback(() -> { finishAfterUnitSelected(); return kotlin.Unit.INSTANCE; });
            } else {
                // Forwards this screen's own extras unchanged so the card screen continues in the
                // same book and level.
                Intent intentToCard = new Intent(IeltsWordsShareActivity.this, IeltsWordCardActivity.class);
                intentToCard.putExtra("bookId", bookId);
                intentToCard.putExtra("title", intent.getStringExtra("title"));
                intentToCard.putExtra("type0Title", intent.getStringExtra("type0Title"));
                intentToCard.putExtra("type1Title", intent.getStringExtra("type1Title"));
                intentToCard.putExtra("type0List", intent.getSerializableExtra("type0List"));
                intentToCard.putExtra("type1List", intent.getSerializableExtra("type1List"));
                intentToCard.putExtra("firstLevelChoice", intent.getStringExtra("firstLevelChoice"));
                intentToCard.putExtra("secondLevelChoice", intent.getStringExtra("secondLevelChoice"));
                intentToCard.putExtra("secondLevelIndex", intent.getIntExtra("secondLevelIndex", 0));
                startActivity(intentToCard);

                // Finishing after the card screen starts keeps this screen from showing again on
                // back.
                finish();
            }
        } else {
            finish();
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onShareClick(View view) {
        showShareDialog();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void shareToQq(ScrollView contentView) {
        // The JPEG must be written to external storage before QQ can read it, so all the QQ work
        // runs only after the write permission is granted.
        PermissionUtil.requestPermission(new PermissionUtil.RequestPermission() {
            @Override
            public void onRequestPermissionSuccess() {
                imagePath = Environment.getExternalStorageDirectory() + PathConfig.APP_DIR + System.currentTimeMillis() + "ieltsWordsToQQ.jpg";
                if (tencent.isQQInstalled(getApplicationContext())) {
                    // The layout is swapped to share mode only for the capture and restored at
                    // once, so the user barely sees the switch.
                    setShareMode(true);
                    Bitmap bitmap = captureView(contentView);
                    setShareMode(false);
                    if (bitmap == null) {
                        ArmsUtils.makeText(IeltsWordsShareActivity.this, "生成分享图片失败");
                        return;
                    }
                    // Saves the capture as a JPEG at quality 80 to imagePath, which QQ reads as a
                    // local image URL.
                    PictureUtil.INSTANCE.saveBitmapWithQuality(imagePath, bitmap, 80);
                    Bundle params = new Bundle();
                    params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, imagePath);
                    params.putString(QQShare.SHARE_TO_QQ_APP_NAME, "示例应用");
                    params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_IMAGE);
                    // This extra flag hides the QZone item in QQ's share panel.
                    params.putInt(QQShare.SHARE_TO_QQ_EXT_INT, QQShare.SHARE_TO_QQ_FLAG_QZONE_ITEM_HIDE);
                    tencent.shareToQQ(IeltsWordsShareActivity.this, params, qqShareListener);
                } else {
                    ArmsUtils.makeText(IeltsWordsShareActivity.this, "未安装QQ");
                }
            }

            @Override
            public void onRequestPermissionFailure(List<String> permissions) {

            }

            @Override
            public void onRequestPermissionFailureWithAskNeverAgain(List<String> permissions) {
                // The settings dialog appears only if the storage permission is among those the
                // user denied with "don't ask again".
                for (String permission : permissions) {
                    if (permission.equalsIgnoreCase(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        permissionDialog.setPermissionType(3);
                        permissionDialog.show();
                        return;
                    }
                }
            }
        }, rxPermissions, errorHandler, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private void shareToWxSession(ScrollView contentView) {
        // Unlike the QQ path, WeChat receives the bitmap in memory, so no file and no storage
        // permission are needed.
        if (wxApi.isWXAppInstalled()) {
            setShareMode(true);
            Bitmap bitmap = captureView(contentView);
            setShareMode(false);
            if (bitmap == null) {
                ArmsUtils.makeText(this, "生成分享图片失败");
                return;
            }
            WXImageObject imgObj = new WXImageObject(bitmap);
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = imgObj;
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // A unique transaction string per request lets each WeChat response be matched to its
            // request.
            req.transaction = FileCacheUtil.INSTANCE.generateUniqueName("img");
            req.message = msg;
            req.scene = SendMessageToWX.Req.WXSceneSession;
            wxApi.sendReq(req);
        } else {
            ArmsUtils.makeText(this, "未安装微信");
        }
    }

    /**
     * Same flow as shareToWxSession; only the target scene differs, posting to the timeline.
     */
    private void shareToWxTimeline(ScrollView contentView) {
        if (wxApi.isWXAppInstalled()) {
            setShareMode(true);
            Bitmap bitmap = captureView(contentView);
            setShareMode(false);
            if (bitmap == null) {
                ArmsUtils.makeText(this, "生成分享图片失败");
                return;
            }
            WXImageObject imgObj = new WXImageObject(bitmap);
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

    private Bitmap captureView(ScrollView contentView) {
        // Delegates to PictureUtil to render the full ScrollView content; a null result is
        // reported to the user by each caller.
        return PictureUtil.INSTANCE.captureScrollView(contentView);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // QQ returns its share result through onActivityResult; forwarding it is what makes
        // qqShareListener's callbacks fire.
        if (requestCode == Constants.REQUEST_QQ_SHARE) {
            Tencent.onActivityResultData(requestCode, resultCode, data, qqShareListener);
        }
    }

    private void loadBookProgress() {
        mPresenter.loadShareInfo(bookId);
    }

    /**
     * Share mode shows the share layout, hides the finish panel, the back button and the share
     * header, and shortens the course line; false reverses each change.
     */
    private void setShareMode(boolean share) {
        if (share) {
            String shareWordInfo;
            if(wordInfo==null){
                shareWordInfo = "";
            } else {
                // Drops the first character of wordInfo for the share image; a null wordInfo
                // becomes an empty prefix.
                shareWordInfo = wordInfo.substring(1,wordInfo.length());
            }
            showCourseProgress(shareWordInfo);
            mLlShare.setVisibility(View.VISIBLE);
            mConFinish.setVisibility(View.INVISIBLE);
            mImageViewBack.setVisibility(View.INVISIBLE);
            mRlShare.setVisibility(View.INVISIBLE);
        } else {
            showCourseProgress(wordInfo);
            mLlShare.setVisibility(View.INVISIBLE);
            mConFinish.setVisibility(View.VISIBLE);
            mImageViewBack.setVisibility(View.VISIBLE);
            mRlShare.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showShare(IeltsShareBean shareBean) {
        // Marks the data as loaded so onSaveInstanceState stores it and a recreated activity skips
        // the reload.
        dataFinish = true;
        dayCount = shareBean.getDayCount() + "";
        wordCount = shareBean.getWordCount() + "";
        bookName = shareBean.getBookName();
        finished = shareBean.isIsFinished();
        unitFinished = shareBean.isUnitFinished();
        firstLevelChoice = shareBean.getFirstLevelChoice();
        secondLevelChoice = shareBean.getSecondLevelChoice();
        // Example: bookName B with an empty firstLevelChoice gives "已在 《B》 "; with
        // firstLevelChoice C it gives "已在 《B》 的C". firstLevelChoice must not be null here.
        if(firstLevelChoice.isEmpty()){
             wordInfo = "已在 《"+ bookName + "》 " ;
        } else {
             wordInfo = "已在 《" + bookName + "》 的" + firstLevelChoice;
        }

        showCourseProgress(wordInfo);
        // Passes shareBean.isUnitFinished(), the same value just stored in unitFinished.
        updateAgainText(finished, shareBean.isUnitFinished());
    }
    /**
     * Appends secondLevelChoice and an ending to info; it reads the unitFinished,
     * secondLevelChoice and wordCount fields, so these must be set before it is called.
     */
    public void showCourseProgress(String info){
        if(unitFinished){
            courseText = info + secondLevelChoice + " 中学完所有单词";
            mTvCourse.setText(courseText);
        } else {
            courseText = info + secondLevelChoice + " 中过招了 "+ wordCount + " 个单词";
            SpannableString spannableWord  = new SpannableString(courseText);
            // The fixed tail " 个单词" is 4 characters, so the span covers exactly the count.
            // Example: with wordCount "25" and a text of length L, the bold span runs from L-6 to
            // L-4.
            spannableWord.setSpan(new StyleSpan(Typeface.BOLD),courseText.length()-4-wordCount.length(), courseText.length()-4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTvCourse.setText(spannableWord);
        }
    }

    /**
     * Empty bodies: among the contract callbacks below, only provideActivity returns a value;
     * everything else leaves the screen unchanged.
     */
    @Override
    public void showShareResult(IeltsShareBean shareResult) {

    }

    @Override
    public void showTest(IeltsTestBean testBean) {

    }

    @Override
    public void showWordDetail(IeltsWordDetailNewBean wordDetail) {

    }

    @Override
    public void showCurrentWord(IeltsWordDetailBean.CurrentWordBean currentWord) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * Hands this activity to the presenter side as its Activity reference.
     */
    @Override
    public Activity provideActivity() {
        return this;
    }

    @Override
    public void onRequestDone() {

    }

    @Override
    public void onLoadFailed() {

    }

    @Override
    public void onReset() {

    }

    @Override
    public void onStepChanged() {

    }

    @Override
    public void onCountdownEnd() {

    }

    @Override
    public void onSubmitDone() {

    }

    public void onSubmitComplete() {

    }

    @Override
    public String getScreenUrl() {
        // Screen identifier that the analytics SDK's auto-tracking records for this page.
        return "exampleapp://page/vb_finish";
    }

    @Override
    public JSONObject getTrackProperties() throws JSONException {
        // Adds a page-title property to the analytics auto-tracked page view.
        JSONObject properties = new JSONObject();
        properties.put("$title", "词汇_完成页");
        return properties;
    }

    /**
     * Gets QQ's share outcome via Tencent.shareToQQ and onActivityResult; each outcome is only
     * logged under TAG.
     */
    public class QqShareListener implements IUiListener {

        @Override
        public void onComplete(Object o) {
            timber.log.Timber.tag(TAG).d("QQ分享成功");
        }

        @Override
        public void onError(UiError uiError) {
            timber.log.Timber.tag(TAG).d("QQ分享失败" + uiError.errorDetail + "/" + uiError.errorMessage + "/" + uiError.errorCode);
        }

        @Override
        public void onCancel() {
            timber.log.Timber.tag(TAG).d("QQ分享取消");
        }
    }
}
