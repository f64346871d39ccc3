/*
 * Hosts one course part's lesson pages in a pager with swiping turned off. On a fresh start it
 * asks the presenter to download the part's zip; when the presenter reports the downloaded path
 * through showCourseTitle, the zip is unpacked into a per-part data folder and its data.json goes
 * back to the presenter for parsing. Page fragments call back into the activity to store sentence
 * and dialog scores and explanation data, to move to the next page and to submit scores. The score
 * maps, the json path and the callback result are saved across recreation, and a restore parses
 * the saved json path instead of downloading again.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.systemcourse;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.widget.Toast;

import butterknife.BindView;

import timber.log.Timber;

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
import com.brarelio.ai.xjenglish.component.systemcourse.DaggerCoursePartOneComponent;
import com.brarelio.ai.xjenglish.di.course.CoursePartOneModule;
import com.brarelio.ai.xjenglish.mvp.contract.systemcourse.CourseCallbackContract;
import com.brarelio.ai.xjenglish.mvp.model.entity.CourseCallBackBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.CourseOnePostBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.CoursePartOneBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.Part1JXBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.SerializableMap;
import com.brarelio.ai.xjenglish.mvp.presenter.systemcourse.CoursePartOnePresenter;
import com.brarelio.ai.xjenglish.mvp.ui.adapter.EvluationHotPagerAdapter;
import com.brarelio.ai.xjenglish.mvp.ui.widget.NoScrollViewPager;
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.EvluationDownDataProgressDialog;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * <p>
 * Description: part one 页面对应的activity,承载各学习阶段的fragment<br/>
 */
public class CoursePartOneActivity extends BaseActivity<CoursePartOnePresenter> implements CourseCallbackContract.CourseCallbackView {

    /**
     * Sliding is turned off in initData, so within this class only finishCourse moves to another
     * page.
     */
    @BindView(R.id.vp_course__part_one_viewpager)
    NoScrollViewPager mNoScrollViewPager;
    EvluationHotPagerAdapter pagerAdapter;
    Fragment fragment;

    //下载课程的基本信息
    String courseId;
    String partId;
    String courseName;
    String courseUrl;
    String md5;
    String level;

    String md51;
    String md52;
    String md53;
    String md54;
    String md55;
    /**
     * cacheDir receives the downloaded zip. zipDir and courseDir are only base paths until
     * initData appends the course and part ids to them.
     */
    String cacheDir = Environment.getExternalStorageDirectory() + PathConfig.courseDir;  //用来保存课程zip包的文件夹位置
    String zipDir = Environment.getExternalStorageDirectory() + PathConfig.courseMicAudioDir;
    String courseDir = Environment.getExternalStorageDirectory() + PathConfig.courseDataDir; //课程文件解压后的路径位置
    String jsonPath;//这个是课程json路径

    /**
     * Keyed by docTitle, so saving a score again under the same title replaces the earlier entry
     * rather than adding one.
     */
    HashMap<String, CourseOnePostBean> scoreMap;  //保存所有提交分数的Map
    HashMap<String, CourseOnePostBean> dialogMap;  //保存所有对话分数的Map
    HashMap<String, List<Part1JXBean>> jxDataMap;  //保存讲解数据的HASHMAP

