/*
 * Runs a multi-part quiz inside a ViewPager that the user cannot swipe. On a fresh start the
 * presenter is asked to download the quiz zip, and showMessage receives a path that unzipResource
 * extracts into dataDir. loadQuizData then reads data.json through the presenter, and buildPages
 * creates the pages in order: for each part, a header page, then its question pages, then a result
 * page and an end page. To move on, onLoadSucceeded posts a delayed message; the handler stops any
 * sound, advances one page (or jumps to the end page when isPass is set) and updates the progress
 * bar. pageIndex, isPass, resultBean and a single reused Message are shared across these steps.
 * killMyself finishes the activity and deletes the downloaded evaluation data.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.evluation;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.Toast;

import butterknife.BindView;

import com.jess.arms.base.BaseActivity;
import com.jess.arms.base.BaseFragment;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.Preconditions;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.AnalyticsTracker;
import com.brarelio.ai.xjenglish.app.PathConfig;
import com.brarelio.ai.xjenglish.app.utils.DensityUtils;
import com.brarelio.ai.xjenglish.app.utils.FileCacheUtil;
import com.brarelio.ai.xjenglish.app.utils.FileUtils2;
import com.brarelio.ai.xjenglish.app.utils.ZipExtractor;
import com.brarelio.ai.xjenglish.di.component.EvluationPartOneComponent;
import com.brarelio.ai.xjenglish.di.evaluation2.EvluationPartOneModule;
import com.brarelio.ai.xjenglish.mvp.contract.evaluation.ResultContract;
import com.brarelio.ai.xjenglish.mvp.model.entity.EvluationBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.EvluationHotOneBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.EvluationResultBean;
import com.brarelio.ai.xjenglish.mvp.presenter.evluation.activity.EvluationPartOnePresenter;
import com.brarelio.ai.xjenglish.mvp.ui.adapter.EvluationHotPagerAdapter;
import com.brarelio.ai.xjenglish.mvp.ui.fragment.evluationfragment.EvluationEndFragmentFragment;
import com.brarelio.ai.xjenglish.mvp.ui.fragment.evluationfragment.EvluationHotFourFragment;
import com.brarelio.ai.xjenglish.mvp.ui.fragment.evluationfragment.EvluationHotOneFragment;
import com.brarelio.ai.xjenglish.mvp.ui.fragment.evluationfragment.EvluationHotSevenFragment;
import com.brarelio.ai.xjenglish.mvp.ui.fragment.evluationfragment.EvluationHotTenFragment;
import com.brarelio.ai.xjenglish.mvp.ui.fragment.evluationfragment.EvluationHotThreeFragment;
import com.brarelio.ai.xjenglish.mvp.ui.fragment.evluationfragment.EvluationHotTwoFragment;
import com.brarelio.ai.xjenglish.mvp.ui.fragment.evluationfragment.EvluationPartNodeFragment;
import com.brarelio.ai.xjenglish.mvp.ui.fragment.evluationfragment.EvluationResultFragment;
import com.brarelio.ai.xjenglish.mvp.ui.widget.CustomizedProgressBar;
import com.brarelio.ai.xjenglish.mvp.ui.widget.DurationScroller;
import com.brarelio.ai.xjenglish.mvp.ui.widget.NoScrollViewPager;
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.EvluationCloseFragmentDialog;
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.EvluationDownDataProgressDialog;
import com.brarelio.ai.xjenglish.receiver.EvaluationStatusUpdateReceiver;

import timber.log.Timber;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 测评
 */
public class EvluationPartOneActivity extends BaseActivity<EvluationPartOnePresenter> implements MediaPlayer.OnCompletionListener, ResultContract.ResultView, EvluationCloseFragmentDialog.EvluationCloseListener {

