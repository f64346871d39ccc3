/*
 * Runs the fourth part of a system course. On a first start it asks the presenter to fetch the
 * part's zip, unzips it with ZipExtractor, and then hands the extracted data.json path to the
 * presenter to load. The pager cannot be swiped, so pages move through finishCourse() and
 * previousPage(), and pageIndex also follows whatever page the pager selects. Answers from the
 * pages are kept in sentenceBeans, keyed by sentence id, and are uploaded together by
 * submitAnswers(). The back key and the back icon open a stop dialog whose events go to an
 * optional StopDialogCallback. Exiting, or moving on to part five, deletes the audio and data
 * directories, while a recreated screen reloads the saved JSON path instead of downloading again.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.systemcourse;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.AnalyticsTracker;
import com.brarelio.ai.xjenglish.app.PathConfig;
import com.brarelio.ai.xjenglish.app.utils.DensityUtils;
import com.brarelio.ai.xjenglish.app.utils.FileCacheUtil;
import com.brarelio.ai.xjenglish.app.utils.FileUtils2;
import com.brarelio.ai.xjenglish.app.utils.TypefaceHelper;
import com.brarelio.ai.xjenglish.app.utils.ZipExtractor;
import com.brarelio.ai.xjenglish.component.systemcourse.DaggerCoursePartFourComponent;
import com.brarelio.ai.xjenglish.di.course.CoursePartFourModule;
import com.brarelio.ai.xjenglish.mvp.contract.systemcourse.CourseDetailContract;
import com.brarelio.ai.xjenglish.mvp.model.entity.CourseCallBackBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.CourseOnePostBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.CoursePartFourBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.SerializableMap;
import com.brarelio.ai.xjenglish.mvp.presenter.systemcourse.CoursePartFourPresenter;
import com.brarelio.ai.xjenglish.mvp.ui.adapter.EvluationHotPagerAdapter;
import com.brarelio.ai.xjenglish.mvp.ui.widget.NoScrollViewPager;
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.CoursePartStopDialog;
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.EvluationDownDataProgressDialog;

import java.io.File;
import java.util.HashMap;

public class CoursePartFourActivity extends BaseActivity<CoursePartFourPresenter> implements CourseDetailContract.CourseDetailView {
    @BindView(R.id.vp_activity_course_viewpager)
    NoScrollViewPager mNoScrollViewPager;
    @BindView(R.id.iv_activity_course_back)
    ImageView mImageViewBack;
    @BindView(R.id.rl_activity_course_title)
    RelativeLayout mRelativeLayoutTitle;
    @BindView(R.id.iv_activity_course_title)
    TextView mTextViewTitle;
    /**
     * Index of the shown page. finishCourse, previousPage and the page-change listener keep it in
     * step, and it is saved across recreation.
     */
    int pageIndex = 0;
    EvluationHotPagerAdapter pagerAdapter;
    boolean isAiCourse = false;
    String dataJsonPath;
    EvluationDownDataProgressDialog downloadDialog;
    String courseName;
    String courseId;
    String partId;
    String md5;
    String level;
    String md5Part1;
    String md5Part2;
    String md5Part3;
    String md5Part4;
    String md5Part5;
    /**
     * These start as base paths under external storage, and initData appends "courseId.partId" to
     * unzipDir and cacheRootDir, so those two hold their final value only after initData has run.
     */
    String downloadDir = Environment.getExternalStorageDirectory() + PathConfig.courseDir;
    String unzipDir = Environment.getExternalStorageDirectory() + PathConfig.courseDataDir;
    String courseDataUrl;
    String cacheRootDir = Environment.getExternalStorageDirectory() + PathConfig.courseMicAudioDir;
    CoursePartStopDialog stopDialog;
    StopDialogCallback stopCallback;
    CourseCallBackBean callBackBean;
    AssetManager assetManager;
    //每个课程的答案会保存在里面
    HashMap<String,CourseOnePostBean> sentenceBeans;

    /**
     * Time of the last back press while the download dialog is open. A second press within 2000 ms
     * of it cancels the download and closes the screen.
     */
    long lastBackPressTime = 0;

    /**
     * 将数据的zip包解压到指定目录
     *
     * @param zipFile   数据的zip包
     * @param unzipDir 解压到的目录
     */
    private void unzipCourseData(String zipFile, String unzipDir) {
        // Extraction progress drives the same dialog used for the download, and each dialog change
        // is posted with runOnUiThread so views are touched on the main thread.
        ZipExtractor.extract(zipFile, unzipDir, new ZipExtractor.ExtractListener() {
            @Override
            public void onStart() {
                System.out.println("=======开始解压=====");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The dialog is reopened for extraction only when it is not already
                        // showing, and showLoading still skips it when storage is reported short.
                        if(!downloadDialog.isShowing()){
                            System.out.println("=====显示解压的dialog");
                            downloadDialog.setMessage("资源解压中");
                            showLoading();
                        }

                    }
                });

            }
            @Override public void onProgress(final int progress) {
                System.out.println("=======解压的进度===="+progress);
                runOnUiThread(new Runnable() {
                    public void run() {
                        downloadDialog.setProgress(progress);
                    }
                });
            }
            @Override
            public void onComplete() {
                System.out.println("=======解压成功=====");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(downloadDialog.isShowing()){
                            downloadDialog.cancel();
                        }
                        // The JSON is loaded only after extraction completes, because data.json
                        // exists only once the zip is unpacked into unzipDir.
                        loadJsonData(dataJsonPath);
                    }
                });

            }

            @Override
            public void onError() {
                // Caches are cleared only when storage is reported as enough. In both cases the
                // error is shown and the screen closed.
                if(DensityUtils.isStorageEnough(CoursePartFourActivity.this)) {
                    runOnUiThread(() -> showExtractError());
                    FileCacheUtil.INSTANCE.clearCache(CoursePartFourActivity.this);
                    FileCacheUtil.INSTANCE.clearExternalCache(CoursePartFourActivity.this);
                    downloadDialog.cancel();
                    finish();
                } else {
                    runOnUiThread(() -> {
                        showExtractError();
                        downloadDialog.cancel();
                        finish();
                    });
                }
                timber.log.Timber.tag(TAG).d("======解压ZIP题目数据出错======");
            }
        });
    }

    private void showExtractError(){
        Toast.makeText(CoursePartFourActivity.this, "解压数据失败，可能是空间不足", Toast.LENGTH_LONG).show();
    }

    /**
     * The path comes either from a finished unzip or, on recreation, from the saved bundle.
     */
    private void loadJsonData(String jsonPath){
        mPresenter.loadCourseData(jsonPath);
    }


    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_course_part_four;
    }

    /**
     * Download progress from the presenter. It uses the dialog without a null check, so initData
     * must have created it first.
     */
    @Override
    public void showProgress(int percent) {
        downloadDialog.setProgress(percent);
    }

    /**
     * Runs after a failed download. The screen is closed only when the dialog is still showing;
     * otherwise the failure is just logged.
     */
    @Override
    public void resetView() {
        if(downloadDialog!=null && downloadDialog.isShowing()) {
            downloadDialog.cancel();
            finish();
        }

        timber.log.Timber.tag(TAG).d("======下载ZIP题目数据出错======");
    }

    /**
     * pageIndex is raised before the pager is moved, so the field and the requested page agree.
     */
    @Override
    public void finishCourse() {
        ++pageIndex;
        mNoScrollViewPager.setCurrentItem(pageIndex);
    }

    @Override
    public void launchActivity(@NonNull Intent intent) {
        com.jess.arms.utils.Preconditions.checkNotNull(intent);
        com.jess.arms.utils.ArmsUtils.startActivity(intent);
    }

    /**
     * Builds the Dagger component with this activity as the view in the module and injects
     * mPresenter, which initData and the later calls use.
     */
    @Override
    public void setupActivityComponent( @NonNull com.jess.arms.di.component.AppComponent appComponent) {
        DaggerCoursePartFourComponent.builder()
                .appComponent(appComponent)
                .coursePartFourModule(new CoursePartFourModule(this))
                .build()
                .inject(this);
    }

    @Override
    public String getCourseId() {
        return courseId;
    }

    /**
     * Returns the part id read from the intent.
     */
    @Override
    public String getCourseTitle(){
        return partId;
    }

    @Override
    public AppCompatActivity provideActivity() {
        return this;
    }

    /**
     * Stores the presenter's result so pages can read it through getCallBackBean; it is also saved
     * in the instance bundle.
     */
    @Override
    public void showCourseResult(CourseCallBackBean resultBean){
        callBackBean = resultBean;
    }

    public CourseCallBackBean getCallBackBean(){
        return callBackBean;
    }

    /**
     * A later answer with the same sentence id replaces the earlier one, so each sentence appears
     * once in the upload.
     */
    public void putSentenceBean(CourseOnePostBean sentenceBean){
        sentenceBeans.put(sentenceBean.getSentenceId(), sentenceBean);
    }

    /**
     * Returns null when no answer has been stored for the id.
     */
    public CourseOnePostBean getSentenceBean(String sentenceUuid){
        if(sentenceBeans.containsKey(sentenceUuid)){
            return sentenceBeans.get(sentenceUuid);
        }
        return null;
    }

    public AssetManager getAssetManager() {
        // This falls back to the resources' assets until initData(Bundle) has set the field.
        if(assetManager==null){
            return getResources().getAssets();
        }
        return assetManager;
    }

    /**
     * Deletes the whole mic-audio and course-data base directories, not only this part's
     * subfolders, and then finishes.
     */
    @Override
    public void killMyself() {
        FileUtils2.deleteRecursively(Environment.getExternalStorageDirectory() + PathConfig.courseMicAudioDir);
        FileUtils2.deleteRecursively(Environment.getExternalStorageDirectory() + PathConfig.courseDataDir);
        finish();
    }

    /**
     * Does nothing on the first page, so pageIndex never goes below zero.
     */
    public void previousPage(){
        if(pageIndex>0) {
            --pageIndex;
            mNoScrollViewPager.setCurrentItem(pageIndex);
        }
    }

    @Override
    public void showLoading(){
        if(DensityUtils.isStorageEnough(this)) {
            if (!downloadDialog.isShowing()) {
                downloadDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // Only the first key-down of the back key is handled. Key-ups, repeats and
                        // other keys return false and are passed on.
                        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && event.getAction() == KeyEvent.ACTION_DOWN) {
                            //两秒内再次按返回键则取消下载并退出
                            if ((System.currentTimeMillis() - lastBackPressTime) < 2000) {
                                timber.log.Timber.tag(TAG).d("==xitongshijian==" + System.currentTimeMillis());
                                timber.log.Timber.tag(TAG).d("====" + (System.currentTimeMillis() - lastBackPressTime));
                                mPresenter.cancelDownload();
                                downloadDialog.cancel();
                                finish();
                            } else {
                                lastBackPressTime = System.currentTimeMillis();
                                com.jess.arms.utils.ArmsUtils.makeText(CoursePartFourActivity.this, "准备资源中,再次点击退出！");
                            }
                            return true;
                        } else {
                            return false;
                        }
                    }
                });
                downloadDialog.show();
            }
        }
    }

    public void hideTitle(){
        mRelativeLayoutTitle.setVisibility(View.GONE);
    }

    /**
     * All five part checksums are passed on, and "md5" is set to part five's. The download is
     * cancelled before the next screen starts. killMyself() then wipes the data directories and finishes
     * this one.
     */
    public void jumpToPartFive(){
        System.out.println("=====返回CoursePartFourActivity====");
        Intent intent = new Intent(this,CoursePartFiveActivity.class);
        intent.putExtra("courseName",courseName);
        intent.putExtra("courseId",courseId);
        // The next part's id is fixed as "5" and is not taken from this part's id.
        intent.putExtra("partId","5");
        intent.putExtra("md5",md5Part5);
        intent.putExtra("md51",md5Part1);
        intent.putExtra("md52",md5Part2);
        intent.putExtra("md53",md5Part3);
        intent.putExtra("md54",md5Part4);
        intent.putExtra("md55",md5Part5);
        intent.putExtra("isAiCourse", isAiCourse);
        mPresenter.cancelDownload();
        startActivity(intent);
        killMyself();
    }

    /**
     * Holds the part-specific directory only after initData has appended the course and part.
     */
    public String getUnzipDir() {
        return unzipDir;
    }

    public String getCacheRootDir() {
        return cacheRootDir;
    }

    /**
     * Reads the course identity and the five part checksums from the intent, derives the
     * part-specific paths, and wires up the back icon, pager and dialogs. It then either restores
     * saved state or starts the zip fetch.
     */
    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        sentenceBeans = new HashMap<>();
        Intent intent = getIntent();
        courseName = intent.getStringExtra("courseName");
        courseId = intent.getStringExtra("courseId");
        level = intent.getStringExtra("level");
        partId = intent.getStringExtra("partId");
        md5 = intent.getStringExtra("md5");
        md5Part1 = intent.getStringExtra("md51");
        md5Part2 = intent.getStringExtra("md52");
        md5Part3 = intent.getStringExtra("md53");
        md5Part4 = intent.getStringExtra("md54");
        md5Part5 = intent.getStringExtra("md55");
        isAiCourse = intent.getBooleanExtra("isAiCourse", false);
        // For example, courseId "12" and partId "4" give the zip name "12.4.zip", the data
        // directory base+"12.4", and the JSON path base+"12.4/data.json".
        String zipFile = courseId+"."+partId+".zip";
        //课程数据解压后的目录
        unzipDir = unzipDir + courseId+"."+partId;
        //json文件路径
        dataJsonPath = unzipDir + "/" + "data.json";
        courseDataUrl = "https://www.courses.example/app/getCourseData/" + courseId +"/"+partId;
        //设置标题的内容
        mTextViewTitle.setText(courseName + "-Expression");
        mTextViewTitle.setTypeface(TypefaceHelper.INSTANCE.getDefaultTypeface(mTextViewTitle.getContext()));

        // The base mic-audio directory is created before the part suffix is appended, so only the
        // parent directory is made here.
        File dir = new File(cacheRootDir);
        if(!dir.exists()||!dir.isDirectory()) {
            dir.mkdirs();
        }
        cacheRootDir = cacheRootDir + courseId+"."+partId;


        // The back icon behaves like the back key: it shows the stop dialog only if it is not
        // already open, then notifies the callback.
        mImageViewBack.setOnClickListener((view) -> {
            if(!stopDialog.isShowing()){
                stopDialog.show();
                if(stopCallback!=null){
                    stopCallback.onStopDialogShown();
                }
            }
        });
        // Swiping is disabled, so only code moves between pages.
        mNoScrollViewPager.setSlidingEnable(false);

        mNoScrollViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps pageIndex equal to the page the pager actually selected.
                pageIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        mNoScrollViewPager.setAdapter(pagerAdapter);
        mNoScrollViewPager.setCurrentItem(0);
        mNoScrollViewPager.setOffscreenPageLimit(0);

        // The progress, loading and unzip callbacks use this dialog without a null check, so it is
        // created before the restore or fetch branch below.
        downloadDialog = new EvluationDownDataProgressDialog(this);

        // On recreation the extracted data is expected to still be on disk. The saved JSON path is
        // loaded directly, and the saved page, answers and result replace the fresh values;
        // otherwise the zip is fetched with this part's md5.
        if(savedInstanceState!=null){
            loadJsonData(savedInstanceState.getString("sJsonPath"));
            pageIndex = savedInstanceState.getInt("indexPager");
            sentenceBeans = ((SerializableMap)savedInstanceState.getSerializable("mBeanList")).getMap();
            callBackBean = savedInstanceState.getParcelable("mCallBackBean");

        }else{
            mPresenter.fetchZipUrl(courseId,partId,downloadDir, zipFile,md5);
        }

        // From here on, getAssetManager returns this field instead of its fallback.
        assetManager = getResources().getAssets();

        // Continue closes the dialog and notifies the callback only when it was open. Exit always
        // notifies the callback and then wipes the data and finishes.
        stopDialog = new CoursePartStopDialog(this);
        stopDialog.setStopListener(new CoursePartStopDialog.CoursePartStopListener() {
            @Override
            public void onGoOnClicked() {
                if(stopDialog.isShowing()){
                    stopDialog.cancel();
                    if(stopCallback!=null){
                        stopCallback.onStopDialogContinue();
                    }
                }
            }

            @Override
            public void onExitClicked() {
                if(stopDialog.isShowing()){
                    stopDialog.cancel();
                }
                if(stopCallback!=null){
                    stopCallback.onStopDialogExit();
                }
                killMyself();
            }
        });
    }

    /**
     * The argument is used as the path of the downloaded zip. The download dialog is closed first,
     * and the unzip's onStart reopens it for extraction.
     */
    @Override
    public void showCourseTitle(String title) {
        if(downloadDialog!=null && downloadDialog.isShowing()) {
            downloadDialog.cancel();
        }
        timber.log.Timber.tag(TAG).d("======下载完成之后的路径："+title);
        //压缩包已经下载成功了,接下来执行解压的操作
        unzipCourseData(title,unzipDir);
    }

    @Override
    public void hideLoading() {

    }

    /**
     * Hands the arguments to the presenter's uploadAudioScore, which reports back through
     * scoreCallback.
     */
    public void startDownload(String courseId, String partKey,String fileDir,
                              String fileName, AudioScoreCallback scoreCallback){

        mPresenter.uploadAudioScore(courseId,partKey,fileDir, fileName, scoreCallback);
    }

    public int getPageIndex(){
        return pageIndex;
    }

    /**
     * Uploads every stored answer in one call, together with the AI-course flag read from the
     * intent.
     */
    public void submitAnswers(){
        mPresenter.uploadAnswers(sentenceBeans,isAiCourse);
    }

    public CoursePartFourBean getPartFourBean(){
        return mPresenter.getCoursePartFourBean();
    }

    /**
     * Each first back key-down is consumed to show the stop dialog, while repeats and other keys
     * fall through to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && (event.getRepeatCount() == 0)) {

            if(!stopDialog.isShowing()){
                stopDialog.show();
                if(stopCallback!=null){
                    stopCallback.onStopDialogShown();
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Page and course analytics are paired: they begin in onResume and end in onPause, with
        // the part given as "4".
        AnalyticsTracker.endPageTrack(this, TAG);
        AnalyticsTracker.trackCourseEndEvent(this,"StudyCourse",
                courseId,"4");
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.beginPageTrack(this, TAG);
        AnalyticsTracker.trackCourseBeginEvent(this,"StudyCourse",
                courseId,"4");
    }

    /**
     * The page index, JSON path, answers map and result bean are restored in initData(Bundle) under these
     * same keys.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("indexPager",pageIndex);
        outState.putString("sJsonPath",dataJsonPath);
        // The map is wrapped in SerializableMap so it can go into the bundle, and initData unwraps
        // it with getMap().
        SerializableMap serializableMap = new SerializableMap();
        serializableMap.setMap(sentenceBeans);
        outState.putSerializable("mBeanList",serializableMap);
        outState.putParcelable("mCallBackBean",callBackBean);
    }

    public String getLevel(){
        return level;
    }

    /**
     * Only one callback is held, so setting another replaces it, and null turns the notifications
     * off.
     */
    public void setStopCallback(StopDialogCallback callback){
        stopCallback = callback;
    }

    /**
     * Stop-dialog events: the dialog was shown by the back key or icon, the user chose to
     * continue, or the user chose to exit just before the data is deleted and the screen finishes.
     */
    public interface StopDialogCallback {
        void onStopDialogShown();
        void onStopDialogContinue();
        void onStopDialogExit();

    }
}
