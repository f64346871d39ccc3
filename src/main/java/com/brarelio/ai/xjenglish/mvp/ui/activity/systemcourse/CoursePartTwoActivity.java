/*
 * Runs the second part of a course. It reads course and part ids and several checksums from the
 * launching intent, has the presenter download a zip of question data, and unzips it into a
 * per-part directory. It then hands that part's data.json to the presenter to parse. Page
 * fragments call back into the activity to store reference and user answers in two maps keyed by
 * question id, request audio scoring, advance the non-swipeable pager, upload answers or open part
 * three. A stop dialog pauses, resumes or exits through the registered ActivityListener. The JSON
 * path and both maps survive in the saved instance state, so restoring skips the download.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.systemcourse;

import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.jess.arms.base.BaseActivity;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.Preconditions;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.AnalyticsTracker;
import com.brarelio.ai.xjenglish.app.PathConfig;
import com.brarelio.ai.xjenglish.app.utils.DensityUtils;
import com.brarelio.ai.xjenglish.app.utils.FileCacheUtil;
import com.brarelio.ai.xjenglish.app.utils.FileUtils2;
import com.brarelio.ai.xjenglish.app.utils.TypefaceHelper;
import com.brarelio.ai.xjenglish.app.utils.ZipExtractor;
import com.brarelio.ai.xjenglish.component.systemcourse.CoursePartTwoActivityComponentImpl;
import com.brarelio.ai.xjenglish.di.course.CoursePartTwoModule;
import com.brarelio.ai.xjenglish.mvp.contract.systemcourse.CourseTestContract;
import com.brarelio.ai.xjenglish.mvp.model.entity.AudioScore;
import com.brarelio.ai.xjenglish.mvp.model.entity.CPTwoSerializableMap;
import com.brarelio.ai.xjenglish.mvp.model.entity.CoursePartTwoAnswer;
import com.brarelio.ai.xjenglish.mvp.presenter.systemcourse.CoursePartTwoPresenter;
import com.brarelio.ai.xjenglish.mvp.ui.adapter.EvluationHotPagerAdapter;
import com.brarelio.ai.xjenglish.mvp.ui.fragment.systemcourse.CoursePartSecondFourFragment;
import com.brarelio.ai.xjenglish.mvp.ui.widget.NoScrollViewPager;
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.CoursePartStopDialog;
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.EvluationDownDataProgressDialog;

import timber.log.Timber;

import java.io.File;
import java.util.HashMap;

/**
 * 课程第二部分
 */

public class CoursePartTwoActivity extends BaseActivity<CoursePartTwoPresenter> implements CourseTestContract.CourseTestView {

    @BindView(R.id.iv_activity_course_back)
    ImageView mImageViewBack;
    @BindView(R.id.tv_activity_course_title)
    TextView mTextViewTitle;

    @BindView(R.id.vp_activity_course_viewpager)
    NoScrollViewPager mNoScrollViewPager;
    @BindView(R.id.rl_activity_course_title)
    RelativeLayout title;

    EvluationHotPagerAdapter pagerAdapter;

    /**
     * Page fragment last reported through setCurrentFragment; onKeyDown lets it handle back first,
     * and the title colour depends on its type.
     */
    Fragment fragment;

    //判断资源是否加载完成
    boolean loaded = false;

    /**
     * Mirrors the pager position through onPageSelected so that nextPage advances from the page
     * actually shown.
     */
    int currentPage = 0;
    /**
     * Shared by download progress, unzip progress and the back-twice-to-quit handler; created in
     * initData, so showProgress and showLoading must not run earlier.
     */
    EvluationDownDataProgressDialog progressDialog;


    CoursePartStopDialog stopDialog;


    //题目数据
    HashMap<String, CoursePartTwoAnswer> answerMap;
    //用户答案数据
    HashMap<String, CoursePartTwoAnswer> userAnswerMap;

    /**
     * Set by a page; null until then, and every call through it is guarded.
     */
    ActivityListener listener;