    /**
     * Sliding is turned off in initData, so pages change only through setCurrentItem calls made by
     * the handler and buildPages.
     */
    @BindView(R.id.evluation_part_viewpager)
    NoScrollViewPager mNoScrollViewPager;
    /**
     * The maximum is set to 100 in initData, and the handler sets the count to the share of pages
     * passed, as a whole percent.
     */
    @BindView(R.id.evluation_part_progress)
    CustomizedProgressBar mCustomizedProgressBar;

    /**
     * Index of the visible page, kept in step by onPageSelected and pre-incremented by the
     * handler; it is saved in onSaveInstanceState.
     */
    int pageIndex = 0;

    /**
     * Question index within the first built part where page building starts; buildPages resets it
     * to 0 after that part, so later parts start at their first question.
     */
    int partIndex;
    // 开始相应的部分
    int startPart = 0;
    /**
     * Passed with the zip download request to the presenter.
     */
    String md5Value;
    /**
     * Read from the intent with default 0 and only exposed through getFrom.
     */
    int from;
    /**
     * One Message instance that buildPages mutates: arg1 holds the 1-based part number, while arg2
     * and obj hold the question index and bean. The same object is passed to every question
     * fragment's setData.
     */
    Message message;
    /**
     * Not assigned in this class; it must be set before buildPages runs, because buildPages calls
     * replaceFragments on it.
     */
    EvluationHotPagerAdapter pagerAdapter;
    /**
     * Ordered page list; the last entry is always the end page, which the handler jumps to when
     * isPass is true.
     */
    List<Fragment> fragments;
    /**
     * Scratch reference to the most recently created page in buildPages.
     */
    BaseFragment currentFragment;

    /**
     * Confirms quitting mid-quiz; this activity is its listener, for onPrimaryAction and
     * onSecondaryAction.
     */
    EvluationCloseFragmentDialog closeDialog;
    /**
     * Shows download and unzip progress; showLoading adds a double-back-to-quit key listener to
     * it.
     */
    EvluationDownDataProgressDialog downloadDialog;

    /**
     *  测评开始之前的的本地数据路径
     */
    final String unzipDir = Environment.getExternalStorageDirectory() + PathConfig.evaluationDir;
    /**
     * The zip is extracted here, and jsonPath points at data.json directly under it.
     */
    final String dataDir = Environment.getExternalStorageDirectory() + PathConfig.evaluationDir + "data";
    /**
     * Saved in the bundle so a recreated activity reloads the quiz from disk instead of
     * downloading again.
     */
    final String jsonPath = dataDir + "/data.json";

    // 判断是否通过测试
    boolean isPass = false;
    /**
     * Set from message.arg1 and arg2 by showCloseDialog and only used for logging in
     * onSecondaryAction.
     */
    int currentPart;
    int currentQuestion;
    /**
     * 测评题目和结果数据
     */
    EvluationBean evluationBean;
    /**
     * Set by showResult and carried across recreation through the saved bundle; it is null until
     * one of those runs.
     */
    EvluationResultBean resultBean;

    /**
     * Created in initData with the no-argument constructor, so it is bound to the looper of the
     * thread that runs initData.
     */
    Handler handler;
    /**
     * 翻页提示音播放器
     */
    MediaPlayer mediaPlayer;
    /**
     * Used by onLoadFailed to open the page-turn sound from the app assets.
     */
    AssetManager assetManager;
    /**
     * The header page of the last part built.
     */
    EvluationPartNodeFragment nodeFragment;

    /**
     * FLAG_KEEP_SCREEN_ON keeps the display awake while this window is shown; the method returns
     * the layout to inflate.
     */
    @Override
    public int initView(@Nullable Bundle savedInstanceState) {

        // 保持屏幕常亮
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        return R.layout.activity_evluation_part_one;
    }

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {
        // Builds the Dagger component around this view and injects this activity's annotated
        // fields.
        EvluationPartOneComponent.builder()
                .initialize(appComponent)
                .module(new EvluationPartOneModule(this))
                .build()
                .injectMembers(this);
    }

