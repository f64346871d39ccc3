/*
 * Drives part four of a system course. It asks the model for a zip download address and downloads
 * the zip with OkDownload, unless a local copy already matches the expected MD5, then hands the
 * zip path to the view. loadCourseData parses a course JSON file into coursePartFourBean and
 * builds the page fragments from it. The class also posts recorded audio for scoring and submits
 * collected answers to either a final-submission or a progress-record endpoint. Network calls run
 * on the io scheduler, deliver on the main thread and are bound to the view lifecycle; the active
 * download task is kept so cancelDownload and onDestroy can stop it.
 */
package com.brarelio.ai.xjenglish.mvp.presenter.systemcourse;

import android.app.Application;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.google.gson.Gson;
import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;
import com.jess.arms.mvp.BasePresenter;
import com.brarelio.ai.xjenglish.app.utils.FileUtils2;
import com.brarelio.ai.xjenglish.app.utils.SharedPrefsKt;
import com.brarelio.ai.xjenglish.app.utils.ToastStub;
import com.brarelio.ai.xjenglish.mvp.contract.systemcourse.CourseDetailContract;
import com.brarelio.ai.xjenglish.mvp.model.entity.AudioScore;
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson;
import com.brarelio.ai.xjenglish.mvp.model.entity.CourseCallBackBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.CourseOnePostBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.CoursePartFourBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.CourseZipUrl;
import com.brarelio.ai.xjenglish.mvp.ui.activity.systemcourse.AudioScoreCallback;
import com.brarelio.ai.xjenglish.mvp.ui.adapter.EvluationHotPagerAdapter;
import com.brarelio.ai.xjenglish.mvp.ui.fragment.CourseBaseFragment;
import com.brarelio.ai.xjenglish.mvp.ui.fragment.systemcourse.CoursePartFourthFourFragment;
import com.brarelio.ai.xjenglish.mvp.ui.fragment.systemcourse.CoursePartFourthThreeFragment;
import com.brarelio.ai.xjenglish.receiver.CourseProgressUpdatedReceiver;
import com.liulishuo.okdownload.core.cause.EndCause;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class CoursePartFourPresenter extends BasePresenter<CourseDetailContract.CourseDetailModel, CourseDetailContract.CourseDetailView> {
    /**
     * application is used to reach the app-wide Gson instance, so loadCourseData and uploadAnswers
     * need it set; onDestroy nulls these collaborators.
     */
    RxErrorHandler errorHandler;
    AppManager appManager;
    ImageLoader imageLoader;
    Application application;
    /**
     * initFragments appends to this list and then notifies adapter, so both must be assigned
     * before loadCourseData is called.
     */
    List<Fragment> fragments;
    EvluationHotPagerAdapter adapter;
    /**
     * Set by loadCourseData and read back through getCoursePartFourBean; null until then.
     */
    CoursePartFourBean coursePartFourBean;
    /**
     * Holds the fragment most recently created by initFragments, which ends as the closing
     * CoursePartFourthFourFragment.
     */
    CourseBaseFragment currentFragment;

    public CoursePartFourPresenter(CourseDetailContract.CourseDetailModel model, CourseDetailContract.CourseDetailView rootView) {
        super(model, rootView);
    }

    /**
     * Builds one CoursePartFourthThreeFragment for each expression whose type is "2", skips other
     * types, and always appends one CoursePartFourthFourFragment at the end. For example,
     * expressions typed "2", "1", "2" give fragments for indices 0 and 2 plus the closing one,
     * three in all. Each expression first takes the bean's new-course flag. The Message carries
     * the expression count in arg1, the index in arg2 and the expression in obj.
     */
    private void initFragments() {
        final Message message = new Message();
        message.what = 0;
        String type;
        message.arg1 = coursePartFourBean.getExpressions().size();
        for (int i = 0; i < coursePartFourBean.getExpressions().size(); i++) {
            CoursePartFourBean.ExpressionsBean expressionsbean = coursePartFourBean.getExpressions().get(i);
            expressionsbean.setNewCourse(coursePartFourBean.isNewCourse());
            message.arg2 = i;
            message.obj = expressionsbean;
            type = expressionsbean.getType();
            if ("2".equals(type)) {
                currentFragment = new CoursePartFourthThreeFragment();
                currentFragment.setData(message);
                fragments.add(currentFragment);
            }
        }

        currentFragment = new CoursePartFourthFourFragment();
        fragments.add(currentFragment);


        // Refreshes the pager once the list has been appended to.
        adapter.notifyDataSetChanged();


    }

    /**
     * Converts a byte count into a whole percentage for the view; for example 512 of 2048 bytes
     * gives 0.25 and shows 25. The float casts make the division fractional, and the int cast
     * truncates, so 99.9 percent shows 99.
     */
    public void showDownloadProgress(long downloadCompleted, long totalBytes) {
        //downloadCompleted 已下载的字节数 totalBytes 文件总大小
        float divide = (float) downloadCompleted / (float) totalBytes;
        mRootView.showProgress((int) (divide * 100));
        timber.log.Timber.tag(TAG).d("======下载百分比:" + divide);
    }

    /**
     * Reads the JSON text from the file at path, parses it with the app's shared Gson into
     * coursePartFourBean, and builds the fragments from it.
     */
    public void loadCourseData(String path) {
        String jsonStr = FileUtils2.readFileContent(path);
        timber.log.Timber.tag(TAG).d("=====读取的json：" + jsonStr);
        coursePartFourBean = com.jess.arms.utils.ArmsUtils.obtainAppComponentFromContext(application).gson().fromJson(jsonStr, CoursePartFourBean.class);
        initFragments();
    }

    private com.liulishuo.okdownload.DownloadTask downloadTask;
    String zipPath;
    Disposable disposable;

    /**
     * Downloads url into path + zipName unless that file already exists with a matching MD5,
     * compared ignoring case; in that case the view goes straight to showCourseTitle with the zip
     * path. path and zipName are joined by plain concatenation, so path must end with a separator.
     */
    public void downloadZip(final String url, final String path, final String zipName, final String md5) {

        zipPath = path + zipName;
        FileUtils2.createDirectory(path);
        File file = new File(zipPath);
        if (file.exists() && file.isFile()) {
            timber.log.Timber.tag(TAG).d("====ZIP文件存在===获取的MD5=" + md5);
            //如果文件已经存在，则验证md5
            if (FileUtils2.getFileMd5(zipPath).equalsIgnoreCase(md5)) {
                timber.log.Timber.tag(TAG).d("====ZIP文件存在===且MD5相同=");
                // 如果MD5和zip包的相同直接去显示课程内容
                mRootView.showCourseTitle(zipPath);
                return;
            }
        }

        //添加token
        Map<String, List<String>> header = new HashMap<>();
        List<String> list = new ArrayList<>();
        list.add("Android");
        header.put("Platform", list);

        List<String> list2 = new ArrayList<>();
        list2.add(String.valueOf(112));
        header.put("Version", list2);

        List<String> list3 = new ArrayList<>();
        String token = SharedPrefsKt.getString3(mRootView.provideActivity(), "token", "");
        list3.add("Bearer " + token);
        header.put("authorization", list3);

        // Progress callbacks arrive at most every 30 ms. setPassIfAlreadyCompleted(false) makes
        // OkDownload fetch again even when it records the task as complete, so a file that failed
        // the MD5 check above is replaced.
        downloadTask = new com.liulishuo.okdownload.DownloadTask.Builder(url, path, zipName)
                .setFilename(zipName)
                .setMinIntervalMillisCallbackProcess(30)
                .setPassIfAlreadyCompleted(false)
                .setHeaderMapFields(header)
                .build();
        downloadTask.enqueue(new com.liulishuo.okdownload.core.listener.DownloadListener4WithSpeed() {
            private long lastBytes;

            @Override
            public void taskStart(@NonNull com.liulishuo.okdownload.DownloadTask task) {
                mRootView.showLoading();
            }

            @Override
            public void progressBlock(@NonNull com.liulishuo.okdownload.DownloadTask task, int blockIndex, long contentLength, @NonNull com.liulishuo.okdownload.SpeedCalculator info) {

            }

            @Override
            public void infoReady(@NonNull com.liulishuo.okdownload.DownloadTask task, @NonNull com.liulishuo.okdownload.core.breakpoint.BreakpointInfo info, boolean fromBreakpoint, @NonNull com.liulishuo.okdownload.core.listener.assist.Listener4SpeedAssistExtend.Listener4SpeedModel model) {
                // Stores the total length from the breakpoint info so later progress callbacks can
                // compute a percentage; despite its name, lastBytes holds the total size.
                lastBytes = info.getTotalLength();
            }

            @Override
            public void progress(@NonNull com.liulishuo.okdownload.DownloadTask task, long currentOffset, @NonNull com.liulishuo.okdownload.SpeedCalculator info) {
                showDownloadProgress(currentOffset, lastBytes);
            }

            @Override
            public void connectStart(@NonNull com.liulishuo.okdownload.DownloadTask task, int blockIndex, @NonNull Map<String, List<String>> requestHeaderFields) {

            }

            @Override
            public void blockEnd(@NonNull com.liulishuo.okdownload.DownloadTask task, int blockIndex, com.liulishuo.okdownload.core.breakpoint.BlockInfo blockInfo, @NonNull com.liulishuo.okdownload.SpeedCalculator info) {

            }

            @Override
            public void connectEnd(@NonNull com.liulishuo.okdownload.DownloadTask task, int blockIndex, int responseCode, @NonNull Map<String, List<String>> responseHeaderFields) {

            }

            @Override
            public void taskEnd(@NonNull com.liulishuo.okdownload.DownloadTask task, @NonNull EndCause cause, @Nullable Exception realCause, @NonNull com.liulishuo.okdownload.SpeedCalculator info) {
                // Only a completed download opens the course. On error or cancel, the stored
                // breakpoint record for this task is removed so the next attempt starts from
                // scratch, and the view is reset. Other end causes leave the view as it is.
                if (cause == EndCause.COMPLETED) {
                    mRootView.showCourseTitle(zipPath);
                } else if (cause == EndCause.ERROR || cause == EndCause.CANCELED) {
                   //删除数据库中的task
                    int id = com.liulishuo.okdownload.OkDownload.with().breakpointStore().findOrCreateId(task);
                    com.liulishuo.okdownload.OkDownload.with().breakpointStore().remove(id);
                    mRootView.resetView();
                }
            }
        });
    }

    /**
     * 获取zip包下载地址
     */
    public void fetchZipUrl(String courseId, String partId, final String path, final String zipName, final String md5) {
        // Asks the model for the zip address of this course part and, on a successful reply,
        // starts downloadZip with it. An unsuccessful reply does nothing, while a failed request
        // is reported through the error handler and then resets the view.
        mModel.loadCourseZip(courseId, partId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(com.jess.arms.utils.RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseJson<CourseZipUrl>>(errorHandler) {
                    @Override
                    public void onNext(BaseJson<CourseZipUrl> courseZipUrlBaseJson) {
                        if (courseZipUrlBaseJson.isSuccess()) {
                            CourseZipUrl courseZipUrl = courseZipUrlBaseJson.getData();
                            String downloadUrl = courseZipUrl.getCourseZipUrl();
                            downloadZip(downloadUrl, path, zipName, md5);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mRootView.resetView();
                    }
                });
    }

    /**
     * Posts the WAV file at audioFile, together with the sentence and ids, for scoring, then shows
     * the score in a toast and passes the full result to callback. If the path is missing or is
     * not a regular file, nothing is sent and callback is never called.
     */
    public void uploadAudioScore(String scoreType, String videoId, String audioFile, String word, final AudioScoreCallback callback) {
        System.out.println("post上传数据==:" + audioFile + "===单词:" + word);
        File file = new File(audioFile);
        if (!file.exists() || !file.isFile()) {
            if (!file.isFile()) {
                file.delete();
            }
            return;
        }
        MultipartBody multipartBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("sentence", word)
                .addFormDataPart("type", videoId)
                .addFormDataPart("scoreType", scoreType)
                .addFormDataPart("courseId", mRootView.getCourseId())
                .addFormDataPart("partId", mRootView.getCourseTitle())
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("audio/wav"), file))
                .build();
        mModel.scoreAudio(multipartBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(com.jess.arms.utils.RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<AudioScore>(errorHandler) {
                    @Override
                    public void onNext(AudioScore audioScore) {
                        ToastStub.showToast(mRootView.provideActivity(), "===得分:" + audioScore.getScoreProNoAccent());
                        callback.onAudioScore(audioScore);
                    }
                });
    }

    /**
     * Sends every collected answer as one JSON array, always tagged with part id "4". An empty map
     * sends "[]"; otherwise the order of entries follows HashMap iteration, not insertion order.
     * lastCourse selects the course-callback endpoint rather than the record endpoint. Either way,
     * the study-status broadcast goes out on any reply, and only a successful reply shows the
     * result and finishes the course.
     */
    public void uploadAnswers(HashMap<String, CourseOnePostBean> options, boolean lastCourse) {
        Gson gson = com.jess.arms.utils.ArmsUtils.obtainAppComponentFromContext(application).gson();
        String json = "[]";
        List<CourseOnePostBean> list = new ArrayList<>();
        if (options.size() != 0) {
            for (Map.Entry<String, CourseOnePostBean> entry : options.entrySet()) {
                CourseOnePostBean bean = entry.getValue();
                list.add(bean);
            }
            json = gson.toJson(list);
        }
        timber.log.Timber.tag(TAG).d("开始上传Part1的答案数据--" + json);
        MultipartBody multipartBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("sentences", json)
                .addFormDataPart("partId", "4")
                .addFormDataPart("courseId", mRootView.getCourseId())
                .build();
        Observable<BaseJson<CourseCallBackBean>> submitPart;
        ErrorHandleSubscriber<BaseJson<CourseCallBackBean>> subscriber;
        if (lastCourse) {
            submitPart = mModel.submitCourseCallback(multipartBody).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(com.jess.arms.utils.RxLifecycleUtils.bindToLifecycle(mRootView));
            subscriber = new ErrorHandleSubscriber<BaseJson<CourseCallBackBean>>(errorHandler) {
                @Override
                public void onNext(BaseJson<CourseCallBackBean> courseCallBackBeanBaseJson) {
                    CourseProgressUpdatedReceiver.Companion.sendStudyStatusAndCourseBroadcast(mRootView.provideActivity());
                    if (courseCallBackBeanBaseJson.isSuccess()) {
                        mRootView.showCourseResult(courseCallBackBeanBaseJson.getData());
                        mRootView.finishCourse();
                    }
                }
            };
        } else {

            submitPart = mModel.submitCourseRecord(multipartBody).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(com.jess.arms.utils.RxLifecycleUtils.bindToLifecycle(mRootView));
            subscriber = new ErrorHandleSubscriber<BaseJson<CourseCallBackBean>>(errorHandler) {
                @Override
                public void onNext(BaseJson<CourseCallBackBean> courseCallBackBeanBaseJson) {
                    CourseProgressUpdatedReceiver.Companion.sendStudyStatusAndCourseBroadcast(mRootView.provideActivity());
                    if (courseCallBackBeanBaseJson.isSuccess()) {
                        mRootView.showCourseResult(courseCallBackBeanBaseJson.getData());
                        mRootView.finishCourse();
                    }
                }
            };

        }
        submitPart.subscribe(subscriber);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the injected references, then stops any running download.
        this.errorHandler = null;
        this.appManager = null;
        this.imageLoader = null;
        this.application = null;

        if (downloadTask != null)
            downloadTask.cancel();

        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }


    /**
     * Clearing the reference means a later onDestroy will not cancel this task a second time.
     */
    public void cancelDownload() {
        if (downloadTask != null)
            downloadTask.cancel();
        downloadTask = null;
    }

    public CoursePartFourBean getCoursePartFourBean() {
        return coursePartFourBean;
    }
}
