/*
 * Presenter for part three of a system course, driving a view through download, display and answer
 * upload. requestZipUrl asks the model for the course zip URL and hands it to downloadZip, which
 * skips the network when a file with the expected MD5 already exists, and otherwise downloads with
 * okdownload before calling showCourseTitle with the zip path. loadCourseData then parses the
 * course JSON into coursePartThreeBean and builds the fragment list the pager adapter shows.
 * uploadAnswers posts the collected answers as a multipart form. The errorHandler, application,
 * fragments and adapter fields are not assigned here and must be set before these methods run.
 */
package com.brarelio.ai.xjenglish.mvp.presenter.systemcourse;

import android.app.Application;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import timber.log.Timber;

import com.google.gson.Gson;
import com.jess.arms.base.BaseFragment;
import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;
import com.jess.arms.mvp.BasePresenter;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.RxLifecycleUtils;
import com.brarelio.ai.xjenglish.app.utils.FileUtils2;
import com.brarelio.ai.xjenglish.app.utils.SharedPrefsKt;
import com.brarelio.ai.xjenglish.mvp.contract.systemcourse.CourseReviewContract;
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson;
import com.brarelio.ai.xjenglish.mvp.model.entity.CourseCallBackBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.CoursePartThreeBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.CourseTwoPostBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.CourseZipUrl;
import com.brarelio.ai.xjenglish.mvp.ui.adapter.EvluationHotPagerAdapter;
import com.brarelio.ai.xjenglish.mvp.ui.fragment.systemcourse.CoursePartThridFourFragment;
import com.brarelio.ai.xjenglish.mvp.ui.fragment.systemcourse.CoursePartThridOneFragment;
import com.brarelio.ai.xjenglish.mvp.ui.fragment.systemcourse.CoursePartThridThreeFragment;
import com.brarelio.ai.xjenglish.mvp.ui.fragment.systemcourse.CoursePartThridTwoFragment;
import com.brarelio.ai.xjenglish.receiver.CourseProgressUpdatedReceiver;
import com.liulishuo.okdownload.core.cause.EndCause;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

import okhttp3.MultipartBody;

public class CoursePartThreePresenter extends BasePresenter<CourseReviewContract.CourseReviewModel, CourseReviewContract.CourseReviewView> {
    RxErrorHandler errorHandler;
    AppManager appManager;
    ImageLoader imageLoader;
    Application application;
    List<Fragment> fragments;
    EvluationHotPagerAdapter adapter;

    /**
     * Parsed course content; null until loadCourseData succeeds, and initFragments depends on it.
     */
    CoursePartThreeBean coursePartThreeBean;
    BaseFragment currentFragment;
    /**
     * Full path of the zip, kept so the async download callback can report it to the view.
     */
    String zipPath;
    /**
     * The active download; onDestroy and cancelDownload cancel it, but only cancelDownload clears
     * it.
     */
    private com.liulishuo.okdownload.DownloadTask downloadTask;

    public CoursePartThreePresenter(CourseReviewContract.CourseReviewModel model, CourseReviewContract.CourseReviewView rootView) {
        super(model, rootView);
    }


    /**
     * Turns byte offsets into a 0–100 integer for the view, e.g. 512 of 2048 bytes gives 0.25 and
     * shows 25; totalLength must be positive for the result to stay in that range.
     */
    public void updateDownloadProgress(long currentOffset,long totalLength){
        float percent = (float) currentOffset / (float) totalLength;
        mRootView.showProgress((int)(100f * percent));
        Timber.tag(TAG).d("======下载百分比:"+percent);
    }

    /**
     * 读取json 并且 解析
     *
     */
    public void loadCourseData(String jsonFilePath) {
        // Reads the whole JSON file as a string; a null or empty result resets the view instead of
        // parsing.
        String jsonContent = FileUtils2.readFileContent(jsonFilePath);
        Timber.tag(TAG).d("=====读取的json："+jsonContent);
        if (jsonContent!=null&&jsonContent.length()!=0&&!"".equals(jsonContent)){
            // Uses the app-wide Gson from the component, so application must already be set.
            coursePartThreeBean = ArmsUtils.obtainAppComponentFromContext(application).gson().fromJson(jsonContent,CoursePartThreeBean.class);
            // Appends to the existing fragments list rather than replacing it.
            initFragments();
        }else{
            mRootView.resetView();
        }
    }
    
