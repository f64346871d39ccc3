/*
 * Runs the third part of a system course. On a fresh start it asks the presenter for the course
 * zip, and showCourseTitle receives the downloaded path. The zip is extracted into a per-part
 * folder, and the extracted data.json is handed back to the presenter to parse. A non-swipeable
 * pager moves only through finishCourse and previousPage, while callers record word and sentence
 * answers in two id-keyed maps that requestPostData uploads together. The answer maps, json path
 * and callback bean survive recreation, so a restored activity reloads the json instead of
 * downloading again.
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
import com.brarelio.ai.xjenglish.component.systemcourse.CoursePartThreeActivityComponentImpl;
import com.brarelio.ai.xjenglish.di.course.CoursePartThreeModule;
import com.brarelio.ai.xjenglish.mvp.contract.systemcourse.CourseReviewContract;
import com.brarelio.ai.xjenglish.mvp.model.entity.CPThreeSerializableMap;
import com.brarelio.ai.xjenglish.mvp.model.entity.CourseCallBackBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.CoursePartThreeBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.CourseTwoPostBean;
import com.brarelio.ai.xjenglish.mvp.presenter.systemcourse.CoursePartThreePresenter;
import com.brarelio.ai.xjenglish.mvp.ui.adapter.EvluationHotPagerAdapter;
import com.brarelio.ai.xjenglish.mvp.ui.widget.NoScrollViewPager;
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.EvluationDownDataProgressDialog;

import java.io.File;
import java.util.HashMap;

public class CoursePartThreeActivity extends BaseActivity<CoursePartThreePresenter> implements CourseReviewContract.CourseReviewView {

  @BindView(R.id.vp_activity_course_viewpager) NoScrollViewPager       mNoScrollViewPager;
  EvluationHotPagerAdapter pagerAdapter;
  Fragment                 currentFragment;
  /**
   * Kept equal to the pager's selected page by onPageSelected; finishCourse and previousPage step
   * it before moving the pager.
   */
  int                      currentPage = 0;
  String                   courseName;
  boolean                  isAiCourse  = false;
  /**
   * md5 goes to requestZipUrl for this part; md51 to md55 are forwarded unchanged to part four.
   */
  String                   md5;
  String md51;
  String                                      md52;
  String md53;
  String md54;
  String md55;
  /**
   * Word answers keyed by word id and sentence answers keyed by phrase id; a second put with the
   * same id replaces the first.
   */
  HashMap<String, CourseTwoPostBean> wordPostBeans;
  HashMap<String, CourseTwoPostBean> sentencePostBeans;
  CourseCallBackBean callBackBean;
  AssetManager                       assetManager;
  //压缩包的存放文件夹路径
  String                             zipDir      = Environment.getExternalStorageDirectory() + PathConfig.courseDir;
  //存放解压JSON的文件夹路径
  String                             unzipDir    = Environment.getExternalStorageDirectory() + PathConfig.courseDataDir;
  /**
   * initData creates this base folder and then appends courseId.partId, so getUnzipRootDir returns
   * the per-part subfolder.
   */
  String unzipRootDir    = Environment.getExternalStorageDirectory() + PathConfig.courseMicAudioDir;
  String courseId;
  String partId;
  String level;
  String jsonPath;
  String jsonUrl;
  EvluationDownDataProgressDialog downloadProgressDialog;
  //为了退出键退出
  long                         lastBackPressTime = 0;
  /**
   * When set, receives every back press that onKeyDown consumes.
   */
  BackPressListener backPressListener;

  /**
   * 解压课程数据
   *
   * @param zipFilePath 压缩包的位置
   * @param destDir 解压到目标文件夹的路径
   */
  private void unzipCourseData(String zipFilePath, String destDir) {
    // Each listener posts its dialog work with runOnUiThread rather than touching the dialog in
    // place.
    ZipExtractor.extract(zipFilePath, destDir, new ZipExtractor.ExtractListener() {

      @Override
      public void onStart() {
        System.out.println("=======开始解压=====");

        runOnUiThread(new Runnable() {
          @Override
          public void run() {
            // If the download dialog is still open it keeps running; otherwise it is retitled and
            // shown through showLoading, which also installs the double-back exit handler.
            if (!downloadProgressDialog.isShowing()) {
              System.out.println("=====显示解压的dialog");

              downloadProgressDialog.setMessage("资源解压中");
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
            downloadProgressDialog.setProgress(progress);
          }
        });
      }

      @Override
      public void onComplete() {
        System.out.println("=======解压成功=====");
        runOnUiThread(new Runnable() {
          @Override
          public void run() {
            if (downloadProgressDialog.isShowing()) {
              downloadProgressDialog.cancel();
            }
            // The json is loaded only after extraction completes, because jsonPath points inside
            // the extracted folder.
            loadJsonData(jsonPath);
          }
        });
      }

      @Override
      public void onError() {
        // Only while the activity is alive does a failure show the toast, clear both caches, close
        // the dialog and finish; the log line runs either way.
        if (DensityUtils.isActivityAlive(CoursePartThreeActivity.this)) {
          runOnUiThread(() -> showUnzipError());
          FileCacheUtil.INSTANCE.clearCache(CoursePartThreeActivity.this);
          FileCacheUtil.INSTANCE.clearExternalCache(CoursePartThreeActivity.this);
          downloadProgressDialog.cancel();
          finish();
        }
        timber.log.Timber.tag(TAG).d("======解压ZIP题目数据出错======");
      }

      private void showUnzipError() {
        Toast.makeText(CoursePartThreeActivity.this, "解压数据失败，可能是空间不足", Toast.LENGTH_LONG).show();
      }
    });
  }

  /**
   * 加载json数据
   */
  private void loadJsonData(String sJsonPath) {
    // The presenter parses the file; the result is read back through getPartThreeBean.
    mPresenter.loadCourseData(sJsonPath);
  }

  @Override
  public int initView(@Nullable Bundle savedInstanceState) {
    return R.layout.activity_course_part_three;
  }

  @Override
  public void showProgress(int percent) {
    // Download progress from the presenter and unzip progress share this one dialog.
    downloadProgressDialog.setProgress(percent);
  }

  @Override
  public void launchActivity(@NonNull Intent intent) {
    Preconditions.checkNotNull(intent);
    ArmsUtils.startActivity(intent);
  }

  public void setCurrentFragment(Fragment fragment) {
    this.currentFragment = fragment;
  }

  @Override
  public void setupActivityComponent(@NonNull AppComponent appComponent) {
    // Builds the component with a module holding this view and injects this activity.
    CoursePartThreeActivityComponentImpl.newBuilder()
        .setAppComponent(appComponent)
        .setCoursePartThreeModule(new CoursePartThreeModule(this))
        .build()
        .inject(this);
  }

  @Override
  public void showCourseResult(CourseCallBackBean callBackBean) {
    // Kept for getCallBackBean and saved in onSaveInstanceState.
    this.callBackBean = callBackBean;
  }

  public void putWordPostBean(CourseTwoPostBean courseTwoPostBean) {
    wordPostBeans.put(courseTwoPostBean.getWordId(), courseTwoPostBean);
  }

  public void setBackPressListener(BackPressListener backPressListener) {
    this.backPressListener = backPressListener;
  }

  @Override
  public void showCourseTitle(String packageUrl) {
    // The argument is the local path of the downloaded zip. The download dialog is closed before
    // extraction into unzipDir, which initData has already extended with courseId.partId.
    if (downloadProgressDialog != null) {
      if (downloadProgressDialog.isShowing()) {
        downloadProgressDialog.cancel();
      }
    }
    timber.log.Timber.tag(TAG).d("======下载完成之后的路径：" + packageUrl);
    unzipCourseData(packageUrl, unzipDir);
  }

  public CourseTwoPostBean getWordPostBean(String wordId) {
    // Yields null when no answer has been stored for the id.
    if (wordPostBeans.containsKey(wordId)) {
      return wordPostBeans.get(wordId);
    }
    return null;
  }

  @Override
  public void initData(@Nullable Bundle savedInstanceState) {
    // Empty maps exist before any put; on recreation they are replaced by the restored ones.
    wordPostBeans = new HashMap<>();
    sentencePostBeans = new HashMap<>();
    Intent intent = getIntent();
    courseName = intent.getStringExtra("courseName");
    courseId = intent.getStringExtra("courseId");
    level = intent.getStringExtra("level");
    partId = intent.getStringExtra("partId");
    md5 = intent.getStringExtra("md5");
    md51 = intent.getStringExtra("md51");
    md52 = intent.getStringExtra("md52");
    md53 = intent.getStringExtra("md53");
    md54 = intent.getStringExtra("md54");
    md55 = intent.getStringExtra("md55");
    isAiCourse = intent.getBooleanExtra("isAiCourse", false);
    // Example: courseId "12" and partId "3" give zipName "12.3.zip", unzipDir base plus "12.3",
    // and jsonPath base plus "12.3/data.json".
    String zipName = courseId + "." + partId + ".zip";
    unzipDir = unzipDir + courseId + "." + partId;
    jsonPath = unzipDir + "/data.json";
    jsonUrl = "https://api.example/jingxiaoai/getCourseData/" + courseId + "/" + partId;
    File yasdRootDir = new File(unzipRootDir);
    // Only the base audio folder is created here; the per-part suffix is appended afterwards.
    if (!yasdRootDir.exists() || !yasdRootDir.isDirectory()) {
      yasdRootDir.mkdirs();
    }
    unzipRootDir = unzipRootDir + courseId + "." + partId;
    // With sliding off, pages change only through setCurrentItem calls in this class.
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
    // ViewPager raises any limit below 1 to 1, so neighbouring pages are still kept.
    mNoScrollViewPager.setOffscreenPageLimit(0);
    // Created before both branches below, since either may show progress.
    downloadProgressDialog = new EvluationDownDataProgressDialog(this);
    // On recreation the download is skipped: the saved json path is reloaded and the saved answer
    // maps and callback bean are restored.
    if (savedInstanceState != null) {
      jsonPath = savedInstanceState.getString("sJsonPath");
      loadJsonData(jsonPath);
      CPThreeSerializableMap serializableWordsMap = (CPThreeSerializableMap) savedInstanceState
          .getSerializable("mPostWordBeansMap");
      CPThreeSerializableMap serializableSentencesMap = (CPThreeSerializableMap) savedInstanceState
          .getSerializable("mPostSentenceBeansMap");
      wordPostBeans = serializableWordsMap.getMap();
      sentencePostBeans = serializableSentencesMap.getMap();
      callBackBean = savedInstanceState.getParcelable("mCallBackBean");
    } else {
      // The presenter downloads the zip into zipDir with this part's md5 and later calls
      // showCourseTitle with its path.
      mPresenter.requestZipUrl(courseId, partId, zipDir, zipName, md5);
    }
    // Cached for getAssetManager, which fetches the assets directly if this is still null.
    assetManager = getResources().getAssets();
  }

  public void putSentencePostBean(CourseTwoPostBean courseTwoPostBean) {
    sentencePostBeans.put(courseTwoPostBean.getPhraseId(), courseTwoPostBean);
  }

  public CourseTwoPostBean getSentencePostBean(String phraseId) {
    if (sentencePostBeans.containsKey(phraseId)) {
      return sentencePostBeans.get(phraseId);
    }
    return null;
  }

  @Override
  public void killMyself() {
    // Deletes the whole base audio and data folders, not only this part's subfolders, then
    // finishes.
    FileUtils2
        .deleteRecursively(Environment.getExternalStorageDirectory() + PathConfig.courseMicAudioDir);
    FileUtils2.deleteRecursively(Environment.getExternalStorageDirectory() + PathConfig.courseDataDir);
    finish();
  }

  @Override
  public AppCompatActivity provideActivity() {
    return this;
  }

  @Override
  public void resetView() {
    // The activity finishes only if the dialog was showing; otherwise the error is just logged.
    if (downloadProgressDialog != null) {
      if (downloadProgressDialog.isShowing()) {
        downloadProgressDialog.cancel();
        finish();
      }
    }
    timber.log.Timber.tag(TAG).d("======下载ZIP题目数据出错======");
  }

  @Override
  public void finishCourse() {
    // Pre-increments before selecting, so page 0 moves to page 1.
    mNoScrollViewPager.setCurrentItem(++currentPage);
  }

  @Override
  public String getCourseId() {
    return courseId;
  }

  public CourseCallBackBean getCallBackBean() {
    return callBackBean;
  }

  public AssetManager getAssetManager() {
    if (assetManager == null) {
      return getResources().getAssets();
    }
    return assetManager;
  }

  public void previousPage() {
    // Steps back one page; onPageSelected then confirms the same value.
    mNoScrollViewPager.setCurrentItem(--currentPage);
  }

  public void launchPartFour() {
    System.out.println("=====打开CoursePartFourActivity====");
    Intent intent = new Intent(this, CoursePartFourActivity.class);
    intent.putExtra("courseName", courseName);
    intent.putExtra("courseId", courseId);
    // Part four gets partId "4" and md54 as its md5, with the other hashes forwarded as received.
    intent.putExtra("partId", "4");
    intent.putExtra("md5", md54);
    intent.putExtra("md51", md51);
    intent.putExtra("md52", md52);
    intent.putExtra("md53", md53);
    intent.putExtra("md54", md54);
    intent.putExtra("md55", md55);
    intent.putExtra("isAiCourse", isAiCourse);
    // The download is cancelled before leaving. killMyself then deletes the shared course
    // folders.
    mPresenter.cancelDownload();
    startActivity(intent);
    // Runs after startActivity, deleting the course folders and finishing this activity.
    killMyself();
  }

  @Override
  public void showLoading() {
    if (DensityUtils.isActivityAlive(this)) {
      if (!downloadProgressDialog.isShowing()) {
        // The key listener is reinstalled each time the dialog is about to appear.
        downloadProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
          @Override
          public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            boolean needIntercept = false;
            // Only the first ACTION_DOWN of a back press counts, and returning true swallows it so
            // the dialog does not close on its own.
            if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0) && (event
                .getAction() == KeyEvent.ACTION_DOWN)) {

              needIntercept = true;

              // Two presses less than 2000 ms apart cancel the download, close the dialog and
              // finish. Presses at 0 and 1500 ms exit; presses at 0 and 2500 ms only restart the
              // timer and show the toast again.
              if ((System.currentTimeMillis() - lastBackPressTime) < 2000) {
                timber.log.Timber.tag(TAG).d("==xitongshijian==" + System.currentTimeMillis());
                timber.log.Timber.tag(TAG)
                    .d("====" + (System.currentTimeMillis() - lastBackPressTime));
                mPresenter.cancelDownload();
                downloadProgressDialog.cancel();
                finish();
              } else {

                lastBackPressTime = System.currentTimeMillis();
                ArmsUtils.makeText(CoursePartThreeActivity.this, "准备资源中,再次点击退出！");
              }

            }
            return needIntercept;
          }
        });
        downloadProgressDialog.show();
      }
    }
  }

  /**
   * Returns the extraction folder, not zipDir.
   */
  public String getZipDir() {
    return unzipDir;
  }

  public String getUnzipRootDir() {
    return unzipRootDir;
  }

  public void requestPostData() {
    // Both answer maps are uploaded in one call, along with the isAiCourse flag.
    mPresenter.uploadAnswers(wordPostBeans, sentencePostBeans, isAiCourse);
  }

  public String getCourseName() {
    return courseName;
  }

  @Override
  public void hideLoading() {
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Every first back press is consumed, so back never closes the activity here; the listener,
    // when set, handles it.
    if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
      if (backPressListener != null) {
        backPressListener.onBackPressed();
      }
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  protected void onPause() {
    super.onPause();
    // onPause and onResume pair the page timing and the course events, tagged with part "3".
    AnalyticsTracker.endPageTrack(this, TAG);
    AnalyticsTracker.trackCourseEndEvent(this, "StudyCourse", courseId, "3");
  }

  @Override
  protected void onResume() {
    super.onResume();
    AnalyticsTracker.beginPageTrack(this, TAG);
    AnalyticsTracker.trackCourseBeginEvent(this, "StudyCourse", courseId, "3");
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // These keys must match the ones read in initData.
    outState.putString("sJsonPath", jsonPath);
    CPThreeSerializableMap serializableWordsMap = new CPThreeSerializableMap();
    CPThreeSerializableMap serializableSentencesMap = new CPThreeSerializableMap();
    serializableWordsMap.setMap(wordPostBeans);
    serializableSentencesMap.setMap(sentencePostBeans);
    outState.putSerializable("mPostWordBeansMap", serializableWordsMap);
    outState.putSerializable("mPostSentenceBeansMap", serializableSentencesMap);
    outState.putParcelable("mCallBackBean", callBackBean);
  }

  public CoursePartThreeBean getPartThreeBean() {
    return mPresenter.getCoursePartThreeBean();
  }

  public String getLevel() {
    return level;
  }

  /**
   * Lets the current holder of the back key decide what back does, since onKeyDown always consumes
   * it.
   */
  public interface BackPressListener {

    void onBackPressed();
  }
}
