/*
 * Runs a word test screen and optionally shares a result card afterwards. initData reads bookId,
 * date, wordType and showShare from the intent, restores page and score from saved state, and
 * calls loadWords, which asks the presenter for a practice test when date is empty or a dated test
 * otherwise, under a LoadSir loading view. showTest builds one fragment per word, picked by the
 * word's type, into a non-swipeable pager, and goToNextWord steps through it. After the last page
 * the screen either finishes or, when showShare is set, asks for share info. showShareResult then
 * opens a dialog whose buttons render an off-screen card to a bitmap and send it to QQ or WeChat.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.jess.arms.utils.PermissionUtil;
import com.jess.arms.utils.Preconditions;
import com.jess.arms.base.BaseActivity;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.di.component.ielts.DaggerActivityComponent;
import com.brarelio.ai.xjenglish.recommendevaluation.di.ielts.IeltsTestModule;
import com.brarelio.ai.xjenglish.app.AnalyticsTracker;
import com.brarelio.ai.xjenglish.app.PathConfig;
import com.brarelio.ai.xjenglish.app.utils.CommonUtils;
import com.brarelio.ai.xjenglish.app.utils.FileCacheUtil;
import com.brarelio.ai.xjenglish.app.utils.Font;
import com.brarelio.ai.xjenglish.app.utils.PermissionSettingsHelper;
import com.brarelio.ai.xjenglish.app.utils.PictureUtil;
import com.brarelio.ai.xjenglish.app.utils.SharedPrefsKt;
import com.brarelio.ai.xjenglish.app.utils.TypefaceHelper;
import com.brarelio.ai.xjenglish.mvp.ielts.IeltsTestContract;
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsShareBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsTestBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsWordDetailBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsWordDetailNewBean;
import com.brarelio.ai.xjenglish.mvp.presenter.ielts.IeltsWordsHomePresenter;
import com.brarelio.ai.xjenglish.mvp.ui.adapter.IeltsWordsTestPagerAdapter;
import com.brarelio.ai.xjenglish.mvp.ui.fragment.ielts.IeltsWordsTestFragment;
import com.brarelio.ai.xjenglish.mvp.ui.fragment.ielts.IeltsWordsTestType0Fragment;
import com.brarelio.ai.xjenglish.mvp.ui.fragment.ielts.IeltsWordsTestType1Fragment;
import com.brarelio.ai.xjenglish.mvp.ui.fragment.ielts.IeltsWordsTestType2Fragment;
import com.brarelio.ai.xjenglish.mvp.ui.fragment.ielts.IeltsWordsTestType3Fragment;
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.ErrorCallback;
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.IeltsJJAnsHisEmptyCallback;
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.LoadingCallback;
import com.brarelio.ai.xjenglish.mvp.ui.widget.NoScrollViewPager;
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.IeltsWordTestShareDialog;
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.RequestPermissionDialog;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;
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

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class IeltsWordsTestActivity extends BaseActivity<IeltsWordsHomePresenter> implements IeltsTestContract.View2, ScreenAutoTracker {

    @BindView(R.id.image_back)
    ImageView mImageViewBack;
    @BindView(R.id.progress_test)
    ContentLoadingProgressBar mProgressBar;
    @BindView(R.id.text_words_number)
    TextView mTextViewNumber;
    @BindView(R.id.view_pager_memory_words)
    NoScrollViewPager mViewPager;

    /**
     * Rebuilt on every showTest call around the current fragments list.
     */
    IeltsWordsTestPagerAdapter pagerAdapter;
    List<Fragment> fragments;
    /**
     * Zero-based current page, kept in step by onPageSelected and saved as "indexPage";
     * goToNextWord compares it with the word count to decide whether a next page exists.
     */
    int pageIndex = 0;
    /**
     * Count of right answers, raised only by onAnswerCounted, saved as "rightWord" and restored in
     * initData so the counter survives recreation.
     */
    int rightWordCount = 0;
    /**
     * Null until showTest runs, so goToNextWord must not be reached before a test has loaded.
     */
    IeltsTestBean testBean;
    RequestPermissionDialog permissionDialog;
    PermissionSettingsHelper permissionHelper;
    @Inject
    RxPermissions rxPermissions;
    @Inject
    RxErrorHandler errorHandler;

    IeltsWordTestShareDialog shareDialog;
    QqShareListener qqShareListener;
    /**
     * Set by shareToQq just before the bitmap is written; the same file name is reused, so each QQ
     * share overwrites the previous image.
     */
    String shareImagePath;

    private LoadService loadService;
    String date;
    String wordType;

    /**
     * Stays 0 when the intent carries no "bookId" extra, and that 0 is then passed to the
     * presenter as is.
     */
    int bookId = 0;


    /**
     * Decides what happens after the last word: true loads share info, false finishes the screen.
     */
    boolean showShare = false;

    private IWXAPI wxApi;
    private Tencent tencent;

    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_ielts_words_test;
    }

    @Override
    public void launchActivity(@NonNull Intent intent) {
        Preconditions.checkNotNull(intent);
        com.jess.arms.utils.ArmsUtils.startActivity(intent);
    }

    @Override
    public void setupActivityComponent(@NonNull com.jess.arms.di.component.AppComponent appComponent) {
        // Builds the Dagger component with an IeltsTestModule for this activity and injects it,
        // which fills the @Inject fields rxPermissions and errorHandler used by the QQ permission
        // request.
        DaggerActivityComponent.builder().appComponent(appComponent).activityModule(new IeltsTestModule(this)).build().inject(this);
    }

    @Override
    public void showTest(IeltsTestBean bean) {
        // The success view is shown before the word check, so an empty test still hides the
        // loading view before the toast and finish.
        loadService.showSuccess();
        this.testBean = bean;
        // A null or empty word list ends the screen with a short toast instead of showing an empty
        // pager.
        if (testBean.getWords() == null || testBean.getWords().size() < 1) {
            Toast.makeText(this, "当天无可测试的单词", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // The bar counts pages one-based: with 20 words the max is 20 and it starts at 1 for page
        // 0, and onPageSelected later sets position + 1.
        mProgressBar.setMax(testBean.getWords().size());
        mProgressBar.setProgress(1);
        // Clearing first keeps a retried or repeated load from appending a second set of pages to
        // the list.
        fragments.clear();
        for (int i = 0; i < testBean.getWords().size(); i++) {
            IeltsWordsTestFragment fragment;
            // Types 1, 2 and 3 get their own fragment class; 0 and any other value fall back to
            // the type-0 fragment.
            switch (testBean.getWords().get(i).getType()) {
                case 1:
                    fragment = new IeltsWordsTestType1Fragment();
                    break;
                case 2:
                    fragment = new IeltsWordsTestType2Fragment();
                    break;
                case 3:
                    fragment = new IeltsWordsTestType3Fragment();
                    break;
                default:
                    fragment = new IeltsWordsTestType0Fragment();
                    break;
            }
            // Each page gets its own word plus the screen's date, which is never null here because
            // initData() turns null into "".
            Bundle bundle = new Bundle();
            bundle.putSerializable("testBean", testBean.getWords().get(i));
            bundle.putString("date", date);
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        pagerAdapter = new IeltsWordsTestPagerAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(pagerAdapter);
        // A fresh test keeps the count blank until the first right answer; a restored one shows it.
        if (rightWordCount > 0) {
            mTextViewNumber.setText(String.valueOf(rightWordCount));
        }
    }

    /**
     * Only forwards the four arguments to the presenter's recordCorrectness; neither the page nor
     * the count changes here.
     */
    public void requestTestWords(int bookId, int wordId, boolean isCollect, String date) {
        mPresenter.recordCorrectness(bookId, wordId, isCollect, date);
    }

    @Override
    public void onReset() {

    }

    /**
     * Raises the score and shows it at once; it is also what onSaveInstanceState stores.
     */
    public void onAnswerCounted() {
        rightWordCount++;
        mTextViewNumber.setText(String.valueOf(rightWordCount));
    }

    public void goToNextWord() {
        // With 10 words, pageIndex 0 to 8 move one page forward; at pageIndex 9 the test is over
        // and showShare picks between loading share info for bookId and finishing.
        if (pageIndex < testBean.getWords().size() - 1) {
            mViewPager.setCurrentItem(pageIndex + 1);
        } else if(showShare){
            mPresenter.loadShareInfo(bookId);
        }else {
            finish();
        }
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {

        // Must be registered before loadWords runs, since loadWords switches this service to the
        // loading callback; a retry tap on a callback view leads back to loadWords through
        // onRetryClicked.
        loadService = new LoadSir.Builder()
                .addCallback(new LoadingCallback())
                .addCallback(new ErrorCallback())
                .addCallback(new IeltsJJAnsHisEmptyCallback())
                .build().register(this, (v) -> onRetryClicked(v));

        bookId = getIntent().getIntExtra("bookId", 0);
        date = getIntent().getStringExtra("date");
        wordType = getIntent().getStringExtra("wordType");
        showShare = getIntent().getBooleanExtra("showShare", false);
        // Page, score and bookId come from the saved bundle, with the current values as fallbacks;
        // date and wordType are read from the intent again, not from the bundle.
        if (savedInstanceState != null) {
            pageIndex = savedInstanceState.getInt("indexPage", pageIndex);
            rightWordCount = savedInstanceState.getInt("rightWord", rightWordCount);
            bookId = savedInstanceState.getInt("bookId", bookId);
            date = getIntent().getStringExtra("date");
            wordType = getIntent().getStringExtra("wordType");
        }

        // Turning null into an empty string lets loadWords treat a missing date as a practice test
        // and gives each fragment a non-null "date".
        if (date == null) {
            date = "";
        }
        if (wordType == null) {
            wordType = "";
        }


        mImageViewBack.setOnClickListener((v) -> onBackClicked(v));
        TypefaceHelper.INSTANCE.applyFont(mTextViewNumber, Font.poppins_medium);
        fragments = new ArrayList<>();
        // Runs before the page listener and the share objects exist; it only uses loadService and
        // the presenter.
        loadWords();
        // Keeps one page on each side of the current one alive in the pager.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // This is the only place pageIndex follows the pager, so goToNextWord depends on
                // this listener firing after setCurrentItem.
                pageIndex = position;
                mProgressBar.setProgress(position + 1);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        // Both SDK handles take their app ids from string resources; the WeChat handle is
        // registered under that id before any share request is sent.
        tencent = Tencent.createInstance(getString(R.string.qq_app_id), this);
        wxApi = WXAPIFactory.createWXAPI(this, getString(R.string.wechat_app_id), true);
        wxApi.registerApp(getString(R.string.wechat_app_id));
        qqShareListener = new QqShareListener();
        permissionDialog = new RequestPermissionDialog(this);
        // OnSetting uses permissionHelper, which is assigned a few lines below; the listener only
        // runs on a later click, when initData has already finished.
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
                permissionHelper.openPermissionSettings();
            }
        });
        permissionHelper = new PermissionSettingsHelper(this);

    }

    // Lays the off-screen view out at screen width so it can be drawn into a bitmap.
    private void layoutForCapture(View view) {
        // The first layout uses the full screen size, then the view is measured again and laid out
        // at its measured size. On a 1080-pixel-wide screen the card is exactly 1080 wide and as
        // tall as its content, capped at 10000 pixels.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        view.layout(0, 0, width, height);

        int measuredWidth = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        int measuredHeight = View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST);

        view.measure(measuredWidth, measuredHeight);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    @Override
    public void showShare(IeltsShareBean bean) {

    }

    @Override
    public void showShareResult(IeltsShareBean bean) {
        // Records the share event and opens the dialog with the same bean.
        AnalyticsTracker.trackEvent("testWordShare");
        showShareDialog(bean);
    }

    public void showShareDialog(IeltsShareBean bean) {
        // Closing the dialog finishes the activity. The QQ, WeChat chat and WeChat timeline
        // buttons map to types 1, 2 and 3 in buildShareCard.
        shareDialog = new IeltsWordTestShareDialog(this, bean, false);
        shareDialog.setListener(new IeltsWordTestShareDialog.TestShareListener() {
            @Override
            public void onShareOpen() {
            }

            @Override
            public void onDismiss() {
                finish();
            }

            @Override
            public void onQqShare() {
                buildShareCard(bean, 1);
            }

            @Override
            public void onWechatShare() {
                buildShareCard(bean, 2);

            }

            @Override
            public void onPyqShare() {
                buildShareCard(bean, 3);

            }
        });
        if (shareDialog != null && !shareDialog.isShowing()) {
            shareDialog.show();
        }
    }

    private void buildShareCard(IeltsShareBean bean, int type) {
        // Inflated with no parent and never attached to the window, so it has no size until
        // layoutForCapture lays it out by hand.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_ielts_word_test_finish_share, null);
        ScrollView scrollViewContent = view.findViewById(R.id.scroll_view_content);
        TextView textViewDayCount = view.findViewById(R.id.text_day_count);
        TextView textViewWordCount = view.findViewById(R.id.text_word_count);
        TextView textViewCorrectRate = view.findViewById(R.id.text_correct);
        LinearLayout linearLayoutStar = view.findViewById(R.id.ll_star);
        ImageView imageViewStar1 = view.findViewById(R.id.image_star1);
        ImageView imageViewStar2 = view.findViewById(R.id.image_star2);
        ImageView imageViewStar3 = view.findViewById(R.id.image_star3);
        TextView textViewStatDesc = view.findViewById(R.id.text_star_desc);
        // Levels 0 and 1 light one star, 2 lights two, and 3 lights all three, each with its own
        // caption; any other level leaves the layout's default images and text.
        int correctRateType = CommonUtils.getStarLevel(bean.getCorrectRate());
        if (correctRateType == 0 || correctRateType == 1) {
            imageViewStar1.setImageResource(R.mipmap.ico_ielts_word_test_star);
            imageViewStar2.setImageResource(R.mipmap.ico_ielts_word_test_unstar);
            imageViewStar3.setImageResource(R.mipmap.ico_ielts_word_test_unstar);
            textViewStatDesc.setText("不要灰心，坚持就是胜利！");
        } else if (correctRateType == 2) {
            imageViewStar1.setImageResource(R.mipmap.ico_ielts_word_test_star);
            imageViewStar2.setImageResource(R.mipmap.ico_ielts_word_test_star);
            imageViewStar3.setImageResource(R.mipmap.ico_ielts_word_test_unstar);
            textViewStatDesc.setText("相信你，继续努力！");
        } else if (correctRateType == 3) {
            imageViewStar1.setImageResource(R.mipmap.ico_ielts_word_test_star);
            imageViewStar2.setImageResource(R.mipmap.ico_ielts_word_test_star);
            imageViewStar3.setImageResource(R.mipmap.ico_ielts_word_test_star);
            textViewStatDesc.setText("你是最棒的！");
        }
        // The nickname comes from shared preferences and defaults to an empty string, which makes
        // the first bold span zero-length.
        String name = SharedPrefsKt.getString(this, "nickname", "");
        String shareDayText = name + " 同学\n已在乐途坚持了 " + bean.getDayCount() + " 天";
        SpannableString shareDayCount = new SpannableString(shareDayText);
        // Bolds the nickname, which starts at index 0 of the text.
        shareDayCount.setSpan(new StyleSpan(Typeface.BOLD), 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The text ends in a space plus one character, so the day count sits just before the last
        // 2 characters. With a day count of 15, the span runs from length−4 to length−2 and bolds
        // "15".
        shareDayCount.setSpan(new StyleSpan(Typeface.BOLD), shareDayText.length() - 2 - String.valueOf(bean.getDayCount()).length(), shareDayText.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textViewDayCount.setText(shareDayCount);
        String shareWordCountText = "过招了 " + bean.getWordCount() + " 个单词";
        SpannableString shareWordCount = new SpannableString(shareWordCountText);
        // The text ends in a space plus three characters, so the count sits just before the last
        // 4; a word count of 120 bolds the three digits from length−7 to length−4.
        shareWordCount.setSpan(new StyleSpan(Typeface.BOLD), shareWordCountText.length() - 4 - String.valueOf(bean.getWordCount()).length(), shareWordCountText.length() - 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textViewWordCount.setText(shareWordCount);
        final String shareCorrectText = "测试正确率 " + bean.getCorrectRate() + "%";
        SpannableString shareCorrectRate = new SpannableString(shareCorrectText);
        // This span runs to the end of the text, so it bolds the number and the percent sign
        // together; a rate of 85 bolds "85%".
        shareCorrectRate.setSpan(new StyleSpan(Typeface.BOLD), shareCorrectText.length() - 1 - String.valueOf(bean.getCorrectRate()).length(), shareCorrectText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textViewCorrectRate.setText(shareCorrectRate);
        // Has to run before any share path captures the scroll view, or the bitmap would have no
        // size.
        layoutForCapture(view);
        if (type == 1) {
            shareToQq(scrollViewContent);
        } else if (type == 2) {
            shareToWeChatFriend(scrollViewContent);
        } else if (type == 3) {
            shareToWeChatTimeline(scrollViewContent);
        }

    }

    private void shareToWeChatTimeline(ScrollView scroll) {
        // A null capture ends the share with a toast, so WeChat is never sent an empty image.
        if (wxApi.isWXAppInstalled()) {
            Bitmap bitmap = captureView(scroll);
            if (bitmap == null) {
                com.jess.arms.utils.ArmsUtils.makeText(this, "生成分享图片失败");
                return;
            }
            WXImageObject imgObj = new WXImageObject(bitmap);
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = imgObj;
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // Each request gets a fresh transaction name, so repeated shares are not confused with
            // one another.
            req.transaction = FileCacheUtil.INSTANCE.generateUniqueName("img");
            req.message = msg;
            // This timeline share and the chat share below differ only in this scene value.
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
            wxApi.sendReq(req);
        } else {
            com.jess.arms.utils.ArmsUtils.makeText(IeltsWordsTestActivity.this, "未安装微信");
        }
    }

    private void shareToWeChatFriend(ScrollView scroll) {
        if (wxApi.isWXAppInstalled()) {
            Bitmap bitmap = captureView(scroll);
            if (bitmap == null) {
                com.jess.arms.utils.ArmsUtils.makeText(this, "生成分享图片失败");
                return;
            }
            WXImageObject imgObj = new WXImageObject(bitmap);
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = imgObj;
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = FileCacheUtil.INSTANCE.generateUniqueName("img");
            req.message = msg;
            req.scene = SendMessageToWX.Req.WXSceneSession;
            wxApi.sendReq(req);
        } else {
            com.jess.arms.utils.ArmsUtils.makeText(IeltsWordsTestActivity.this, "未安装微信");
        }
    }

    private void shareToQq(ScrollView scrollView) {
        // Write access to external storage is requested first because the QQ path shares a saved
        // file rather than the bitmap itself.
        PermissionUtil.requestPermission(new PermissionUtil.RequestPermission() {
            @Override
            public void onRequestPermissionSuccess() {
                shareImagePath = Environment.getExternalStorageDirectory() + PathConfig.APP_DIR + "ieltsWordsTestToQQ.jpg";
                if (tencent.isQQInstalled(getApplicationContext())) {
                    Bitmap bitmap = captureView(scrollView);
                    if (bitmap == null) {
                        com.jess.arms.utils.ArmsUtils.makeText(IeltsWordsTestActivity.this, "生成分享图片失败");
                        return;
                    }
                    // The card is written as a JPEG at quality 80 to the path QQ then reads as
                    // imageLocalUrl.
                    PictureUtil.INSTANCE.saveBitmapWithQuality(shareImagePath, bitmap, 80);
                    // Image share to QQ from the locally saved file
                    Bundle bundle = new Bundle();
                    bundle.putString("imageLocalUrl", shareImagePath);
                    bundle.putString("appName", "乐途英语");
                    bundle.putInt("req_type", 5);
                    bundle.putInt("cflag", 2);
                    tencent.shareToQQ(IeltsWordsTestActivity.this, bundle, qqShareListener);
                } else {
                    com.jess.arms.utils.ArmsUtils.makeText(IeltsWordsTestActivity.this, "未安装QQ");
                }
            }

            // A plain denial does nothing, so the user can tap QQ again and be asked again.
            @Override
            public void onRequestPermissionFailure(List<String> permissions) {

            }

            @Override
            public void onRequestPermissionFailureWithAskNeverAgain(List<String> permissions) {
                // Only when storage write is denied with "never ask again" does the settings
                // dialog open, at most once per failure thanks to the break.
                for (String permission : permissions) {
                    if (permission.equalsIgnoreCase("android.permission.WRITE_EXTERNAL_STORAGE")) {
                        permissionDialog.setPermissionType(3);
                        permissionDialog.show();
                        break;
                    }
                }
            }
        }, rxPermissions, errorHandler, "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    private Bitmap captureView(ScrollView view) {
        return PictureUtil.INSTANCE.captureScrollView(view);
    }

    @Override
    public void showWordDetail(IeltsWordDetailNewBean bean) {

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

    @Override
    public void killMyself() {
        finish();
    }

    @Override
    public void onRequestDone() {

    }

    @Override
    public void onSubmitDone() {

    }

    @Override
    public void onLoadFailed() {

    }

    @Override
    public void onStepChanged() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result of the QQ share screen
        if (requestCode == Constants.REQUEST_QQ_SHARE) {
            // Passes the QQ share result to the Tencent SDK, which reports it to qqShareListener.
            Tencent.onActivityResultData(requestCode, resultCode, data, qqShareListener);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void onBackClicked(View view) {
        finish();
    }

    @Override
    public void onCountdownEnd() {
        // Switches to the error view, whose retry tap reloads the test through onRetryClicked.
        loadService.showCallback(ErrorCallback.class);
    }

    private void onRetryClicked(View view) {
        loadWords();
    }

    private void loadWords() {
        loadService.showCallback(LoadingCallback.class);
        // An empty date asks for a practice test by book only; otherwise the dated test is loaded
        // with its word type.
        if (TextUtils.isEmpty(date)) {
            mPresenter.loadPracticeTest(bookId);
        } else {
            mPresenter.loadTest(bookId, date, wordType);
        }
    }

    /**
     * Keys here must match those read back in initData(). The "date" value is written but initData() reads date
     * from the intent.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("indexPage", pageIndex);
        outState.putInt("rightWord", rightWordCount);
        outState.putInt("bookId", bookId);
        outState.putString("date", date);
    }

    @Override
    public Activity provideActivity() {
        return this;
    }

    /**
     * Only logs the QQ share outcome, tagged with this listener's class name; it does not change
     * the screen's state.
     */
    public class QqShareListener implements IUiListener {

        @Override
        public void onCancel() {
            timber.log.Timber.tag(getClass().getSimpleName()).d("QQ分享取消");
        }

        @Override
        public void onComplete(Object object) {
            timber.log.Timber.tag(getClass().getSimpleName()).d("QQ分享成功");

        }

        @Override
        public void onError(UiError uiError) {
            timber.log.Timber.tag(getClass().getSimpleName()).d("QQ分享失败" + uiError.errorDetail + "/" + uiError.errorMessage + "/" + uiError.errorCode);
        }
    }

    @Override
    public String getScreenUrl() {
        // Page address and title that ScreenAutoTracker reports for this screen in analytics.
        return "letu://page/vb_test";
    }

    @Override
    public JSONObject getTrackProperties() throws JSONException {
        final JSONObject properties = new JSONObject();
        properties.put("$title", "词汇_测试页");
        return properties;
    }
}
