/*
 * Drives the second part of a system course: it obtains a course ZIP, reads the part's JSON into a
 * CoursePartTwoBean and turns it into pager fragments, and sends recorded audio and answers to the
 * model for scoring and saving. The ZIP path flows from fetchZipUrl to downloadZip and then to
 * view.showCourseTitle, after which parseBean can load the JSON and initFragments fills mFragments
 * and refreshes mPagerAdapter. Network work runs on the IO scheduler, with results delivered on
 * the main thread and bound to the view's lifecycle. mDownloadTask is shared by downloadZip,
 * cancelDownload and onDestroy.
 */
package com.brarelio.ai.xjenglish.mvp.presenter.systemcourse;

import android.app.Application;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.google.gson.Gson;
import com.jess.arms.base.BaseFragment;
import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;
import com.jess.arms.mvp.BasePresenter;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.RxLifecycleUtils;
import com.brarelio.ai.xjenglish.app.utils.FileUtils2;
import com.brarelio.ai.xjenglish.app.utils.SharedPrefsKt;
import com.brarelio.ai.xjenglish.app.utils.ToastStub;
import com.brarelio.ai.xjenglish.mvp.contract.systemcourse.CourseTestContract;
import com.brarelio.ai.xjenglish.mvp.model.entity.AudioScore;
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson;
import com.brarelio.ai.xjenglish.mvp.model.entity.CourseCallBackBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.CoursePartTwoAnswer;
import com.brarelio.ai.xjenglish.mvp.model.entity.CoursePartTwoBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.CourseZipUrl;
import com.brarelio.ai.xjenglish.mvp.ui.activity.systemcourse.CoursePartTwoActivity;
import com.brarelio.ai.xjenglish.mvp.ui.adapter.EvluationHotPagerAdapter;
import com.brarelio.ai.xjenglish.mvp.ui.fragment.systemcourse.CoursePartSecondFourFragment;
import com.brarelio.ai.xjenglish.mvp.ui.fragment.systemcourse.CoursePartSecondOneFragment;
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

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class CoursePartTwoPresenter extends BasePresenter<CourseTestContract.CourseTestModel, CourseTestContract.CourseTestView> {
    /**
     * Filled from outside after construction and set to null in onDestroy, so they are usable only
     * while the presenter is alive; parseBean and uploadAnswers need mApplication to reach the
     * app's Gson.
     */
    RxErrorHandler mErrorHandler;
    Application mApplication;
    ImageLoader mImageLoader;
    AppManager mAppManager;

    /**
     * Both must be assigned before initFragments runs, because it appends to mFragments and then
     * notifies mPagerAdapter.
     */
    List<Fragment> mFragments;
    EvluationHotPagerAdapter mPagerAdapter;

    /**
     * Refers to the fragment most recently created by initFragments.
     */
    BaseFragment mCurrentFragment;

    /**
     * Full ZIP path built by downloadZip and passed to showCourseTitle when the file is ready.
     */
    String mZipPath;
    CoursePartTwoBean mBean;

    /**
     * Current download; null until downloadZip builds one, and null again after cancelDownload.
     */
    private com.liulishuo.okdownload.DownloadTask mDownloadTask;

    public CoursePartTwoPresenter(CourseTestContract.CourseTestModel model, CourseTestContract.CourseTestView rootView) {
        super(model, rootView);
    }


    /**
     * Converts bytes into a whole percentage using float division, e.g. 512 of 2048 bytes gives
     * 0.25 and shows 25; the cast truncates, so 2047 of 2048 gives 99.95 and shows 99 rather than
     * 100.
     */
    public void updateDownloadProgress(long nowPosition, long totalLength) {
        float percent = nowPosition/(float)totalLength;
        mRootView.showProgress((int) (percent * 100));
        timber.log.Timber.tag(TAG).d("======下载百分比:"+percent);
    }

    /**
     * Reads the whole file as text, parses it with the application's Gson and immediately builds
     * the fragments, so the view's pager state must be ready before this is called.
     */
    public void parseBean(String path) {
        String json = FileUtils2.readFile(path);
        timber.log.Timber.tag(TAG).d("=====读取的json："+json);
        mBean = ArmsUtils.obtainAppComponentFromContext(mApplication).gson().fromJson(json, CoursePartTwoBean.class);
        initFragments();
    }

    public void downloadZip(String url, String dirPath, final String zipName, String netMd5) {
        // Plain concatenation, so dirPath must end with a separator, e.g. "/course/" + "p2.zip"
        // gives "/course/p2.zip".
        mZipPath = dirPath+zipName;
        //ZIP已存在且MD5一致则不重新下载
        FileUtils2.makeDirs(dirPath);
        File zipFile = new File(mZipPath);
        // Skips the download only when a regular file is already there and its MD5 equals netMd5,
        // ignoring case; a mismatch falls through and downloads over it.
        if (zipFile.exists() && zipFile.isFile()) {
            timber.log.Timber.tag(TAG).d("====ZIP文件存在===获取的MD5="+netMd5);
            String localMd5 = FileUtils2.getFileMd5(mZipPath);
            if (localMd5.equalsIgnoreCase(netMd5)) {
                timber.log.Timber.tag(TAG).d("====ZIP文件存在===且MD5相同=");
                mRootView.showCourseTitle(mZipPath);
                return;
            }
        }

        // Request headers map each name to a list of values; the token comes from shared
        // preferences and defaults to an empty string, which gives just "Bearer ".
        HashMap<String, List<String>> headerMaps = new HashMap<>();
        List<String> platformList = new ArrayList<>();
        platformList.add("Android");
        headerMaps.put("Platform", platformList);
        List<String> versionList = new ArrayList<>();
        versionList.add(String.valueOf(112));
        headerMaps.put("Version", versionList);
        List<String> stringListWithToken = new ArrayList<>();
        stringListWithToken.add("Bearer "+ SharedPrefsKt.getString3(mRootView.provideActivity(), "token", ""));
        headerMaps.put("authorization", stringListWithToken);

        // Progress callbacks are throttled to at most one every 30 ms, and
        // setPassIfAlreadyCompleted(false) makes the task download again rather than finish at
        // once when the file is recorded as complete.
        mDownloadTask = new com.liulishuo.okdownload.DownloadTask.Builder(url, dirPath, zipName).setFilename(zipName)
                .setMinIntervalMillisCallbackProcess(30)
                .setPassIfAlreadyCompleted(false)
                .setHeaderMapFields(headerMaps)
                .build();

        mDownloadTask.enqueue(new com.liulishuo.okdownload.core.listener.DownloadListener4WithSpeed() {
            // Set from the breakpoint info in infoReady and used as the divisor in progress.
            private long totalLength;
            @Override
            public void taskStart(@NonNull com.liulishuo.okdownload.DownloadTask task) {
                mRootView.showLoading();
            }

            @Override
            public void infoReady(@NonNull com.liulishuo.okdownload.DownloadTask task, @NonNull com.liulishuo.okdownload.core.breakpoint.BreakpointInfo info, boolean fromBreakpoint, @NonNull com.liulishuo.okdownload.core.listener.assist.Listener4SpeedAssistExtend.Listener4SpeedModel callback) {
                totalLength = info.getTotalLength();
            }

            @Override
            public void progress(@NonNull com.liulishuo.okdownload.DownloadTask task, long currentOffset, @NonNull com.liulishuo.okdownload.SpeedCalculator speed) {
                updateDownloadProgress(currentOffset, totalLength);
            }

            @Override
            public void taskEnd(@NonNull com.liulishuo.okdownload.DownloadTask task, @NonNull EndCause cause, @Nullable Exception realCause, @NonNull com.liulishuo.okdownload.SpeedCalculator speed) {
                // Only COMPLETED reports the ZIP as ready. ERROR and CANCELED also clear the
                // breakpoint; any other end cause only resets the view.
                if (cause == EndCause.COMPLETED) {
                    mRootView.showCourseTitle(mZipPath);
                } else if (cause == EndCause.ERROR || cause == EndCause.CANCELED) {
                    // findOrCreateId returns the store id for this task, so its saved breakpoint
                    // can be dropped and a later attempt starts from zero.
                    int bps = com.liulishuo.okdownload.OkDownload.with().breakpointStore().findOrCreateId(task);
                    com.liulishuo.okdownload.OkDownload.with().breakpointStore().remove(bps);
                    mRootView.resetView();
                } else {
                    mRootView.resetView();
                }
            }

            // The remaining callbacks are required by DownloadListener4WithSpeed and do nothing
            // here.
            @Override
            public void connectStart(@NonNull com.liulishuo.okdownload.DownloadTask task, int blockIndex, @NonNull Map<String, List<String>> headerFields) {

            }

            @Override
            public void connectEnd(@NonNull com.liulishuo.okdownload.DownloadTask task,
                                      int blockIndex, int contentLength, @NonNull Map<String, List<String>> headerFields) {

            }

            @Override
            public void progressBlock(@NonNull com.liulishuo.okdownload.DownloadTask task, int blockIndex, long currentOffset, @NonNull com.liulishuo.okdownload.SpeedCalculator speed) {

            }

            @Override
            public void blockEnd(@NonNull com.liulishuo.okdownload.DownloadTask task,
                                             int blockIndex, com.liulishuo.okdownload.core.breakpoint.BlockInfo blockInfo, @NonNull com.liulishuo.okdownload.SpeedCalculator speed) {

            }
        });
    }

    /**
     * Uploads one recording as a multipart form carrying the sentence, type, score type, course id
     * and the view's getCourseTitle value as partId; the listener is called only on a successful
     * response.
     */
    public void uploadAudioScore(String scoreType, String type,
                                 String audioPath, String singleWords, CoursePartTwoActivity.AudioScoreListener l) {
        timber.log.Timber.tag(TAG).d("post上传数据=="+audioPath+"===单词:"+singleWords);
        File file = new File(audioPath);
        // A missing path or a non-file ends the call with no request and no listener call. The
        // inner condition is true whenever this branch is taken, so delete is always attempted,
        // and it does nothing for a path that does not exist.
        if (!file.exists() || !file.isFile()) {
            if (!file.isFile()) {
                file.delete();
            }
            return;
        }
        RequestBody requestFile = RequestBody.create(MediaType.parse("audio/wav"), file);

        MultipartBody formBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("sentence", singleWords)
                .addFormDataPart("type", type)
                .addFormDataPart("scoreType", scoreType)
                .addFormDataPart("courseId", mRootView.getCourseId())
                .addFormDataPart("partId", mRootView.getCourseTitle())
                .addFormDataPart("file", file.getName(), requestFile)
                .build();

        // Errors go to mErrorHandler and the listener is not called; binding to the view's
        // lifecycle stops delivery once the view is gone.
        mModel.scoreAudio(formBody).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<AudioScore>(mErrorHandler) {
                    @Override
                    public void onNext(AudioScore score) {
                        ToastStub.showToast(mRootView.provideActivity(), "===得分:"+score.getScoreProNoAccent());
                        l.onScoreReceived(score);
                    }
                });
    }
    /**
     * Chains two steps: asks the model for the ZIP URL, then hands it to downloadZip with the
     * caller's directory, file name and MD5. A response that is not successful is ignored without
     * resetting the view; only a thrown error resets it.
     */
    public void fetchZipUrl(String courseId, String partId, final String dirPath, final String fileName, final String md5) {
        mModel.loadCourseZip(courseId,partId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseJson<CourseZipUrl>>(mErrorHandler) {
                    @Override
                    public void onNext(BaseJson<CourseZipUrl> courseZipUrlBaseJson) {
                        if (courseZipUrlBaseJson.isSuccess()) {
                            CourseZipUrl courseZipUrl = courseZipUrlBaseJson.getData();
                            downloadZip(courseZipUrl.getCourseZipUrl(), dirPath, fileName, md5);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        mRootView.resetView();
                    }
                });
    }

    /**
     * Flattens both answer maps into JSON arrays and posts them for part 2, using
     * submitCourseCallback when isSubmitResults is true and submitCourseRecord otherwise.
     */
    public void uploadAnswers(HashMap<String, CoursePartTwoAnswer>userAnswers,
                              HashMap<String, CoursePartTwoAnswer> answers,
                              boolean isSubmitResults) {
        timber.log.Timber.tag(TAG).d("开始上传Part2的答案数据--");

        Gson gson = ArmsUtils.obtainAppComponentFromContext(mApplication).gson();

        List<CoursePartTwoAnswer> newUserAnswers = new ArrayList<>();
        List<CoursePartTwoAnswer> newAnswers = new ArrayList<>();

        // An empty map keeps the literal "[]". Otherwise the values are serialized in HashMap
        // iteration order, which is unspecified, so array positions carry no meaning.
        String jsonUserAnswers = "[]";
        if (userAnswers.size() != 0) {
            for (Map.Entry<String, CoursePartTwoAnswer> entry : userAnswers.entrySet()) {
                newUserAnswers.add(entry.getValue());
            }
            jsonUserAnswers = gson.toJson(newUserAnswers);
        }
        String jsonAnswers = "[]";
        if (answers.size() != 0) {
            for (Map.Entry<String, CoursePartTwoAnswer> entry : answers.entrySet()) {
                newAnswers.add(entry.getValue());
            }
            jsonAnswers = gson.toJson(newAnswers);
        }
        timber.log.Timber.tag(TAG).d("Part2的答案数据userAnswers--"+jsonUserAnswers);
        timber.log.Timber.tag(TAG).d("Part2的答案数据answers--"+jsonAnswers);

        MultipartBody formBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("userAnswers",jsonUserAnswers)
                .addFormDataPart("answers",jsonAnswers)
                .addFormDataPart("partId","2")
                .addFormDataPart("courseId", mRootView.getCourseId())
                .build();

        Observable<BaseJson<CourseCallBackBean>> callbackObservable;
        ErrorHandleSubscriber<BaseJson<CourseCallBackBean>> errorHandleSubscriber;
        if (isSubmitResults) {
            callbackObservable = mModel.submitCourseCallback(formBody).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(RxLifecycleUtils.bindToLifecycle(mRootView));
            errorHandleSubscriber = new ErrorHandleSubscriber<BaseJson<CourseCallBackBean>>(mErrorHandler) {
                @Override
                public void onNext(BaseJson<CourseCallBackBean> baseJson) {
                    // The progress broadcast is sent for every response, before the success flag
                    // is checked.
                    CourseProgressUpdatedReceiver.Companion.sendStudyStatusAndCourseBroadcast(mRootView.provideActivity());
                    if (!baseJson.isSuccess()) {
                        return;
                    }
                }
            };
        } else {
            callbackObservable = mModel.submitCourseRecord(formBody).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(RxLifecycleUtils.bindToLifecycle(mRootView));
            errorHandleSubscriber = new ErrorHandleSubscriber<BaseJson<CourseCallBackBean>>(mErrorHandler) {
                @Override
                public void onNext(BaseJson<CourseCallBackBean> baseJson) {
                    CourseProgressUpdatedReceiver.Companion.sendStudyStatusAndCourseBroadcast(mRootView.provideActivity());
                    if (!baseJson.isSuccess()) {
                        return;
                    }
                }
            };
        }

        // Subscribing here starts the request on the IO scheduler; nothing is sent before this
        // line.
        callbackObservable.subscribe(errorHandleSubscriber);
    }

    /**
     * Cancels any running download when the presenter is destroyed; unlike cancelDownload, it
     * leaves mDownloadTask set.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        this.mErrorHandler = null;
        this.mAppManager = null;
        this.mImageLoader = null;
        this.mApplication = null;
        if (mDownloadTask != null) {
            mDownloadTask.cancel();
        }
    }

    /**
     * Cancelling a running task ends it with EndCause.CANCELED, so the listener clears its
     * breakpoint and resets the view. The field is then cleared, so a later call does nothing
     * until downloadZip runs again.
     */
    public void cancelDownload() {
        if (mDownloadTask != null) {
            mDownloadTask.cancel();
        }
        mDownloadTask = null;
    }

    /**
     * Always adds the first-step fragment, then adds a CoursePartSecondFourFragment only when the
     * training type is "1" or "2"; any other type leaves a single page. Requires mBean, mFragments
     * and mPagerAdapter to be set, and calling it twice appends the pages again.
     */
    public void initFragments() {
        // One Message instance, with what 0 and obj mBean, is handed to every fragment created
        // here, so they share it.
        Message m = new Message();
        m.what = 0;
        m.obj = mBean;
        int size = mBean.getQuestions().size();
        mCurrentFragment = new CoursePartSecondOneFragment();
        mCurrentFragment.setData(m);
        mFragments.add(mCurrentFragment);

        m.obj = mBean;
        if ("1".equals(mBean.getTrainingType())) {
            mCurrentFragment = new CoursePartSecondFourFragment();
            mCurrentFragment.setData(m);
            mFragments.add(mCurrentFragment);
        } else if ("2".equals(mBean.getTrainingType())) {
            mCurrentFragment = new CoursePartSecondFourFragment();
            mCurrentFragment.setData(m);
            mFragments.add(mCurrentFragment);
        }
        mPagerAdapter.notifyDataSetChanged();
    }
}