    public void downloadZip(String zipUrl,String savePath, String saveName,String md5) {
        // Plain concatenation, so savePath must end with a separator, e.g. "/data/course/" +
        // "p3.zip".
        zipPath = savePath + saveName;
        FileUtils2.createDirectory(savePath);
        File zipFile = new File(zipPath);
        // A local file is reused only if its MD5 matches; the comparison ignores case, so upper-
        // and lower-case hex digests are treated as equal.
        if (zipFile.exists() && zipFile.isFile()) {
            Timber.tag(TAG).d("====ZIP文件存在===获取的MD5="+md5);
            String md5Str = FileUtils2.getFileMd5(zipPath);
            if(md5Str.equalsIgnoreCase(md5)){
                Timber.tag(TAG).d("====ZIP文件存在===且MD5相同=");
                mRootView.showCourseTitle(zipPath);
                return;
            }
        }

        // Request headers sent with the download: platform, a fixed version number and a bearer
        // token read from shared preferences (an absent token yields just "Bearer ").
        HashMap<String, List<String>> map =new HashMap<>();
        List<String> platform =new ArrayList<>();
        platform.add("Android");
        map.put("Platform",platform);
        List<String> version =new ArrayList<>();
        version.add(String.valueOf(112));
        map.put("Version",version);
        List<String> authorization =new ArrayList<>();
        authorization.add("Bearer "+ SharedPrefsKt.getString3(mRootView.provideActivity(), "token",""));
        map.put("authorization",authorization);
        // Progress callbacks come at most every 30 ms; passIfAlreadyCompleted(false) makes
        // okdownload fetch again even if it recorded the task as done, so the MD5 check above is
        // the only way to skip a download.
        downloadTask = new com.liulishuo.okdownload.DownloadTask.Builder(zipUrl,
                savePath,
                saveName)
                .setFilename(saveName).setMinIntervalMillisCallbackProcess(30).setPassIfAlreadyCompleted(false).setHeaderMapFields(map).build();

        // Enqueue runs the download asynchronously; results reach the view only through the
        // listener below.
        downloadTask.enqueue(new com.liulishuo.okdownload.core.listener.DownloadListener4WithSpeed() {

            // Set in infoReady, which okdownload calls before progress, so progress divides by the
            // real size.
            private long totalLength;

            @Override
            public void taskStart(@NonNull com.liulishuo.okdownload.DownloadTask task) {
                mRootView.showLoading();
            }

            @Override
            public void connectEnd(@NonNull com.liulishuo.okdownload.DownloadTask task, int blockIndex, int responseCode,
                          @NonNull Map<String, List<String>> responseHeaderFields) {

            }

            @Override
            public void progressBlock(@NonNull com.liulishuo.okdownload.DownloadTask task, int blockIndex, long currentOffset,
                          @NonNull com.liulishuo.okdownload.SpeedCalculator info) {

            }

            @Override
            public void blockEnd(@NonNull com.liulishuo.okdownload.DownloadTask task, int blockIndex,
                          com.liulishuo.okdownload.core.breakpoint.BlockInfo blockInfo,
                          @NonNull com.liulishuo.okdownload.SpeedCalculator info) {

            }

            @Override
            public void connectStart(@NonNull com.liulishuo.okdownload.DownloadTask task, int blockIndex,
                          @NonNull Map<String, List<String>> responseHeaderFields) {

            }

            @Override
            public void progress(@NonNull com.liulishuo.okdownload.DownloadTask task, long currentOffset,
                          @NonNull com.liulishuo.okdownload.SpeedCalculator info) {
                updateDownloadProgress(currentOffset, totalLength);
            }

            @Override
            public void infoReady(@NonNull com.liulishuo.okdownload.DownloadTask task,
                          @NonNull com.liulishuo.okdownload.core.breakpoint.BreakpointInfo info,
                          boolean fromBreakpoint,
                          @NonNull com.liulishuo.okdownload.core.listener.assist.Listener4SpeedAssistExtend.Listener4SpeedModel model) {
                totalLength = info.getTotalLength();
            }

            @Override
            public void taskEnd(@NonNull com.liulishuo.okdownload.DownloadTask task, @NonNull EndCause cause,
                          @Nullable Exception realCause,
                          @NonNull com.liulishuo.okdownload.SpeedCalculator info) {
                // Only COMPLETED hands the zip to the view; ERROR and CANCELED reset it; any other
                // end cause leaves the view as it is.
                if (cause == EndCause.COMPLETED) {
                    mRootView.showCourseTitle(zipPath);
                } else if (cause == EndCause.ERROR || cause == EndCause.CANCELED){
                    // Drops the stored breakpoint for this task, so the next attempt starts from
                    // zero rather than resuming a failed or cancelled file.
                    int id = com.liulishuo.okdownload.OkDownload.with().breakpointStore().findOrCreateId(task);
                    com.liulishuo.okdownload.OkDownload.with().breakpointStore().remove(id);
                    mRootView.resetView();
                }
            }
        });


    }

