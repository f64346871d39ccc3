/*
 * Runs part one of a system course: it gets a course zip URL from the model, downloads the zip
 * unless a file with the expected MD5 is already there, and then hands the zip path to the view.
 * It also parses the course JSON into two separate beans and fills the pager with fragments. It
 * turns the answer maps into a multipart form and submits it through one of two model calls.
 * `zipPath` and `downloadTask` are shared between the download callbacks, `cancelDownload` and
 * `onDestroy`.
 */
package com.brarelio.ai.xjenglish.mvp.presenter.systemcourse;

import android.app.Application;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.google.gson.Gson;
import com.jess.arms.base.BaseFragment;
import com.jess.arms.integration.AppManager;
import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.mvp.BasePresenter;
import com.brarelio.ai.xjenglish.app.utils.FileUtils;
import com.brarelio.ai.xjenglish.app.utils.SharedPrefsKt;
import com.brarelio.ai.xjenglish.mvp.contract.systemcourse.CourseCallbackContract;
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson;
import com.brarelio.ai.xjenglish.mvp.model.entity.CourseCallBackBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.CourseOnePostBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.CoursePartOneBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.CourseZipUrl;
import com.brarelio.ai.xjenglish.mvp.ui.adapter.EvluationHotPagerAdapter;
import com.brarelio.ai.xjenglish.mvp.ui.fragment.systemcourse.CoursePartFirstFiveFragment;
import com.brarelio.ai.xjenglish.mvp.ui.fragment.systemcourse.CoursePartFirstOneFragment;
import com.brarelio.ai.xjenglish.mvp.ui.fragment.systemcourse.CoursePartFirstTwoFragment;
import com.brarelio.ai.xjenglish.receiver.CourseProgressUpdatedReceiver;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.cause.EndCause;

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

/**
 * ================================================
 * 系统课程部分一Presenter
 * ================================================
 */
public class CoursePartOnePresenter extends BasePresenter<CourseCallbackContract.CourseCallbackModel, CourseCallbackContract.CourseCallbackView> {
    /**
     * None of these fields is set by the constructor, so they must be assigned before any method
     * that reads them runs.
     */
    RxErrorHandler errorHandler;
    Application application;
    ImageLoader imageLoader;
    AppManager appManager;
    List<Fragment> fragments;
    EvluationHotPagerAdapter pagerAdapter;
    BaseFragment currentFragment;
    /**
     * Set by `downloadZip` and read when the download listener completes, so a second
     * `downloadZip` call made before the first finishes changes the path the first one reports.
     */
    String zipPath;

    CoursePartOneBean partOneBean;
    /**
     * Parsed a second time from the same JSON, which gives an object separate from `partOneBean`,
     * so changes made through the fragments do not reach it.
     */
    CoursePartOneBean partOneCache;
    /**
     * Held so `cancelDownload` and `onDestroy` can stop the running download.
     */
    private DownloadTask downloadTask;


    public CoursePartOnePresenter(CourseCallbackContract.CourseCallbackModel model, CourseCallbackContract.CourseCallbackView rootView) {
        super(model, rootView);
    }

    public void showDownloadProgress(long offset, long total) {
        // The float cast keeps the fraction before scaling, e.g. offset 512 of total 2048 gives
        // 0.25 * 100 = 25.
        int percentage = (int) ((offset / (float) total) * 100);
        mRootView.showProgress(percentage);
    }

    public void parseCourseJson(String jsonFileName) {
        // Reads the whole file into one string, which is then logged and deserialized.
        String jsonString = FileUtils.readFileContent(jsonFileName);
        timber.log.Timber.tag(TAG).d(jsonString);
        Gson mGson = com.jess.arms.utils.ArmsUtils.obtainAppComponentFromContext(application).gson();
        partOneBean = mGson.fromJson(jsonString, CoursePartOneBean.class);
        partOneCache = mGson.fromJson(jsonString, CoursePartOneBean.class);

        // Must run after both beans are parsed, because the fragments receive `partOneBean`.
        populateFragments();
    }