    /**
     * md5 goes to this part's zip request; md51 to md55 are only forwarded to part three.
     */
    String courseName, courseId, partId, md5, md51, md52, md53, md54, md55, level, dataUrl, jsonPath;
    boolean isAiCourse = false;
    AssetManager assetManager;
    /**
     * All three paths start at external storage. initData appends "courseId.partId" to
     * courseDirPath and zipDirPath, but storageRoot keeps its base value.
     */
    String storageRoot = Environment.getExternalStorageDirectory() + PathConfig.courseDir;
    String courseDirPath = Environment.getExternalStorageDirectory() + PathConfig.courseDataDir;
    String zipDirPath = Environment.getExternalStorageDirectory() + PathConfig.courseMicAudioDir;

    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_course_part_two;
    }


    /**
     * Forwards download progress from the presenter to the shared dialog.
     */
    @Override
    public void showProgress(int progress) {
        progressDialog.setProgress(progress);
    }

    @Override
    public void launchActivity(@NonNull Intent intent) {
        Preconditions.checkNotNull(intent);
        ArmsUtils.startActivity(intent);
    }

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {
        // Builds the injection component around a module wrapping this view and injects this
        // activity.
        CoursePartTwoActivityComponentImpl
                .newBuilder()
                .setAppComponent(appComponent)
                .setCoursePartTwoModule(new CoursePartTwoModule(this))
                .build()
                .inject(this);
    }


    /**
     * A CoursePartSecondFourFragment gets the lighter #fafafa title bar; every other page gets
     * #ebebeb.
     */
    public void setCurrentFragment(Fragment currentFragment) {
        this.fragment = currentFragment;
        if (this.fragment instanceof CoursePartSecondFourFragment)
            setTitleStyle(true);
        else
            setTitleStyle(false);
    }


    public void putUserAnswer(CoursePartTwoAnswer answer) {
        // Keyed by question id, so answering the same question again replaces the earlier answer.
        userAnswerMap.put(answer.getQuestionId(), answer);

    }


    public void setActivityListener(ActivityListener listener) {
        this.listener = listener;
    }


    /**
     * 下载完成后解压课程数据
     */
    @Override
    public void showCourseTitle(String path) {
        // Receives the downloaded zip path, closes the download dialog and unzips into the
        // per-part course directory; the unzip callbacks reopen the dialog for their own progress.
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.cancel();
            }
        }
        timber.log.Timber.tag(TAG).d("======下载完成之后的路径：" + path);

        unzipCourseData(path, courseDirPath);

    }

    public void requestCourseData(String courseId, String partId, String questionId, String audioPath, AudioScoreListener listener) {
        // Hands a recording to the presenter for scoring; the result comes back through the given
        // listener.
        mPresenter.uploadAudioScore(courseId, partId, questionId, audioPath, listener);
    }

    public void setLoaded(boolean load) {
        this.loaded = load;
    }

    public CoursePartTwoAnswer getUserAnswer(String questionId) {
        // Returns null for questions without a stored user answer.
        if (userAnswerMap.containsKey(questionId))
            return userAnswerMap.get(questionId);
        return null;
    }

    /**
     * 初始化数据
     */
    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // Kept invisible until showCourseData runs, so the header appears only once data is being
        // parsed.
        title.setVisibility(View.INVISIBLE);
        Intent intent = getIntent();
        courseName = intent.getStringExtra("courseName");
        courseId = intent.getStringExtra("courseId");
        level = intent.getStringExtra("level");
        partId = intent.getStringExtra("partId");
        isAiCourse = intent.getBooleanExtra("isAiCourse", false);
        md5 = intent.getStringExtra("md5");
        md51 = intent.getStringExtra("md51");
        md52 = intent.getStringExtra("md52");
        md53 = intent.getStringExtra("md53");
        md54 = intent.getStringExtra("md54");
        md55 = intent.getStringExtra("md55");
        // Fresh maps for a new session; when saved state exists, the restored maps replace them
        // further down.
        userAnswerMap = new HashMap<>();
        answerMap = new HashMap<>();
        stopDialog = new CoursePartStopDialog(this);

        // With courseId "7" and partId "2", the zip is "7.2.zip", courseDirPath becomes base +
        // "7.2" and jsonPath becomes base + "7.2/data.json", which lies inside the unzip target.
        String zipName = courseId + "." + partId + ".zip";
        courseDirPath = courseDirPath + courseId + "." + partId;
        jsonPath = courseDirPath + "/data.json";
        dataUrl = "https://www.courseapp.example/api/getCourseData/" + courseId + "/" + partId;

        mTextViewTitle.setText(courseName + "-Listening");
        mTextViewTitle.setTypeface(TypefaceHelper.INSTANCE.getDefaultTypeface(mTextViewTitle.getContext()));

        // Creates only the base recording directory; the per-part zipDirPath built next is not
        // created here.
        File micdir = new File(zipDirPath);
        if (!(micdir.exists() && micdir.isDirectory()))
            micdir.mkdirs();
        zipDirPath = zipDirPath + courseId + "." + partId;


        mImageViewBack.setOnClickListener(v -> {
            // The guard stops repeated taps from pausing the listener again while the dialog is
            // already open.
            if (!stopDialog.isShowing()) {
                stopDialog.show();
                if (listener != null)
                    listener.onPauseRequested();
            }

        });
        // With swiping off, pages change only through setCurrentItem calls such as nextPage.
        mNoScrollViewPager.setSlidingEnable(false);
        mNoScrollViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mNoScrollViewPager.setAdapter(pagerAdapter);

        mNoScrollViewPager.setCurrentItem(0);
        mNoScrollViewPager.setOffscreenPageLimit(0);
        // 显示进度的加载框
        progressDialog = new EvluationDownDataProgressDialog(this);


        // Restoring reparses the JSON already on disk, then swaps in the saved maps instead of
        // downloading again.
        if (savedInstanceState != null) {//Activity被系统杀掉恢复数据
            showCourseData(savedInstanceState.getCharSequence("jsonpath").toString());
            CPTwoSerializableMap answerSerializableMap = (CPTwoSerializableMap) savedInstanceState.getSerializable("userAnswerMap");
            CPTwoSerializableMap answerMapSerializableMap = (CPTwoSerializableMap) savedInstanceState.getSerializable("answerMap");
            userAnswerMap = answerSerializableMap.getMap();
            answerMap = answerMapSerializableMap.getMap();
        } else {
            // A fresh start downloads the zip into storageRoot under zipName. Success arrives in
            // showCourseTitle and failure in resetView.
            mPresenter.fetchZipUrl(this.courseId, this.partId, storageRoot, zipName, this.md5);

        }

        assetManager = getResources().getAssets();
        stopDialog.setStopListener(new CoursePartStopDialog.CoursePartStopListener() {
            // Continue closes the dialog and resumes the listener. Exit notifies the listener and
            // then runs killMyself, which deletes the data and finishes.
            @Override
            public void onGoOnClicked() {
                if (stopDialog.isShowing()) {
                    stopDialog.cancel();
                    if (listener != null)
                        listener.onResumeRequested();
                }
            }

            @Override
            public void onExitClicked() {
                if (stopDialog.isShowing()) {
                    stopDialog.cancel();
                    if (listener != null)
                        listener.onExitConfirmed();
                    killMyself();
                }
            }
        });
    }

    /**
     * Reference answers from the parsed data, keyed by question id; a duplicate id overwrites the
     * earlier entry.
     */
    public void putAnswer(CoursePartTwoAnswer answer) {
        answerMap.put(answer.getQuestionId(), answer);
    }

    public void setTitleStyle(boolean isWhite) {
        // Called by setCurrentFragment to switch the title bar background.
        if (isWhite)
            title.setBackgroundColor(Color.parseColor("#fafafa"));
        else
            title.setBackgroundColor(Color.parseColor("#ebebeb"));
    }

    public CoursePartTwoAnswer getAnswer(String questionId) {
        // Returns null for ids that were never stored with putAnswer.
        if (answerMap.containsKey(questionId))
            return answerMap.get(questionId);
        return null;
    }


    /**
     * 退出之前清除录音目录和下载数据的目录
     */
    @Override
    public void killMyself() {
        // Deletes the whole base recording and course-data directories, not just this part's
        // subfolders, before finishing.
        FileUtils2.deleteRecursively(Environment.getExternalStorageDirectory() + PathConfig.courseMicAudioDir);
        FileUtils2.deleteRecursively(Environment.getExternalStorageDirectory() + PathConfig.courseDataDir);
        finish();
    }

    @Override
    public AppCompatActivity provideActivity() {
        return this;
    }


    @Override
    public void hideLoading() {
    }


    /**
     * 当ZIP文件资源下载失败的时候
     */
    @Override
    public void resetView() {
        // The activity finishes only if the dialog was still showing; otherwise the failure is
        // just logged and the screen stays.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
            finish();
        }
        timber.log.Timber.tag(TAG).d("======下载ZIP题目数据出错======");
    }

    @Override
    public String getCourseId() {
        return courseId;
    }


    @Override
    public String getCourseTitle() {
        // Returns partId as the title the contract asks for.
        return partId;
    }


    public boolean isLoaded() {
        return loaded;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event is handled here; repeat events fall through to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            if (fragment != null && fragment instanceof CoursePartSecondFourFragment) {
                // A CoursePartSecondFourFragment may consume back itself, in which case no stop
                // dialog appears.
                if (((CoursePartSecondFourFragment) fragment).handleBackPressed())
                    return true;
            }

            // 点击退出
            if (stopDialog != null) {
                if (!stopDialog.isShowing()) {
                    stopDialog.show();
                    if (listener != null)
                        listener.onPauseRequested();
                }
            }
            // Returns true even when the dialog is already showing, so back never closes the
            // activity directly.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with onResume; "2" tags these events as part two of this course.
        AnalyticsTracker.endPageTrack(this, TAG);
        AnalyticsTracker.trackCourseEndEvent(this, "StudyCourse", courseId, "2");
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.beginPageTrack(this, TAG);
        AnalyticsTracker.trackCourseBeginEvent(this, "StudyCourse", courseId, "2");

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keys must match those read in initData: "jsonpath", "userAnswerMap" and "answerMap". The
        // maps are wrapped so they can be stored as Serializable.
        outState.putCharSequence("jsonpath", jsonPath);
        CPTwoSerializableMap answerSerializableMap = new CPTwoSerializableMap();
        CPTwoSerializableMap answerMapSerializableMap = new CPTwoSerializableMap();
        answerSerializableMap.setMap(userAnswerMap);
        answerMapSerializableMap.setMap(answerMap);
        outState.putSerializable("userAnswerMap", answerSerializableMap);
        outState.putSerializable("answerMap", answerMapSerializableMap);
    }

    public AssetManager getAssetManager() {
        // Falls back to the resources' assets when initData has not set the field yet.
        if (assetManager == null)
            return getResources().getAssets();
        return assetManager;
    }

    /**
     * Receives the presenter's score for one recording sent through requestCourseData.
     */
    public interface AudioScoreListener {
        void onScoreReceived(AudioScore score);
    }

    public void nextPage() {
        // The pre-increment moves from page 0 to 1. There is no bound check here, so callers
        // decide when the last page is reached.
        mNoScrollViewPager.setCurrentItem(++currentPage);
    }


    public void openPartThree() {
        System.out.println("=====返回CoursePartThreeActivity====");
        // Part three gets partId "3" and md53 as its own zip checksum; the other checksums pass
        // through unchanged.
        Intent part3Intent = new Intent(this, CoursePartThreeActivity.class);
        part3Intent.putExtra("courseName", courseName);
        part3Intent.putExtra("courseId", courseId);
        part3Intent.putExtra("partId", "3");
        part3Intent.putExtra("md5", md53);
        part3Intent.putExtra("md51", md51);
        part3Intent.putExtra("md52", md52);
        part3Intent.putExtra("md53", md53);
        part3Intent.putExtra("md54", md54);
        part3Intent.putExtra("md55", md55);
        part3Intent.putExtra("isAiCourse", isAiCourse);
        // The download is cancelled and part three is started before killMyself deletes the
        // shared data and recording folders.
        mPresenter.cancelDownload();
        startActivity(part3Intent);
        killMyself();
    }

    @Override
    public void showLoading() {
        // Shows the dialog only while the activity is valid and the dialog is not already up. Back
        // must be pressed twice within 2000 ms to cancel: a press at 5000 ms records the time and
        // shows a hint, and a press at 6500 ms (1500 ms later) cancels the download and finishes.
        if (DensityUtils.isValid(this) && !progressDialog.isShowing()) {
            progressDialog.setOnKeyListener((dialog, keyCode, event) -> {
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getRepeatCount() == 0) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (System.currentTimeMillis() - lastBackPressTime < 2000) {
                            timber.log.Timber.tag(TAG).d("==xitongshijian==" + System.currentTimeMillis());
                            timber.log.Timber.tag(TAG).d("====" + (System.currentTimeMillis() - lastBackPressTime));
                            mPresenter.cancelDownload();
                            progressDialog.cancel();
                            finish();
                        } else {
                            lastBackPressTime = System.currentTimeMillis();
                            ArmsUtils.makeText(CoursePartTwoActivity.this, "准备资源中,再次点击退出！");
                        }
                        // Consumes the key-down event; other actions fall through to return false.
                        return true;
                    }

                }
                return false; //默认返回 false
            });
            progressDialog.show();
        }
    }

    /**
     * Starts at 0, so the first back press is always far more than 2000 ms after it and only shows
     * the hint.
     */
    long lastBackPressTime = 0;


    /**
     * Holds the per-part path only after initData has appended "courseId.partId".
     */
    public String getCourseDirPath() {
        return courseDirPath;
    }

    public String getZipDirPath() {
        return zipDirPath;
    }

    private void unzipCourseData(String sPath, String tPath) {
        // UI work in each callback is posted with runOnUiThread, because the extractor may report
        // from another thread.
        ZipExtractor.extract(sPath, tPath, new ZipExtractor.ExtractListener() {
            @Override
            public void onStart() {
                System.out.println("=======开始解压=====");
                CoursePartTwoActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Changes the message and reuses showLoading, so the same back-twice rule
                        // applies while unzipping.
                        if (!progressDialog.isShowing()) {
                            System.out.println("=====显示解压的dialog");
                            progressDialog.setMessage("资源解压中");
                            showLoading();
                        }
                    }
                });
            }

            @Override
            public void onProgress(int progress) {
                System.out.println("=======解压的进度====" + progress);
                CoursePartTwoActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.setProgress(progress);
                    }
                });
            }

            @Override
            public void onComplete() {
                System.out.println("=======解压成功=====");
                CoursePartTwoActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Parses jsonPath, which lies inside the tPath the zip was extracted into.
                        if (progressDialog.isShowing())
                            progressDialog.cancel();
                        showCourseData(jsonPath);
                    }
                });
            }

            @Override
            public void onError() {
                // While the activity is valid, it shows the error, clears internal and external
                // caches, closes the dialog and finishes; the log line below runs in either case.
                if (DensityUtils.isValid(CoursePartTwoActivity.this)) {
                    CoursePartTwoActivity.this.runOnUiThread(() -> {
                        Toast.makeText(CoursePartTwoActivity.this, "解压数据失败，可能是空间不足", Toast.LENGTH_LONG).show();
                    });
                    //删除本地题目缓存数据
                    FileCacheUtil.INSTANCE.clearCache(CoursePartTwoActivity.this);
                    FileCacheUtil.INSTANCE.clearExternalCache(CoursePartTwoActivity.this);
                    if (progressDialog != null) {
                        if (progressDialog.isShowing())
                            progressDialog.cancel();
                    }
                    finish();
                }
                timber.log.Timber.tag(TAG).d("======解压ZIP题目数据出错======");

            }
        });
    }

    /**
     * 显示课程数据
     */
    private void showCourseData(String filepath) {
        // Reveals the title hidden in initData, then parses the given data file through the
        // presenter.
        title.setVisibility(View.VISIBLE);
        mPresenter.parseBean(filepath);
    }


    /**
     * Implemented by the page that registers through setActivityListener; receives pause, exit and
     * resume from the stop dialog and back handling.
     */
    public interface ActivityListener {
        void onPauseRequested();

        void onExitConfirmed();

        void onResumeRequested();
    }

    public void saveAnswers() {
        // Sends both maps and the AI-course flag to the presenter for upload.
        mPresenter.uploadAnswers(userAnswerMap, answerMap, isAiCourse);
    }

    public String getLevel() {
        return level;
    }

}