    /**
     * Network work runs on the IO scheduler, results arrive on the main thread and the stream
     * stops when the view's lifecycle ends.
     */
    public void requestZipUrl(String classesId, String type, String savePath, String saveName, String md5){
        mModel.loadCourseZip(classesId,type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseJson<CourseZipUrl>>(errorHandler) {
                    @Override
                    public void onNext(BaseJson<CourseZipUrl> courseListBeanBaseJson) {
                        // A response that is not a success is ignored, so the view keeps whatever
                        // state it had.
                        if (courseListBeanBaseJson.isSuccess()){
                            CourseZipUrl courseZipUrl = courseListBeanBaseJson.getData();
                            downloadZip(courseZipUrl.getCourseZipUrl() ,savePath,saveName, md5);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The shared error handler reports the failure first, then the view is
                        // reset so the user can retry.
                        super.onError(e);
                        mRootView.resetView();
                    }
                });
    }

    /**
     * 上传本地答案到服务器
     */
    public void uploadAnswers(HashMap<String, CourseTwoPostBean> wordsAnswers, HashMap<String, CourseTwoPostBean> phrasesAnswers, boolean isRecord) {
        Gson gson = ArmsUtils.obtainAppComponentFromContext(application).gson();
        Timber.tag(TAG).i("开始上传Part3的答案数据--");
        String wordsString;
        List<CourseTwoPostBean> wordsBeanList = new ArrayList<>();
        if(wordsAnswers.size()!=0){
            // Map keys are dropped; the array order follows HashMap iteration order, not insertion
            // order.
            for(Map.Entry<String, CourseTwoPostBean>  entry : wordsAnswers.entrySet()){
                wordsBeanList.add(entry.getValue());
            }
            wordsString = gson.toJson(wordsBeanList);
        }else{
            // An empty map is sent as an empty JSON array, so the form fields always hold a valid
            // array.
            wordsString = "[]";
        }

        String phrasesString;
        List<CourseTwoPostBean> phrasesBeanList = new ArrayList<>();
        if(phrasesAnswers.size()!=0){
            for(Map.Entry<String, CourseTwoPostBean>  entry : phrasesAnswers.entrySet()){
                phrasesBeanList.add(entry.getValue());
            }
            phrasesString = gson.toJson(phrasesBeanList);
        }else{
            phrasesString = "[]";
        }
        Timber.tag(TAG).i("开始上传Part3的答案数据--"+wordsString);
        Timber.tag(TAG).i("开始上传Part3的答案数据--"+phrasesString);

        MultipartBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)//表单类型
                .addFormDataPart("word", wordsString)
                .addFormDataPart("phrase", phrasesString)
                .addFormDataPart("partId", "3")
                .addFormDataPart("courseId", mRootView.getCourseId())
                .build();


        Observable<BaseJson<CourseCallBackBean>> observable;
        ErrorHandleSubscriber<BaseJson<CourseCallBackBean>> subscriber;
        if (isRecord){
            observable = mModel.submitCourseRecord(requestBody)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(RxLifecycleUtils.bindToLifecycle(mRootView));
            subscriber = new ErrorHandleSubscriber<BaseJson<CourseCallBackBean>>(errorHandler) {
                @Override
                public void onNext(BaseJson<CourseCallBackBean> courseListBeanBaseJson) {
                    // The study-status broadcast goes out for every reply, before the success flag
                    // is checked.
                    CourseProgressUpdatedReceiver.Companion.sendStudyStatusAndCourseBroadcast(mRootView.provideActivity());
                    // On success the view shows the result and then closes the course; failed
                    // replies do neither.
                    if (courseListBeanBaseJson.isSuccess()){
                        mRootView.showCourseResult(courseListBeanBaseJson.getData());
                        mRootView.finishCourse();
                    }
                }
            };
        }else{
            // Same form body as the record branch, sent to the callback endpoint instead.
            observable = mModel.submitCourseCallback(requestBody)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(RxLifecycleUtils.bindToLifecycle(mRootView));
            subscriber = new ErrorHandleSubscriber<BaseJson<CourseCallBackBean>>(errorHandler) {
                @Override
                public void onNext(BaseJson<CourseCallBackBean> courseListBeanBaseJson) {
                    CourseProgressUpdatedReceiver.Companion.sendStudyStatusAndCourseBroadcast(mRootView.provideActivity());
                    if (courseListBeanBaseJson.isSuccess()){
                        mRootView.showCourseResult(courseListBeanBaseJson.getData());
                        mRootView.finishCourse();
                    }
                }
            };
        }

        // Subscribing here triggers the chosen request.
        observable.subscribe(subscriber);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases injected references so the presenter does not hold the application or managers
        // after the view is gone.
        this.errorHandler = null;
        this.appManager = null;
        this.imageLoader = null;
        this.application = null;
        if (downloadTask!=null){
            // Stops any running download, which ends the task through taskEnd.
            downloadTask.cancel();
        }
    }