    public void downloadZip(String url, String dirPath, String fileName, String md5) {
        // Plain concatenation, so `dirPath` must end with a separator; "/a/b/" + "c.zip" gives
        // "/a/b/c.zip", while "/a/b" would give "/a/bc.zip".
        zipPath = dirPath + fileName;
        FileUtils.createDirectory(dirPath);
        File file = new File(zipPath);
        // An existing regular file whose MD5 matches, ignoring case, skips the download and the
        // loading state entirely.
        if (file.exists() && file.isFile()) {
            timber.log.Timber.tag(TAG).d("====ZIP文件存在===获取的MD5=" + md5);
            if (FileUtils.getFileMd5(zipPath).equalsIgnoreCase(md5)) {
                timber.log.Timber.tag(TAG).d("====ZIP文件存在===且MD5相同=");
                mRootView.showCourseTitle(zipPath);
                return;
            }
        }

        // Every request carries a Platform header, a fixed Version header and a bearer token read
        // from shared preferences; a stored empty token yields just "Bearer ".
        HashMap<String, List<String>> headers = new HashMap<>();
        List<String> platforms = new ArrayList<>();
        platforms.add("Android");
        headers.put("Platform", platforms);
        List<String> versionCodes = new ArrayList<>();
        versionCodes.add(String.valueOf(112));
        headers.put("Version", versionCodes);
        List<String> token = new ArrayList<>();
        token.add("Bearer " + SharedPrefsKt.getString(mRootView.provideActivity(), "token", ""));
        headers.put("authorization", token);

        // Progress callbacks come at most every 30 ms, and `setPassIfAlreadyCompleted(false)`
        // makes OkDownload fetch again even if it recorded this task as done, so the MD5 check
        // above is the only skip.
        downloadTask = new DownloadTask.Builder(url, dirPath, fileName)
                .setFilename(fileName)
                .setMinIntervalMillisCallbackProcess(30)
                .setPassIfAlreadyCompleted(false)
                .setHeaderMapFields(headers)
                .build();
        // `enqueue` returns at once; the listener below reports progress and the final result.
        downloadTask.enqueue(new com.liulishuo.okdownload.core.listener.DownloadListener4WithSpeed() {

            // Filled by `infoReady`, which the listener receives before the progress callbacks
            // that divide by it.
            private long totalLength;

            @Override
            public void taskStart(@NonNull DownloadTask task) {
                mRootView.showLoading();
            }

            @Override
            public void connectEnd(@NonNull DownloadTask task, int blockIndex, int responseCode, @NonNull Map<String, List<String>> responseHeaderFields) {

            }

            @Override
            public void progressBlock(@NonNull DownloadTask task, int blockIndex, long currentBlockOffset, @NonNull com.liulishuo.okdownload.SpeedCalculator blockSpeed) {

            }

            @Override
            public void blockEnd(@NonNull DownloadTask task, int blockIndex, com.liulishuo.okdownload.core.breakpoint.BlockInfo info, @NonNull com.liulishuo.okdownload.SpeedCalculator blockSpeed) {

            }

            @Override
            public void connectStart(@NonNull DownloadTask task, int blockIndex, @NonNull Map<String, List<String>> requestHeaderFields) {

            }

            @Override
            public void progress(@NonNull DownloadTask task, long currentOffset, @NonNull com.liulishuo.okdownload.SpeedCalculator taskSpeed) {
                // Forwards the running byte offset to be turned into a percentage for the view.
                showDownloadProgress(currentOffset, totalLength);
            }

            @Override
            public void infoReady(@NonNull DownloadTask task, @NonNull com.liulishuo.okdownload.core.breakpoint.BreakpointInfo info, boolean fromBreakpoint, @NonNull com.liulishuo.okdownload.core.listener.assist.Listener4SpeedAssistExtend.Listener4SpeedModel model) {
                // Total length from the breakpoint info, the denominator for later progress.
                totalLength = info.getTotalLength();
            }

            @Override
            public void taskEnd(@NonNull DownloadTask task, @NonNull EndCause cause, @Nullable Exception realCause, @NonNull com.liulishuo.okdownload.SpeedCalculator taskSpeed) {
                // ERROR and CANCELED drop the breakpoint and reset the view. Any other end cause
                // only resets the view.
                if (cause == EndCause.COMPLETED) {
                    mRootView.showCourseTitle(zipPath);
                } else if (cause == EndCause.ERROR || cause == EndCause.CANCELED) {
                    // Looks up this task's id in the breakpoint store and removes its record.
                    int id = com.liulishuo.okdownload.OkDownload.with().breakpointStore().findOrCreateId(task);
                    com.liulishuo.okdownload.OkDownload.with().breakpointStore().remove(id);
                    mRootView.resetView();
                } else {
                    mRootView.resetView();
                }
            }
        });

    }

