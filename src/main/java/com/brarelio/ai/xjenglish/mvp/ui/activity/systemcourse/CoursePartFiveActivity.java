/*
 * Runs the fifth part of a course: it gets the course zip through the presenter, unzips it into a
 * per-course folder, parses data.json and fills a non-swipeable pager with four pages (title,
 * pages four to six, result, answer). initData must run first, because it builds the paths that
 * later steps read from the intent extras. The presenter reports back through the CourseView
 * methods: showLoading and showProgress drive the shared progress dialog, showCourseTitle starts
 * extraction, and resetView handles a failed download. Fragments call nextPage, previousPage,
 * uploadAnswers and uploadSpokenAudio. finishCourse deletes the local folders and closes the
 * screen.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.systemcourse;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.WindowManager;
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
import com.brarelio.ai.xjenglish.app.utils.ZipExtractor;
import com.brarelio.ai.xjenglish.component.systemcourse.DaggerCoursePartFiveComponent;
import com.brarelio.ai.xjenglish.di.course.CoursePartFiveModule;
import com.brarelio.ai.xjenglish.mvp.contract.systemcourse.CourseContract;
import com.brarelio.ai.xjenglish.mvp.model.entity.CoursePartFourBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.CoursePartTwoAnswer;
import com.brarelio.ai.xjenglish.mvp.model.entity.VoiceStreamResult;
import com.brarelio.ai.xjenglish.mvp.presenter.systemcourse.CoursePartFivePresenter;
import com.brarelio.ai.xjenglish.mvp.ui.adapter.EvluationHotPagerAdapter;
import com.brarelio.ai.xjenglish.mvp.ui.fragment.CourseBaseFragment;
import com.brarelio.ai.xjenglish.mvp.ui.fragment.systemcourse.CoursePartFiveAnswerFragment;
import com.brarelio.ai.xjenglish.mvp.ui.fragment.systemcourse.CoursePartFiveResultFragment;
import com.brarelio.ai.xjenglish.mvp.ui.fragment.systemcourse.CoursePartFiveTitleFragment;
import com.brarelio.ai.xjenglish.mvp.ui.fragment.systemcourse.CoursePartFourthSixFragment;
import com.brarelio.ai.xjenglish.mvp.ui.widget.NoScrollViewPager;
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.EvluationDownDataProgressDialog;

import java.io.File;
import java.util.List;

/**
 * 课程的第五部分题目及答案
 */

public class CoursePartFiveActivity extends BaseActivity<CoursePartFivePresenter> implements CourseContract.CourseView {
    /**
     * Sliding is turned off in initData, so pages change only through nextPage and previousPage.
     */
    @BindView(R.id.fl_course_five_viewpager)
    NoScrollViewPager mViewPager;
    EvluationHotPagerAdapter pagerAdapter;
    List<Fragment> fragments;
    EvluationDownDataProgressDialog progressDialog;

    String courseId;//课程id
    String courseName;//课程名称
    String zipDir;
    String unzipDir;// 数据解压地址
    String baseDir;//压缩包存放的父路径
    String dataJsonPath;
    String md5;
    VoiceStreamResult voiceStreamResult;
    String userAudioMic;
    AssetManager assetManager;
    // 下载远程数据url
    String courseUrl;
    //课程部分
    String partId;
    /**
     * Index of the visible pager page; onPageSelected, nextPage and previousPage keep it up to
     * date.
     */
    int currentPage = 0;
    boolean isAiCourse = false;
    /**
     * Set by the presenter through toggleLoading and read through isReady.
     */
    boolean ready = false;
    /**
     * Time of the last back press inside the progress dialog, used for the two-second double-press
     * exit in showLoading.
     */
    long lastBackPressTime = 0;
    UnzipListener callback;
    /**
     * onKeyDown hands each first back press to this listener instead of closing the screen.
     */
    public interface UnzipListener {
        void onUnzipStart();
    }
    CourseBaseFragment fourthSixFragment;
    String studyProgress;
    String level;