    public void cancelDownload() {
        if (downloadTask!=null){
            downloadTask.cancel();
        }
        // Cleared so a later cancel call does not act on a finished task.
        downloadTask= null;
    }

    public CoursePartThreeBean getCoursePartThreeBean() {
        return coursePartThreeBean;
    }

    /**
     * Builds pages in this order: an intro page with the whole bean, one page per word, one per
     * phrase, and a closing page. With 3 words and 2 phrases that is 1+3+2+1 = 7 pages, words at
     * positions 1–3 and phrases at 4–5. Each call adds pages to the existing list, so it should
     * run once per loaded course.
     */
    public void initFragments() {
        int wordsCount = coursePartThreeBean.getWords().size();
        int phrasesCount = coursePartThreeBean.getPhrases().size();
        Message message = new Message();
        message.obj=coursePartThreeBean;
        currentFragment = new CoursePartThridOneFragment();
        currentFragment.setData(message);
        fragments.add(currentFragment);


        for (int i =0;i<wordsCount;i++){
            // what carries the item's index within its own group, while arg1 and arg2 carry the
            // word and phrase totals.
            message.what = i;
            message.arg1 = wordsCount;
            message.arg2 = phrasesCount;
            CoursePartThreeBean.WordsBean wordsBean =coursePartThreeBean.getWords().get(i);
            // Copies the course-level new-course flag onto each item so its page can read it
            // directly.
            wordsBean.setNewCourse(coursePartThreeBean.isNewCourse());
            message.obj=wordsBean;

            currentFragment = new CoursePartThridTwoFragment();
            currentFragment.setData(message);
            fragments.add(currentFragment);
        }
        for (int i =0;i<phrasesCount;i++){
            message.what = i;
            message.arg1 = wordsCount;
            message.arg2 = phrasesCount;
            CoursePartThreeBean.PhrasesBean phrasesBean =coursePartThreeBean.getPhrases().get(i);
            phrasesBean.setNewCourse(coursePartThreeBean.isNewCourse());
            message.obj=phrasesBean;
            currentFragment = new CoursePartThridThreeFragment();
            currentFragment.setData(message);
            fragments.add(currentFragment);
        }


       // The closing page gets no data message.
       currentFragment = new CoursePartThridFourFragment();
        fragments.add(currentFragment);

        // The adapter is told only once, after every page has been added.
        adapter.notifyDataSetChanged();
    }

}