    public void requestZipUrl(String moduleId, String courseId, String dirPath, String fileName, String md5) {
        // The request runs on the IO scheduler, its result is delivered on the main thread, and
        // the subscription is bound to the view's lifecycle.
        mModel.loadCourseZip(moduleId, courseId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(com.jess.arms.utils.RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseJson<CourseZipUrl>>(errorHandler) {

                    @Override
                    public void onNext(BaseJson<CourseZipUrl> response) {
                        // A response that is not a success starts no download and does not reset
                        // the view.
                        if (response.isSuccess()) {
                            CourseZipUrl zipUrlBean = response.getData();
                            downloadZip(zipUrlBean.getCourseZipUrl(), dirPath, fileName, md5);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // The base call passes the error to the shared error handler before the
                        // view is reset.
                        super.onError(t);
                        mRootView.resetView();
                    }


                });
    }

    /**
     * 上传答案数组
     *
     * @param oneTextAnswers  第一部分的单句回答框map
     * @param dialogAnswers  第一部分的对话框map
     * @param recordAllowed  为true时通过submitCourseRecord上传，否则通过submitCourseCallback上传
     */
    public void uploadAnswers(HashMap<String, CourseOnePostBean> oneTextAnswers,
                              HashMap<String, CourseOnePostBean> dialogAnswers,
                              boolean recordAllowed) {
        // Uses the app-wide Gson instance, so `application` must be set.
        Gson mGson = com.jess.arms.utils.ArmsUtils.obtainAppComponentFromContext(application).gson();

        List<CourseOnePostBean> listSingle = new ArrayList<>();
        List<CourseOnePostBean> listDialog = new ArrayList<>();
        // An empty single-sentence map sends nothing at all, even when dialog answers exist.
        if (oneTextAnswers.size() != 0) {
            // The list order follows `HashMap` iteration order, not the order in which answers
            // were put in.
            for (Map.Entry<String, CourseOnePostBean> b : oneTextAnswers.entrySet()) {
                listSingle.add(b.getValue());
            }

            String contentSingle = mGson.toJson(listSingle);
            // Without dialog answers the "dialog" field is still sent, as an empty JSON array.
            String contentDialog = "[]";
            if (dialogAnswers.size() != 0) {
                for (Map.Entry<String, CourseOnePostBean> b : dialogAnswers.entrySet()) {
                    listDialog.add(b.getValue());
                }
                contentDialog = mGson.toJson(listDialog);
            }

            timber.log.Timber.tag(TAG).d("开始上传Part1的列表答案数据--" + contentSingle);
            timber.log.Timber.tag(TAG).d("开始上传Part1的对话答案数据--" + contentDialog);
            // Form fields are the two JSON arrays, a fixed part id of "1" and the course id from
            // the view.
            MultipartBody requestBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("sentences", contentSingle)
                    .addFormDataPart("dialog", contentDialog)
                    .addFormDataPart("partId", "1")
                    .addFormDataPart("courseId", mRootView.getCourseId())
                    .build();

            // The two branches differ only in the model call; their response handling is the same.
            if (recordAllowed) {
                mModel.submitCourseRecord(requestBody)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(com.jess.arms.utils.RxLifecycleUtils.bindToLifecycle(mRootView))
                        .subscribe(new ErrorHandleSubscriber<BaseJson<CourseCallBackBean>>(errorHandler) {

                            @Override
                            public void onNext(BaseJson<CourseCallBackBean> response) {
                                System.out.println("===上传反馈结果===" + response.getCode());
                                // On success the view shows the result and finishes, then a
                                // broadcast announces the updated study progress; a failed
                                // response is only logged.
                                if (response.isSuccess()) {
                                    mRootView.showCourseResult(response.getData());
                                    mRootView.finishCourse();
                                    CourseProgressUpdatedReceiver.Companion.sendStudyStatusAndCourseBroadcast(mRootView.provideActivity());
                                }
                            }
                        });
            } else {
                mModel.submitCourseCallback(requestBody)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(com.jess.arms.utils.RxLifecycleUtils.bindToLifecycle(mRootView))
                        .subscribe(new ErrorHandleSubscriber<BaseJson<CourseCallBackBean>>(errorHandler) {

                            @Override
                            public void onNext(BaseJson<CourseCallBackBean> response) {
                                System.out.println("===上传反馈结果===" + response.getCode());
                                if (response.isSuccess()) {
                                    mRootView.showCourseResult(response.getData());
                                    mRootView.finishCourse();
                                    CourseProgressUpdatedReceiver.Companion.sendStudyStatusAndCourseBroadcast(mRootView.provideActivity());
                                }
                            }
                        });
            }
        }

    }

    /**
     * Releases held references and cancels any running download, but keeps the `downloadTask`
     * reference, unlike `cancelDownload`.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        this.errorHandler = null;
        this.appManager = null;
        this.imageLoader = null;
        this.application = null;
        if (downloadTask != null) {
            downloadTask.cancel();
        }
    }

    /**
     * Clearing the reference makes later cancels no-ops until `downloadZip` creates a new task.
     */
    public void cancelDownload() {
        if (downloadTask != null) {
            downloadTask.cancel();
        }
        downloadTask = null;
    }

    /**
     * Returns the bean shared with the fragments, not the separately parsed cache.
     */
    public CoursePartOneBean getPartOneBean() {
        return partOneBean;
    }

    /**
     * Appends three fragments to `fragments`, so a second call adds three more; `fragments` and
     * `pagerAdapter` must already exist.
     */
    public void populateFragments() {

        // One `Message` instance is passed to both of the first two fragments, so both receive the
        // same `partOneBean`.
        Message message = new Message();
        message.what = 0;
        message.obj = partOneBean;
        //第一个Part1fragment
        currentFragment = new CoursePartFirstOneFragment();
        currentFragment.setData(message);
        fragments.add(currentFragment);

        //第二个Part2fragment
        currentFragment = new CoursePartFirstTwoFragment();
        currentFragment.setData(message);
        fragments.add(currentFragment);

        //第三个Part5fragment
        currentFragment = new CoursePartFirstFiveFragment();
        // This fragment is given no data.
        fragments.add(currentFragment);

        // Tells the pager the fragment list has changed so the new pages are shown.
        pagerAdapter.notifyDataSetChanged();
    }
}