    { // 子目录的名字
        unzipDir = Environment.getExternalStorageDirectory() + PathConfig.courseDataDir;
        baseDir = Environment.getExternalStorageDirectory() + PathConfig.courseDir;
        zipDir = Environment.getExternalStorageDirectory() + PathConfig.courseMicAudioDir;
    }
    public void setUnzipListener(UnzipListener callback) {
        this.callback = callback;
    }
    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        // Keeps the screen on for the whole activity while it downloads, unzips and records.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        return R.layout.activity_course_part_five;
    }

    @Override
    public void showProgress(int progress){
        // The dialog is created in initData, and the presenter's progress value is passed through
        // unchanged.
        progressDialog.setProgress(progress);
    }

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {
        // The module receives this activity as the view, and inject fills the injected members,
        // including mPresenter, which the rest of the class uses.
        DaggerCoursePartFiveComponent
                .builder()
                .appComponent(appComponent)
                .coursePartFiveModule(new CoursePartFiveModule(this))
                .build()
                .inject(this);
    }

    @Override
    public void launchActivity(@NonNull Intent intent) {
        Preconditions.checkNotNull(intent);
        ArmsUtils.startActivity(intent);
    }

    public void uploadAnswers(CoursePartTwoAnswer coursePartTwoAnswer) {
        mPresenter.uploadAnswers(coursePartTwoAnswer, isAiCourse);
    }

    public void setVoiceStreamResult(VoiceStreamResult mVoiceStreamResult) {
        this.voiceStreamResult = mVoiceStreamResult;
    }

    @Override
    public void showCourseTitle(String path) {
        // The download dialog is closed first because the unzip onStart callback shows the dialog
        // again only when it is not already showing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
        timber.log.Timber.tag(TAG).d("======下载完成之后的路径：" + path);
        unzipCourseData(path, unzipDir);
    }

    @Override
    public void toggleLoading(boolean isAllFiles) {
        this.ready = isAllFiles;
    }

    public void uploadSpokenAudio(boolean isAiCourse, String courseId, String userId, CoursePartFourthSixFragment.ScoreCallback callback) {
        mPresenter.uploadSpokenAudio(isAiCourse, courseId, userId, callback);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // The recording path and scoring result are set by fragments at run time. They are
        // restored under the same keys that onSaveInstanceState writes, so they survive the
        // activity being recreated.
        if (savedInstanceState != null) {
            userAudioMic = savedInstanceState.getString("userAudioMic");
            voiceStreamResult = (VoiceStreamResult) savedInstanceState.getSerializable("mVoiceStreamResult");
        }
        com.liulishuo.okdownload.core.Util.enableConsoleLog();
        // 进度对话框
        progressDialog = new EvluationDownDataProgressDialog(CoursePartFiveActivity.this);
        // 获取带过来的参数
        Intent intent = getIntent();
        // 课程名称
        courseName = intent.getStringExtra("courseName");
        // 课程Id
        courseId = intent.getStringExtra("courseId");
        // 水平
        level = intent.getStringExtra("level");
        // 课程部分
        partId = intent.getStringExtra("partId");
        // md5
        md5 = intent.getStringExtra("md5");
        // 课件的学习进度
        studyProgress = intent.getStringExtra("studyProgress");
        // 是否是AI课程
        isAiCourse = intent.getBooleanExtra("isAiCourse", false);
        // Example: courseId "12" and partId "5" give "12.5.zip", an unzipDir of the data root plus
        // "12.5", and a dataJsonPath of that plus "/data.json". The strings are joined with no
        // separator added, so the PathConfig roots are used exactly as they are.
        String courseZipFileName = courseId + "." + partId + ".zip"; //courseId.partId.zip
        unzipDir += courseId + "." + partId;
        dataJsonPath = unzipDir + "/data.json";
        courseUrl = "https://www.course-data.example/app/getCourseData/" + courseId + "/" + partId;
        // 判断文件夹是不是存在
        File audioDirFile = new File(zipDir);
        // 没有存在，就创建文件夹
        if (!audioDirFile.exists() || !audioDirFile.isDirectory()) {
            audioDirFile.mkdirs();
        }
        zipDir += courseId + "." + partId;
        assetManager = getResources().getAssets();
        // The presenter gets the download folder, the file name and the md5. Pages are added only
        // later, in loadCourseData, once the zip has been extracted.
        mPresenter.fetchCourseZip(courseId, partId, baseDir, courseZipFileName, md5);//启动时 在线下载”课程数据”，然后解析,显示在界面上.
        mViewPager.setSlidingEnable(false);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Keeps currentPage in step with the pager whenever the page changes.
                currentPage = i; //currentPage当前显示的是第几个Fragment
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        mViewPager.setAdapter(pagerAdapter);
        // Index 0 is the title page once loadCourseData has added the pages.
        mViewPager.setCurrentItem(0); // 设置显示第一个Fragment -- 当前课程标题
        mViewPager.setOffscreenPageLimit(0);

    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones initData reads back.
        outState.putString("userAudioMic", userAudioMic);
        outState.putSerializable("mVoiceStreamResult", voiceStreamResult);
    }

    public void setUserAudioMic(String mUserAudio) {
        this.userAudioMic = mUserAudio;
    }

    /**
     * Deletes the PathConfig roots, not just this course's subfolders. Recordings and extracted
     * data for every course part are removed, and then the screen finishes.
     */
    @Override
    public void killMyself() {
        // 删除保存的录音目录
        FileUtils2.deleteRecursively(Environment.getExternalStorageDirectory() + PathConfig.courseMicAudioDir);

        // 删除保存的解压目录
        FileUtils2.deleteRecursively(Environment.getExternalStorageDirectory() + PathConfig.courseDataDir);
        // 直接结束这个界面
        finish();
    }

    @Override
    public AppCompatActivity provideActivity() {
        return this;
    }

    @Override
    public void resetView() {
        // The screen finishes only if the dialog was still showing. Otherwise the failure is only
        // logged and the activity stays open.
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

    /**
     * Moves one page forward. onPageSelected then writes the same index back into currentPage.
     */
    public void nextPage() {
        currentPage++;
        int next = currentPage;
        mViewPager.setCurrentItem(next);
    }


    public void previousPage() {
        // Stops at the first page: on page 0 a call does nothing.
        if (currentPage > 0) {
            currentPage--;
            mViewPager.setCurrentItem(currentPage);
        }
    }

    public String getUnzipDir() {
        return unzipDir;
    }

    public String getZipDir() {
        return zipDir;
    }

    public VoiceStreamResult getVoiceStreamResult() {
        return voiceStreamResult;
    }

    @Override
    public void showLoading() {
        // Nothing happens if the activity is no longer valid or the dialog is already showing. The
        // key listener is therefore installed fresh only when the dialog opens.
        if (DensityUtils.isActivityValid(this)) {
            if(!progressDialog.isShowing()) {
                progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // Only the first down event of the back key is handled. Held-down repeats
                        // and other keys return false, so the dialog's default handling applies.
                        if (keyCode == KeyEvent.KEYCODE_BACK
                                && event.getRepeatCount() == 0
                                && event.getAction() == KeyEvent.ACTION_DOWN) {
                            // Example: if the last press was at t, a press at t+1500 ms is under
                            // 2000, so the download is cancelled and the screen closes. A press at
                            // t+2500 ms only resets the timer and shows the hint again.
                            if (System.currentTimeMillis() - lastBackPressTime < 2000) {
                                timber.log.Timber.tag(TAG).d("==xitongshijian==" + System.currentTimeMillis());
                                timber.log.Timber.tag(TAG).d("====" + (System.currentTimeMillis() - lastBackPressTime));
                                mPresenter.cancelDownload();
                                progressDialog.cancel();
                                finish();
                            } else {
                                lastBackPressTime = System.currentTimeMillis();
                                ArmsUtils.makeText(CoursePartFiveActivity.this, "准备资源中,再次点击退出！");
                            }
                            // The back press is consumed so the dialog itself is not dismissed by
                            // it.
                            return true;
                        }
                        return false;
                    }
                });
                progressDialog.show();
            }
        }
    }

    public boolean isReady() {
        return ready;
    }

    public String getLevel() {
        return level;
    }

    public AssetManager getAssetManager() {
        // Falls back to the resources' AssetManager when called before initData has stored one.
        if (assetManager == null) {
            return getResources().getAssets();
        }
        return assetManager;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every first back press is consumed whether or not a listener is set, so the back key
        // never closes this screen directly. Repeat events go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (callback != null) {
                callback.onUnzipStart();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the page tracking that onResume begins, so each visible period is recorded once.
        AnalyticsTracker.endPageTrack(this, TAG);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.beginPageTrack(this, TAG);
    }

    @Override
    public void hideLoading() {

    }

    /**
     * ZipExtractor's callbacks hop onto the UI thread with runOnUiThread before they touch the
     * dialog or the pager.
     */
    private void unzipCourseData(final String unzipSource, final String unzipTarget) {
        ZipExtractor.extract(unzipSource, unzipTarget, new ZipExtractor.ExtractListener() {
            private void showUnzipError() {
                Toast.makeText(CoursePartFiveActivity.this, "解压数据失败，可能是空间不足", Toast.LENGTH_LONG).show();
            }
            @Override
            public void onStart() {
                System.out.println("=======开始解压=====");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Reuses the download dialog with an unzip message. showLoading also
                        // installs the double-back exit for the extraction phase.
                        if (!progressDialog.isShowing()) {
                            System.out.println("=====显示解压的dialog");
                            progressDialog.setMessage("资源解压中");
                            showLoading();
                        }
                    }
                });
            }

            @Override
            public void onProgress(final int progress) {
                System.out.println("=======解压的进度====" + progress);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.setProgress(progress);
                    }
                });
            }

            @Override
            public void onComplete() {
                System.out.println("=======解压成功=====");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (progressDialog.isShowing()) {
                            progressDialog.cancel();
                        }
                        // Runs on the UI thread because it changes the fragment list and notifies
                        // the pager adapter.
                        loadCourseData(dataJsonPath);
                    }
                });
            }

            @Override
            public void onError() {
                // Cleanup and exit happen only while the activity is still valid; the error is
                // logged in every case.
                if (DensityUtils.isActivityValid(CoursePartFiveActivity.this)) {
                    runOnUiThread(() -> showUnzipError());
                    // 解压数据出错时清除缓存
                    FileCacheUtil.INSTANCE.clearCache(CoursePartFiveActivity.this);
                    FileCacheUtil.INSTANCE.clearExternalCache(CoursePartFiveActivity.this);
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.cancel();
                    }
                    // 数据解压缩出错，强制退出，不让学习下去
                    finish();
                }

                timber.log.Timber.tag(TAG).d("======解压ZIP题目数据出错======");
            }
        });
    }

    private void loadCourseData(String dataPath) {
        // 读取解压数据文件
        String fileContent = FileUtils2.readFileContent(dataPath);
        timber.log.Timber.tag(TAG).d(fileContent);
        // The file is parsed with the app-wide Gson instance into CoursePartFourBean.
        CoursePartFourBean coursePartFiveBean = ArmsUtils.obtainAppComponentFromContext(CoursePartFiveActivity.this).gson()
                .fromJson(fileContent, CoursePartFourBean.class);
        // One Message with what 0 carries the practice bean and is shared by all four fragments.
        // newCourse is copied from the top-level bean onto the practice object, so the fragments
        // need only msg.obj.
        Message msg = new Message();
        msg.what = 0;
        CoursePartFourBean.PracticeBean msgObj = coursePartFiveBean.getPractice();
        msgObj.setNewCourse(coursePartFiveBean.isNewCourse());
        msg.obj = msgObj;
        // 第五题fragment
        CourseBaseFragment fragment = new CoursePartFiveTitleFragment();
        fragment.setData(msg);
        // The order of adding sets the pager index: 0 title, 1 pages four to six, 2 result, 3
        // answer.
        fragments.add(fragment);
        // 第4-6页
        fourthSixFragment = new CoursePartFourthSixFragment();
        fourthSixFragment.setData(msg);
        fragments.add(fourthSixFragment);

        fragment = new CoursePartFiveResultFragment();
        fragment.setData(msg);
        fragments.add(fragment);
        fragment = new CoursePartFiveAnswerFragment();
        fragment.setData(msg);
        fragments.add(fragment);
        // Makes the pager pick up the four newly added pages.
        pagerAdapter.notifyDataSetChanged();
    }

    public void finishCourse() {
        // 课程完成，进入课程评价页面
        if (!"100".equals(studyProgress)) {
            startActivity(new Intent(CoursePartFiveActivity.this, CourseAppraiseActivity.class)
                    .putExtra("courseId", courseId)
                    .putExtra("courseName", courseName)
                    .putExtra("isAiCourse", isAiCourse));
        }
        killMyself();
    }
    public String getCourseName(){
        // Returns an empty string instead of null when the intent had no course name.
        if (courseName != null) {
            return courseName;
        }
        return "";
    }
}