    /**
     * Kept in step by onPageSelected and advanced by finishCourse.
     */
    int currentPage = 0;
    CourseCallBackBean callBackBean;
    EvluationDownDataProgressDialog progressDialog;
    boolean isAiCourse = false;

    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_course_part_one;


    }

    @Override
    public void launchActivity(@NonNull Intent intent) {
        Preconditions.checkNotNull(intent);
        ArmsUtils.startActivity(intent);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // The maps start empty and are replaced by the restored maps when savedInstanceState is
        // present.
        scoreMap = new HashMap<>();
        dialogMap = new HashMap<>();
        jxDataMap = new HashMap<>();
        Intent intent = getIntent();
        courseName = intent.getStringExtra("courseName");
        courseId = intent.getStringExtra("courseId");
        partId = intent.getStringExtra("partId");
        isAiCourse = intent.getBooleanExtra("isAiCourse", false);
        level = intent.getStringExtra("level");
        md5 = intent.getStringExtra("md5");
        md51 = intent.getStringExtra("md51");
        md52 = intent.getStringExtra("md52");
        md53 = intent.getStringExtra("md53");
        md54 = intent.getStringExtra("md54");
        md55 = intent.getStringExtra("md55");
        // For example, courseId "7" and partId "1" give "7.1.zip".
        String fileName = courseId + "." + partId + ".zip";
        // With the same ids, courseDir becomes the base plus "7.1" and jsonPath becomes that
        // folder plus "/data.json", where the unpacked zip's data file is read.
        courseDir = courseDir + courseId + "." + partId;
        jsonPath = courseDir + "/data.json";
        courseUrl = "https://api.example/courses/getCourseData/" + courseId + "/" + partId;

        //创建存储文件夹
        File projDir = new File(zipDir);
        // Creates only the base folder; the per-part folder that zipDir points to after the next
        // step is not created here.
        if (!projDir.exists() || !projDir.isDirectory()) {
            projDir.mkdirs();

        }
        //存放文件的路径
        zipDir = zipDir + courseId + "." + partId;
        // 禁止左右滑动
        mNoScrollViewPager.setSlidingEnable(false);
        mNoScrollViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        mNoScrollViewPager.setAdapter(pagerAdapter);
        mNoScrollViewPager.setCurrentItem(0);
        mNoScrollViewPager.setOffscreenPageLimit(0);
        progressDialog = new EvluationDownDataProgressDialog(this);
        assetManager = getResources().getAssets();

        //恢复保存下来的分数map和本次请求的结果
        if (savedInstanceState != null) {
            // The restore path depends on every key written by onSaveInstanceState; a missing
            // "jsonpath" entry or map holder would throw here. It re-parses the already extracted
            // json instead of downloading.
            loadCourseData(savedInstanceState.getCharSequence("jsonpath").toString());
            SerializableMap scoremapholder = (SerializableMap) savedInstanceState.getSerializable("mScore");
            SerializableMap dialogmapholder = (SerializableMap) savedInstanceState.getSerializable("mDialog");
            callBackBean = savedInstanceState.getParcelable("mCallBackBean");
            scoreMap = scoremapholder.getMap();
            dialogMap = dialogmapholder.getMap();
            Timber.tag(TAG).d("保存的MAP长度：Score=" + scoreMap.size() + " Dialog=" + dialogMap.size());

        } else {
            // 开始下载数据包
            mPresenter.requestZipUrl(courseId, partId, cacheDir, fileName, md5);
        }


    }


    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {
        // Builds the injection graph with this activity as the view passed to CoursePartOneModule;
        // this is what supplies mPresenter.
        DaggerCoursePartOneComponent
                .builder()
                .appComponent(appComponent)
                .coursePartOneModule(new CoursePartOneModule(this))
                .build()
                .inject(this);
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These four keys are exactly what initData reads back when restoring.
        outState.putCharSequence("jsonpath", jsonPath);

        SerializableMap scoreMapHolder = new SerializableMap();
        SerializableMap dialogMapHolder = new SerializableMap();
        scoreMapHolder.setMap(scoreMap);
        dialogMapHolder.setMap(dialogMap);
        outState.putSerializable("mScore", scoreMapHolder);
        outState.putSerializable("mDialog", dialogMapHolder);
        outState.putParcelable("mCallBackBean", callBackBean);
    }

    @Override
    public void hideLoading() {

    }

    //解压文件动画时候的返回按钮
    long lastBackPressTime = 0;//上一次按下返回按钮的系统时间

    //拦截返回键的监听
    StopDialogListener stopDialogListener;

    public void setStopDialogListener(StopDialogListener stopDialogListener) {
        this.stopDialogListener = stopDialogListener;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press of the back key is intercepted, and only while a fragment has
        // registered a listener through setStopDialogListener; otherwise the default back handling
        // runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                if (stopDialogListener != null) {
                stopDialogListener.onBackIntercepted();
                    return true;
                }
            return super.onKeyDown(keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    //加载课程数据
    private void loadCourseData(String filePath) {
        mPresenter.parseCourseJson(filePath);
    }

    //更新下载进度
    @Override
    public void showProgress(int progress) {
        progressDialog.setProgress(progress);
    }

    @Override
    public void showCourseResult(CourseCallBackBean courseCallBackBean) {
        callBackBean = courseCallBackBean;

    }

    @Override
    public void showCourseTitle(String downloadPath) {
        //下载完成以后关闭progressDialog
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
        Timber.tag(TAG).d("======下载完成之后的路径：" + downloadPath);
        //执行解压缩zip包
        unzip(downloadPath, courseDir);
    }

    AssetManager assetManager;

    /**
     * Returns the cached manager set in initData, or falls back to fetching it directly if
     * initData has not run yet.
     */
    public AssetManager getAssetManager() {
        if (assetManager == null) {
            return getResources().getAssets();
        } else {
            return assetManager;
        }
    }

    //保存评测分数
    public void saveScore(String docTitle, String scoreProNoAccent, String scoreProFluency, String scoreProStress, String scoreProIntonation, String time) {
        Timber.tag(TAG).d("SentID:" + docTitle + "==scoreProNoAccent:" + scoreProNoAccent + "==scoreProFluency:" + scoreProFluency + "==scoreProStress:" + scoreProStress + "==text:" + time);
        scoreMap.put(docTitle, new CourseOnePostBean(docTitle, scoreProNoAccent, scoreProFluency, scoreProStress, scoreProIntonation, time));
    }

    //保存跟读评测分数
    public void saveDialog(String docTitle, String scoreProNoAccent, String scoreProFluency, String scoreProStress, String scoreProIntonation, String time) {
        Timber.tag(TAG).d("SentID:" + docTitle + "==scoreProNoAccent:" + scoreProNoAccent + "==scoreProFluency:" + scoreProFluency + "==scoreProStress:" + scoreProStress + "==text:" + time);
        dialogMap.put(docTitle, new CourseOnePostBean(docTitle, scoreProNoAccent, scoreProFluency, scoreProStress, scoreProIntonation, time));
    }

    //获取分数的数量
    public int getScoreCount() {
        return scoreMap.size();
    }

    //获取所有的分数
    public HashMap<String, CourseOnePostBean> getScoreMap() {
        return scoreMap;
    }

    //获取跟读的分数
    public HashMap<String, CourseOnePostBean> getDialogMap() {
        return dialogMap;
    }

    //提交所有分数.
    public void submitScores() {
        // Both maps are sent in one call, along with isAiCourse, which the presenter receives to
        // choose its handling.
        mPresenter.uploadAnswers(scoreMap, dialogMap, isAiCourse);
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public CoursePartOneBean getPartOneBean() {
        return mPresenter.getPartOneBean();
    }

    public String getCourseDir() {
        return courseDir;
    }

    public String getZipDir() {
        return zipDir;
    }

    @Override
    public void showLoading() {
        // The dialog is shown only if the activity is alive and the dialog is not already showing.
        // The key listener is installed again on each call, replacing the previous one.
        if (DensityUtils.isActivityAlive(this) && !progressDialog.isShowing()) {
            progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getRepeatCount() == 0
                            && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                        //两次按键间隔小于2秒
                        if (System.currentTimeMillis() - lastBackPressTime < 2000) {


                            //返回退出当前界面.
                            Timber.tag(TAG).d("==xitongshijian==" + System.currentTimeMillis());
                            Timber.tag(TAG).d("====" + (System.currentTimeMillis() - lastBackPressTime));
                            mPresenter.cancelDownload();
                            progressDialog.cancel();
                            finish();
                        } else {
                            lastBackPressTime = System.currentTimeMillis();
                            ArmsUtils.makeText(CoursePartOneActivity.this, "准备资源中,再次点击退出！");
                        }
                        // Consuming the key keeps the dialog from handling back on its own, so
                        // only the double-press rule can close it.
                        return true;
                    }

                    return false;
                }
            });
            progressDialog.show();
        }
    }

    @Override
    public void killMyself() {

        // Deletes the whole base audio and data folders from PathConfig, not just this part's
        // suffixed folders, so extracted data for other parts under those bases is removed as
        // well.
        FileUtils2.deleteRecursively(Environment.getExternalStorageDirectory() + PathConfig.courseMicAudioDir);
        FileUtils2.deleteRecursively(Environment.getExternalStorageDirectory() + PathConfig.courseDataDir);
        //结束当前Activity
        finish();
    }

    @Override
    public AppCompatActivity provideActivity() {
        return this;
    }

    @Override
    public void resetView() {
        // Closes the activity only when the error arrives while the dialog is still showing;
        // otherwise the page stays open and the error is only logged.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
            finish();
        }
        Timber.tag(TAG).d("======下载ZIP题目数据出错======");

    }

    //切换到下一页
    @Override
    public void finishCourse() {
        // Pre-increment moves to the next index and records it at once. onPageSelected then sets
        // the same value.
        mNoScrollViewPager.setCurrentItem(++currentPage);

    }

    /**
     * Forwards the course identity and all per-part hashes, using md52 as the md5 for part two,
     * then cancels any running download. killMyself then deletes the extracted files and finishes
     * this activity.
     */
    public void openPartTwo(int index) {
        Timber.tag(TAG).d("=====打开CoursePartTwoActivity====");
        Intent intent = new Intent(this, CoursePartTwoActivity.class);
        intent.putExtra("courseName", courseName);
        intent.putExtra("courseId", courseId);
        intent.putExtra("partId", "2");
        intent.putExtra("md5", md52);

        intent.putExtra("md51", md51);
        intent.putExtra("md52", md52);
        intent.putExtra("md53", md53);
        intent.putExtra("md54", md54);
        intent.putExtra("md55", md55);
        intent.putExtra("isAiCourse", isAiCourse);
        //取消下载,然后关闭
        mPresenter.cancelDownload();
        startActivity(intent);
        killMyself();
    }

    /**
     * Lets a fragment take over the back key through onKeyDown while it is set.
     */
    public interface StopDialogListener {

        void onBackIntercepted();
    }

    //解压ZIP包
    private void unzip(final String source, final String dest) {

        //监听解压的开始、进度、完成和出错
        ZipExtractor.extract(source, dest, new ZipExtractor.ExtractListener() {

            @Override
            public void onStart() {

                System.out.println("=======开始解压=====");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Reuses the download dialog, switching its message to the unzip stage,
                        // but only if it is not already visible.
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
                        // The course json exists only once extraction has finished, so parsing is
                        // started here rather than right after unzip is called.
                        if (progressDialog.isShowing()) {
                            progressDialog.cancel();
                        }
                        //解压完成之后,加载Json数据
                        //加载课程对应的数据
                        loadCourseData(jsonPath);
                    }
                });

            }

            @Override
            public void onError() {
                //解压失败,提示一下 清除一下缓存文件
                if (DensityUtils.isActivityAlive(CoursePartOneActivity.this)) {
                    runOnUiThread(this::showUnzipError);
                    //清空缓存目录
                    FileCacheUtil.INSTANCE.clearCache(CoursePartOneActivity.this);
                    FileCacheUtil.INSTANCE.clearExternalCache(CoursePartOneActivity.this);
                    //取消对话框,关闭页面.
                    progressDialog.cancel();
                    finish();
                }
                Timber.tag(TAG).d("======解压ZIP题目数据出错======");

            }

            private void showUnzipError() {
                Toast.makeText(CoursePartOneActivity.this, "解压数据失败，可能是空间不足", Toast.LENGTH_LONG).show();
            }
        });
    }

    // 存储的讲解语音url
    public void putJxData(String questionKey, List<Part1JXBean> choiceDataList) {
        // Guards against being called before initData has created the map.
        if (jxDataMap == null) {
            jxDataMap = new HashMap<>();
        }
        jxDataMap.put(questionKey, choiceDataList);

    }

    //获取选择题干中的讲解语音
    public List<Part1JXBean> getJxData(String questionKey) {
        // Returns null for a question with no stored explanation list.
        if (jxDataMap != null && jxDataMap.containsKey(questionKey)) {
            return jxDataMap.get(questionKey);
        }
        return null;

    }

    @Override
    protected void onPause() {
        super.onPause();
        // The end events mirror the begin events in onResume, using the same course id and the
        // fixed part label "1".
        AnalyticsTracker.endPageTrack(this, TAG);
        AnalyticsTracker.trackCourseEndEvent(this, "StudyCourse", courseId, "1");
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.beginPageTrack(this, TAG);
        AnalyticsTracker.trackCourseBeginEvent(this, "StudyCourse", courseId, "1");
    }

    public CourseCallBackBean getCallBackBean() {
        return callBackBean;
    }

    @Override
    public String getCourseId() {
        return courseId;
    }

    public String getLevel() {
        return level;
    }
}