    /**
     * 初始化数据
     */
    @Override
    public void initData(@Nullable Bundle savedInstanceState) {

        // 初始化相应的值
        Intent intent = getIntent();
        // quizStatus counts parts from 1, so the default of 1 gives startPart 0 and a value of 3
        // gives 2. An explicit 0 gives -1, which buildPages turns back into 0.
        startPart = intent.getIntExtra("quizStatus", 1) - 1;
        // The default of -1 gives 0. An intent value of 4 gives 5, so building starts at question
        // index 5 of the starting part.
        partIndex = intent.getIntExtra("partIndex", -1) + 1;
        md5Value = intent.getStringExtra("md5Value");
        from = intent.getIntExtra("from", 0);

        mPresenter.retryLoadQuiz();

        /**
         * 初始化播放器
         */
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(this);
        // The field is still null here, so getAssetManager returns the Resources asset manager.
        assetManager = getAssetManager();

        mCustomizedProgressBar.setMaxCount(100f);

        downloadDialog = new EvluationDownDataProgressDialog(this);
        closeDialog = new EvluationCloseFragmentDialog(this);
        closeDialog.setCloseListener(this);

        // 不能滑动
        mNoScrollViewPager.setSlidingEnable(false);
        // Keeps pageIndex equal to the shown position after every setCurrentItem, including the
        // jump to the last page.
        mNoScrollViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                pageIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // viewpager 中加入滑动过渡动画
        try {
            // Replaces ViewPager's private mScroller through reflection so that page changes
            // animate over 300 ms with deceleration. If the field cannot be found or set, the
            // error is logged and the default scroller stays.
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            DurationScroller scroller = new DurationScroller(mNoScrollViewPager.getContext(), new DecelerateInterpolator());
            mScroller.set(mNoScrollViewPager, scroller);

            scroller.setDuration(300);
        } catch (Exception e) {
            Timber.tag(TAG).e(e, "");
        }

        // Handles every message the same way, whatever its what value; onLoadSucceeded is the only
        // sender in this class.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                //停止语音
                stopSound();
                // 已通过时直接跳到最后一页
                if (isPass) {
                    // Jumping to the end page skips any remaining questions and the result page;
                    // the progress bar is not updated in this branch.
                    mNoScrollViewPager.setCurrentItem(fragments.size() - 1);
                    return;
                }
                // The pre-increment moves pageIndex before the page changes; onPageSelected then
                // writes the same value back.
                mNoScrollViewPager.setCurrentItem(++pageIndex);

                // Example: with 25 pages, moving to pageIndex 5 gives 5 / 25 * 100 = 20, so the
                // bar shows 20.
                double percent = pageIndex / (double) fragments.size() * 100;
                Timber.tag(TAG).i("页面进度的百分比：" + (int) percent);
                // 设置进度条
                mCustomizedProgressBar.setCurrentCount((int) percent);
            }
        };

        fragments = new ArrayList<>();
        // Created once and reused for every page built by buildPages.
        message = new Message();
        message.what = 1;

        // On recreation the quiz is rebuilt from the saved json path without downloading.
        // loadQuizData runs before the saved startPart is read, so buildPages uses startPart and
        // partIndex from the intent.
        if (savedInstanceState != null) {

            loadQuizData(savedInstanceState.getString("sJsonPath"));

            // 获取值
            pageIndex = savedInstanceState.getInt("indexPager");
            startPart = savedInstanceState.getInt("startPart");
            // 是否通过测试
            isPass = savedInstanceState.getBoolean("isPass");
            resultBean = (EvluationResultBean) savedInstanceState.getSerializable("mResultBean");


        } else {

            // 下载题目数据 zip 包
            mPresenter.downloadQuizZip(unzipDir, "data.zip", md5Value);

        }


    }


    /**
     * 解压缩zip包
     */
    private void unzipResource(String srcFile, String destFileDir) {

        // Extraction callbacks post their UI work through runOnUiThread, so dialog changes happen
        // on the main thread whichever thread calls back.
        ZipExtractor.extract(srcFile, destFileDir, new ZipExtractor.ExtractListener() {
            @Override
            public void onStart() {
                System.out.println("=======开始解压=====");

                getHostActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The dialog may already be showing from the download, in which case only
                        // the message text is left as it is and showLoading is not called again.
                        if (!downloadDialog.isShowing()) {
                            System.out.println("=====显示解压的dialog");
                            downloadDialog.setMessage("资源解压中");
                            showLoading();
                        }
                    }
                });
            }

            @Override
            public void onProgress(final int progress) {

                System.out.println("=======解压的进度====" + progress);
                getHostActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 设置解压进度
                        downloadDialog.setProgress(progress);
                    }
                });
            }

            @Override
            public void onComplete() {
                System.out.println("=======解压成功=====");
                getHostActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // After extraction the quiz is always read from the fixed jsonPath, so the
                        // zip must hold data/data.json relative to the extraction target's parent
                        // layout.
                        if (downloadDialog.isShowing()) {
                            downloadDialog.cancel();
                        }

                        // 加载本地解压之后的json数据
                        loadQuizData(jsonPath);

                    }
                });
            }

            @Override
            public void onError() {
                // The cache clearing only runs when hasEnoughSpace returns true. The toast and
                // finish run in both cases.
                if (DensityUtils.hasEnoughSpace(EvluationPartOneActivity.this)) {
                    runOnUiThread(this::showUnzipError);
                    FileCacheUtil.INSTANCE.clearCache(EvluationPartOneActivity.this);
                    FileCacheUtil.INSTANCE.clearExternalCache(EvluationPartOneActivity.this);
                    downloadDialog.cancel();
                    finish();
                } else {
                    runOnUiThread(this::showUnzipError);
                    downloadDialog.cancel();
                    finish();
                }
                Timber.tag(TAG).i("======解压ZIP题目数据出错======");
            }

            /**
             * 提示解压数据失败
             */
            private void showUnzipError() {
                // The same toast is shown on both branches of onError.
                Toast.makeText(EvluationPartOneActivity.this, "解压数据失败，可能是空间不足", Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * 加载本地json数据文件
     */
    private void loadQuizData(String localQuizJson) {

        // 读取本地文件夹下的json数据文件
        evluationBean = mPresenter.readEvaluationCache(localQuizJson);

        // Closes any open quit dialog before the pages are rebuilt.
        if (closeDialog.isShowing()) {
            closeDialog.cancel();
        }

        // A null result from the cache read ends the flow through killMyself, which also deletes
        // the local evaluation data.
        if (evluationBean == null) {
            // 退出测试流程
            killMyself();
            return;
        }

        // 加载各种题目分页
        buildPages(evluationBean);

    }


    /**
     * 退出对话框的否
     */
    @Override
    public void onPrimaryAction() {
        // Closing the dialog is the only effect besides the log line, so the quiz continues on the
        // current page.
        hideCloseDialog();
        Timber.tag(TAG).i("点击退出对话框的否");
    }

    @Override
    public void launchActivity(@NonNull Intent intent) {
        // Preconditions.checkNotNull throws if the intent is null, before the activity is started.
        Preconditions.checkNotNull(intent);
        ArmsUtils.startActivity(intent);
    }

    /**
     * The flag stores whether the test is passed: once true, the next handler message jumps
     * straight to the end page.
     */
    @Override
    public void setLoading(boolean active) {
        // 是否通过测试
        isPass = active;
    }

    @Override
    public void showDownloadProgress(int percent) {
        // Updates the dialog's progress bar with the value the presenter passes in.
        downloadDialog.setProgress(percent);
    }


    @Override
    public void showResult(EvluationResultBean resultBean) {
        // Only stores the bean; fragments can read it later through getResultBean.
        this.resultBean = resultBean;
    }


    /**
     * Returns the bean from showResult or from the restored bundle, or null if neither has
     * supplied one.
     */
    public EvluationResultBean getResultBean() {
        return resultBean;
    }


    /**
     * 第二个按钮的点击操作
     */
    @Override
    public void onSecondaryAction() {
        Timber.tag(TAG).i("点击退出对话框的是  第几部分：" + currentPart + "  第几题：" + currentQuestion);

        hideCloseDialog();

        // Broadcasts that the evaluation ended without completion, then opens the suspend feedback
        // screen and deletes the local data through killMyself.
        Intent intent = new Intent(EvaluationStatusUpdateReceiver.Companion.getAction());
        intent.putExtra("FROM", "evaluation");
        intent.putExtra("evaluation_complete", false);
        sendBroadcast(intent);

        startActivity(new Intent(this, EvaluationSuspendFeedbackActivity.class));
        killMyself();

    }

    /**
     * 控制进度条显示
     *
     * @param b
     */
    public void setProgressVisibility(int b) {
        // The value b is passed straight to setVisibility, so it must be one of the View
        // visibility constants.
        mCustomizedProgressBar.setVisibility(b);
    }


    @Override
    public AppCompatActivity getHostActivity() {
        // Lets the presenter and the unzip callbacks reach this activity as an AppCompatActivity.
        return EvluationPartOneActivity.this;
    }


    /**
     * 下载题目数据出错，退出测评
     */
    @Override
    public void onSubmitted() {
        // Called here as the download-failure path: it closes the progress dialog, shows a toast
        // and leaves through killMyself.
        if (downloadDialog != null && downloadDialog.isShowing()) {
            downloadDialog.cancel();
        }
        System.out.println("======下载ZIP题目数据出错======");

        ArmsUtils.makeText(this, "下载题目数据出错,请重新进入测评");

        killMyself();
    }

    /**
     * message carries the local path of the downloaded zip, which is handed to unzipResource with
     * dataDir as the target.
     */
    @Override
    public void showMessage(String message) {
        if (downloadDialog != null && downloadDialog.isShowing()) {
            downloadDialog.cancel();
        }
        System.out.println("======下载完成之后的路径：" + message);

        /**
         * 解压缩相应的ZIP文件      dataPath:message   dataDir 解压到哪个目录
         */
        unzipResource(message, dataDir);

    }

    /**
     * 提交答题数据的回调
     */
    public interface DownloadCallback {
        /**
         * Passed through loadHotOneData to the presenter's submitAnswer.
         */
        void onSuccess();

        void onError();
    }


    /**
     * 提交答题数据
     */
    public void loadHotOneData(EvluationHotOneBean data, DownloadCallback callback) {

        // Delegates to the presenter, which receives the callback to report the result.
        mPresenter.submitAnswer(data, callback);


    }


    /**
     * 播放翻页提示音
     */
    @Override
    public void onLoadFailed() {

        // Plays the page-turn sound from assets. reset is needed because setDataSource is only
        // allowed in the idle state. MediaPlayer keeps its own reference, so the descriptor can be
        // closed once setDataSource returns. IOException is only printed, and other exceptions
        // propagate.
        try {

            AssetFileDescriptor fileDescriptor = assetManager.openFd("video_next_pager.mp3");
            try {
                mediaPlayer.reset();
                mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
            } finally {
                fileDescriptor.close();
            }
            mediaPlayer.prepare();
            mediaPlayer.start();

        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * 延迟进入下一页面
     */
    @Override
    public void onLoadSucceeded() {
        // Waits 500 ms so the current page can settle before the handler turns to the next one.
        handler.sendEmptyMessageDelayed(1, 500);

    }


    /**
     * Does nothing when the dialog is null or already hidden.
     */
    public void hideCloseDialog() {
        if (closeDialog != null && closeDialog.isShowing()) {
            closeDialog.cancel();
        }
    }

    /**
     * 显示退出对话框，并记录当前的部分和题目
     */
    public void showCloseDialog(Message message, SuspendCallback callback) {
        // When the dialog is already showing, only currentPart and currentQuestion are updated.
        if (closeDialog != null && !closeDialog.isShowing()) {
            // 屏蔽返回键
            closeDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Consumes the first back press, on both its down and up events, so the back
                    // key cannot dismiss the quit dialog; held-key repeats fall through to default
                    // handling.
                    return keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0;
                }
            });
            closeDialog.setPartOneListener(callback);
            closeDialog.show();
        }
        currentPart = message.arg1;
        currentQuestion = message.arg2;
    }

    public int getFrom() {
        return from;
    }

    @Override
    public void showLoading() {
        // Back must be pressed twice within 2000 ms to quit. lastBackPressTime starts at 0, so the
        // first press always shows the toast. Example: a press at t and another at t+1500 ends the
        // quiz, but a second press at t+2500 only records the new time and shows the toast again.
        downloadDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getRepeatCount() == 0) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {

                        // 两次按下返回键的间隔小于2秒则退出
                        if (System.currentTimeMillis() - lastBackPressTime < 2000) {

                            Timber.tag(TAG).i("==xitongshijian==" + System.currentTimeMillis());
                            Timber.tag(TAG).i("====" + (System.currentTimeMillis() - lastBackPressTime));
                            // 退出整个测评模块
                            mPresenter.cancelDownload();
                            downloadDialog.cancel();
                            finish();
                        } else {
                            lastBackPressTime = System.currentTimeMillis();
                            Toast.makeText(EvluationPartOneActivity.this,
                                    "准备资源中,再次点击退出！", Toast.LENGTH_SHORT).show();
                        }

                        return true;

                    }
                }
                // Other keys, repeat events and back key-up events get default handling.
                return false;
            }
        });
        downloadDialog.show();
    }

    @Override
    public void hideLoading() {
    }

    /**
     * Time of the last back press on the progress dialog, read by the listener set in showLoading.
     */
    long lastBackPressTime = 0;

    /**
     * 退出对话框的回调
     */
    public interface SuspendCallback {
        void playSound();

        void hideDialog();
    }


    /**
     * Resetting after playback returns the player to idle, so the next onLoadFailed can set a new
     * data source.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        // 停止播放
        stopSound();
    }



    /**
     * Creates all pages from the quiz bean, starting at startPart and partIndex. Each part adds
     * one header page plus one page per question, and the list ends with the result and end pages.
     */
    private void buildPages(EvluationBean evluationBean) {

        // -1 comes from a quizStatus extra of 0.
        if (startPart == -1) {
            startPart = 0;
        }

        // 当前部分已答到第10题及以后时从下一部分开始
        if (startPart == 0 && partIndex >= 10) {
            startPart = 1;
            partIndex = 0;

        } else if (startPart == 1 && partIndex >= 10) {
            startPart = 2;
            partIndex = 0;

        } else if (startPart == 2 && partIndex >= 10) {
            startPart = 3;
            partIndex = 0;
        }

        // 页头  相当于是一个Part部分
        for (int i = startPart; i < evluationBean.getData().size(); i++) {

            EvluationBean.DataBean dataBean = evluationBean.getData().get(i);

            // 题目的分页
            List<EvluationBean.DataBean.QuestionsBean> questions = dataBean.getQuestions();

            // arg1 holds a 1-based part number; the header page receives the same number.
            message.arg1 = i + 1;

            Timber.tag(TAG).i("总共的页面个数：" + questions.size());

            // 添加一个部分标题
            nodeFragment = new EvluationPartNodeFragment();
            nodeFragment.setPartIndex(i + 1);
            fragments.add(nodeFragment);


            // 加载展示页面数据   部分的题目   从部分中的第几题开始
            for (int j = partIndex; j < questions.size(); j++) {
                EvluationBean.DataBean.QuestionsBean questionsBean = questions.get(j);

                Timber.tag(TAG).i("循环的次数：" + j);

                String type = questionsBean.getType();

                // Types 0 and 4 share one page class, as do types 3 and 5; the other codes each
                // map to their own class.
                switch (type) {
                    case "0":
                        currentFragment = new EvluationHotOneFragment();
                        break;
                    case "1":
                        currentFragment = new EvluationHotTwoFragment();
                        break;
                    case "2":
                        currentFragment = new EvluationHotThreeFragment();
                        break;
                    case "3":
                        currentFragment = new EvluationHotFourFragment();
                        break;
                    case "4":
                        currentFragment = new EvluationHotOneFragment();
                        break;
                    case "5":
                        currentFragment = new EvluationHotFourFragment();
                        break;
                    case "6":
                        currentFragment = new EvluationHotSevenFragment();
                        break;
                    case "7":
                        currentFragment = new EvluationHotTenFragment();
                        break;
                }

                /**
                 * 加载在第几部分里面的第几题
                 */
                message.arg2 = j;
                message.obj = questionsBean;
                currentFragment.setData(message);
                fragments.add(currentFragment);

            }


            // 后续部分从第一题开始
            partIndex = 0;

        }

        // 测评结果报告页面
        currentFragment = new EvluationResultFragment();
        // The result page always comes second to last, just before the end page.
        fragments.add(currentFragment);

        // 测评结束页面
        currentFragment = new EvluationEndFragmentFragment();
        this.fragments.add(currentFragment);

        // 加载相应的fragment
        Timber.tag(TAG).i("加载进去的页面个数：" + fragments.size());
        // The adapter must hold the new list before it is attached, and the pager is then reset to
        // the first page, which is the first part's header.
        pagerAdapter.replaceFragments(fragments);
        mNoScrollViewPager.setAdapter(pagerAdapter);

        // 默认第一页
        mNoScrollViewPager.setCurrentItem(0);
        // ViewPager raises limits below 1 to 1, so one neighbouring page on each side is still
        // kept alive.
        mNoScrollViewPager.setOffscreenPageLimit(0);


    }

    /**
     * Consumes the first back press so that back cannot leave the quiz; held-key repeats are
     * passed to the superclass. Leaving goes through the quit dialog instead.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (event.getRepeatCount() == 0) {
                    return true;
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Removes pending handler messages so that no page change runs after destruction, then stops
     * and releases the player.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // 重置状态
        isPass = false;

        handler.removeCallbacksAndMessages(null);
        // 停止播放
        stopSound();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }

    }

    /**
     * Falls back to the Resources asset manager while the field is unset, without storing it.
     */
    public AssetManager getAssetManager() {
        if (assetManager == null) {
            return getResources().getAssets();
        }
        return assetManager;
    }


    /**
     * Stops playback if it is running and always resets, leaving the player idle and ready for a
     * new data source.
     */
    public void stopSound() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.reset();
        }
    }


    /**
     * 退出并删除本地测评数据
     */
    @Override
    public void killMyself() {
        // This deletes PathConfig.evaluationDataDir, not the dataDir path built from
        // EVALUATION_DIR.
        finish();
        // 删除本地测评数据
        FileUtils2.deleteRecursively(Environment.getExternalStorageDirectory() + PathConfig.evaluationDataDir);

    }

    /**
     * Page analytics are ended on pause and begun again on resume, both under TAG.
     */
    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsTracker.endPageTrack(this, TAG);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.beginPageTrack(this, TAG);
    }

    /**
     * Saves only scalar state, the json path and the result bean; the pages are rebuilt from the
     * json on recreation.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // 保存相应的值
        outState.putString("sJsonPath",jsonPath);
        outState.putInt("indexPager", pageIndex);
        outState.putInt("startPart", startPart);
        outState.putBoolean("isPass", isPass);
        outState.putSerializable("mResultBean",resultBean);

    }

}
