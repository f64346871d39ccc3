/*
 * Drives one course part: it uploads an answer object, fetches and downloads the part's course
 * zip, and sends recorded speech for scoring. fetchCourseZip asks the model for a zip URL and
 * hands it to downloadAndUnzip. That method reuses a local file whose MD5 matches, or else starts
 * an OkDownload task whose listener reports start, progress (through updateProgress) and the final
 * result to the view. uploadSpokenAudio compresses the recording on an IO thread, then posts it
 * for scoring and reports through a ScoreCallback. onDestroy clears the injected services and
 * disposes the compression subscription.
 */
package com.brarelio.ai.xjenglish.mvp.presenter.systemcourse;

import android.app.Application;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.jess.arms.mvp.BasePresenter;
import com.brarelio.ai.xjenglish.app.utils.FileUtils2;
import com.brarelio.ai.xjenglish.app.utils.SharedPrefsKt;
import com.brarelio.ai.xjenglish.app.utils.WavCompressUtil;
import com.brarelio.ai.xjenglish.mvp.contract.systemcourse.CourseContract.CourseModel;
import com.brarelio.ai.xjenglish.mvp.contract.systemcourse.CourseContract.CourseView;
import com.brarelio.ai.xjenglish.mvp.model.entity.AudioScore;
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson;
import com.brarelio.ai.xjenglish.mvp.model.entity.CourseCallBackBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.CoursePartTwoAnswer;
import com.brarelio.ai.xjenglish.mvp.model.entity.CourseZipUrl;
import com.brarelio.ai.xjenglish.mvp.ui.fragment.systemcourse.CoursePartFourthSixFragment;
import com.brarelio.ai.xjenglish.receiver.CourseProgressUpdatedReceiver;
import com.liulishuo.okdownload.core.cause.EndCause;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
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

public class CoursePartFivePresenter extends BasePresenter<CourseModel, CourseView> {
    /**
     * These are set by field injection after construction. errorHandler backs every
     * ErrorHandleSubscriber created below, and uploadAnswers uses application to reach the app's
     * Gson, so both must be set before those calls.
     */
    RxErrorHandler errorHandler;
    com.jess.arms.integration.AppManager appManager;
    com.jess.arms.http.imageloader.ImageLoader imageLoader;
    Application application;

    /**
     * Holds the audio compression subscription so that onDestroy() can dispose it.
     */
    Disposable disposable;
    /**
     * Rebuilt from destPath plus zipFileName on each downloadAndUnzip call and read by the
     * listener's taskEnd, so it names the file of the most recent call.
     */
    String zipFilePath;
    /**
     * Holds the latest task created by downloadAndUnzip. It stays null until a download is
     * actually enqueued, which cancelDownload checks.
     */
    private com.liulishuo.okdownload.DownloadTask downloadTask;

    public CoursePartFivePresenter(CourseModel model, CourseView rootView) {
        super(model, rootView);
    }


    /***
     * 上传答案给服务器
     */
    public void uploadAnswers(CoursePartTwoAnswer coursePartTwoAnswer, boolean isRecord) {
        // Gson comes from the app component reached through the injected application, not from a
        // field, so a null application makes this line throw.
        Gson gson = com.jess.arms.utils.ArmsUtils.obtainAppComponentFromContext(application).gson();
        String json = gson.toJson(coursePartTwoAnswer);
        timber.log.Timber.tag(TAG).d("开始上传Part1的列表答案数据--" + json);
        // partId is fixed at 5 and courseId comes from the view. The whole answer object travels
        // as one JSON string in the practice field.
        MultipartBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("practice", json)
                .addFormDataPart("partId", "5")
                .addFormDataPart("courseId", mRootView.getCourseId())
                .build();
        Observable<BaseJson<CourseCallBackBean>> observable;
        ErrorHandleSubscriber<BaseJson<CourseCallBackBean>> subscriber;
        // isRecord only selects the endpoint, submitCourseRecord or submitCourseCallback. Both
        // subscribers handle the reply the same way.
        if (isRecord) {
            observable = mModel.submitCourseRecord(body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(com.jess.arms.utils.RxLifecycleUtils.bindToLifecycle(mRootView));
            subscriber = new ErrorHandleSubscriber<BaseJson<CourseCallBackBean>>(errorHandler) {
                @Override
                public void onNext(BaseJson<CourseCallBackBean> o) {
                    timber.log.Timber.tag(CoursePartFivePresenter.this.TAG).d("===上传反馈结果===" + o.getCode());
                    // The progress broadcast goes out for every reply, successful or not. Only a
                    // successful reply also calls toggleLoading(true).
                    CourseProgressUpdatedReceiver.Companion.sendStudyStatusAndCourseBroadcast(CoursePartFivePresenter.this.mRootView.provideActivity());
                    if (o.isSuccess()) {
                        CoursePartFivePresenter.this.mRootView.toggleLoading(true);
                    }
                }
            };
        } else {
            observable = mModel.submitCourseCallback(body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(com.jess.arms.utils.RxLifecycleUtils.bindToLifecycle(mRootView));
            subscriber = new ErrorHandleSubscriber<BaseJson<CourseCallBackBean>>(errorHandler) {
                @Override
                public void onNext(BaseJson<CourseCallBackBean> o) {
                    timber.log.Timber.tag(CoursePartFivePresenter.this.TAG).d("===上传反馈结果===" + o.getCode());
                    CourseProgressUpdatedReceiver.Companion.sendStudyStatusAndCourseBroadcast(CoursePartFivePresenter.this.mRootView.provideActivity());
                    if (o.isSuccess()) {
                        CoursePartFivePresenter.this.mRootView.toggleLoading(true);
                    }
                }
            };
        }
        // Subscribing here starts the request. It runs on IO, reports on the main thread and is
        // disposed with the view's lifecycle.
        observable.subscribe(subscriber);

    }

    public void downloadAndUnzip(String url, String destPath, String zipFileName, String md5) {
        // destPath is joined directly, so it must already end with a separator. For example,
        // "/data/course/" and "p5.zip" give "/data/course/p5.zip".
        zipFilePath = destPath + zipFileName;
        FileUtils2.createDirectory(destPath);
        File zipFile = new File(zipFilePath);
        // A file already on disk is reused only when its MD5 equals the expected one, ignoring
        // case. The view then gets the path at once and no download starts. A null md5 never
        // matches, so the file is downloaded again.
        if (zipFile.exists() && zipFile.isFile()) {
            timber.log.Timber.tag(TAG).d("====ZIP文件存在===获取的MD5=" + md5);
            String compressZipMd5 = FileUtils2.getFileMd5(zipFilePath);
            if (compressZipMd5.equalsIgnoreCase(md5)) {
                timber.log.Timber.tag(TAG).d("====ZIP文件存在===且MD5相同=");
                mRootView.showCourseTitle(zipFilePath);
                return;
            }
        }

        // Each header gets a fresh single-element list because OkDownload takes a list of values
        // per header name. Reusing one list would put every value under every name.
        Map<String, List<String>> headerMap = new HashMap<>();
        List<String> list1 = new ArrayList<>();
        list1.add("Android");
        headerMap.put("Platform", list1);
        list1 = new ArrayList<>();
        list1.add(String.valueOf(112));
        headerMap.put("Version", list1);
        list1 = new ArrayList<>();
        // The bearer token is read from shared preferences under the key token.
        String token = SharedPrefsKt.getString(mRootView.provideActivity(), "token", "");
        list1.add("Bearer " + token);
        headerMap.put("authorization", list1);

        // setPassIfAlreadyCompleted(false) makes OkDownload fetch the file again even if it
        // recorded this task as finished, since the MD5 check above has already rejected the local
        // copy. Progress callbacks are throttled to at least 30 ms apart.
        downloadTask = new com.liulishuo.okdownload.DownloadTask.Builder(url, destPath, zipFileName)
                .setFilename(zipFileName)
                .setMinIntervalMillisCallbackProcess(30)
                .setPassIfAlreadyCompleted(false)
                .setHeaderMapFields(headerMap)
                .build();

        downloadTask.enqueue(new com.liulishuo.okdownload.core.listener.DownloadListener4WithSpeed() {
            // Filled in by infoReady before progress is reported. Until then it is 0, which
            // updateProgress turns into 0 percent.
            private long totalLength;

            @Override
            public void infoReady(@NonNull com.liulishuo.okdownload.DownloadTask task, @NonNull com.liulishuo.okdownload.core.breakpoint.BreakpointInfo info, boolean fromBreakpoint, @NonNull com.liulishuo.okdownload.core.listener.assist.Listener4SpeedAssistExtend.Listener4SpeedModel model) {
                // 记录文件总长度，用于计算进度
                totalLength = info.getTotalLength();
            }

            @Override
            public void connectStart(@NonNull com.liulishuo.okdownload.DownloadTask task, int blockIndex, @NonNull Map<String, List<String>> requestHeaderFields) {

            }

            @Override
            public void connectEnd(@NonNull com.liulishuo.okdownload.DownloadTask task, int blockIndex, int responseCode, @NonNull Map<String, List<String>> responseHeaderFields) {

            }

            @Override
            public void progress(@NonNull com.liulishuo.okdownload.DownloadTask task, long currentOffset, @NonNull com.liulishuo.okdownload.SpeedCalculator progressInfo) {
                // currentOffset is the number of bytes downloaded so far, turned into a percentage
                // of the length captured in infoReady.
                updateProgress(currentOffset, totalLength);
            }

            @Override
            public void progressBlock(@NonNull com.liulishuo.okdownload.DownloadTask task, int blockIndex, long currentOffset, @NonNull com.liulishuo.okdownload.SpeedCalculator progressInfo) {

            }

            @Override
            public void taskEnd(@NonNull com.liulishuo.okdownload.DownloadTask task, @NonNull EndCause cause, @Nullable Exception realCause, @NonNull com.liulishuo.okdownload.SpeedCalculator progressInfo) {
                // COMPLETED shows the file. ERROR and CANCELED pass the task and its id through
                // OkDownload's breakpoint store, then reset the view. Any other cause leaves the view as it is.
                if (cause == EndCause.COMPLETED) {
                    CoursePartFivePresenter.this.mRootView.showCourseTitle(zipFilePath);
                } else if (cause == EndCause.ERROR || cause == EndCause.CANCELED) {
                    int id = com.liulishuo.okdownload.OkDownload.with().breakpointStore().findOrCreateId(task);
                    com.liulishuo.okdownload.OkDownload.with().breakpointStore().remove(id);
                    CoursePartFivePresenter.this.mRootView.resetView();
                }

            }

            @Override
            public void blockEnd(@NonNull com.liulishuo.okdownload.DownloadTask task, int blockIndex, com.liulishuo.okdownload.core.breakpoint.BlockInfo breakpoint, @NonNull com.liulishuo.okdownload.SpeedCalculator progressInfo) {

            }

            @Override
            public void taskStart(@NonNull com.liulishuo.okdownload.DownloadTask task) {
                // Runs when the task begins, before any progress call.
                CoursePartFivePresenter.this.mRootView.showLoading();
            }
        });

    }

    /***
     * 通过课程ID和列表ID获取zip地址并下载
     */
    public void fetchCourseZip(String courseId, String partListId, String destPath, String zipFileName, String md5) {
        // Only a successful reply starts the download. An unsuccessful BaseJson is ignored without
        // resetting the view, while a thrown error goes to the error handler and then to
        // resetView().
        mModel.loadCourseZip(courseId, partListId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(com.jess.arms.utils.RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseJson<CourseZipUrl>>(errorHandler) {
                    @Override
                    public void onNext(BaseJson<CourseZipUrl> courseZipBaseJson) {
                        if (courseZipBaseJson.isSuccess()) {
                            CourseZipUrl courseZipUrl = courseZipBaseJson.getData();

                            // destPath, zipFileName and md5 are this method's own arguments,
                            // captured by the subscriber. Only the URL comes from the reply.
                            downloadAndUnzip(courseZipUrl.getCourseZipUrl(), destPath, zipFileName, md5);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        CoursePartFivePresenter.this.mRootView.resetView();
                    }
                });
    }

    public void updateProgress(long offset, long totalLength) {
        // Float division before scaling avoids integer truncation to 0, and the final cast
        // truncates. For example, 512 of 2048 gives 25, and 999 of 1000 gives 99.9, shown as 99. A
        // zero or negative length yields 0.
        int progress = totalLength > 0 ? (int) (((float) offset) / totalLength * 100) : 0;
        mRootView.showProgress(progress);
    }

    public void uploadSpokenAudio(boolean isGerman, String audioPath, String originalContent, CoursePartFourthSixFragment.ScoreCallback callback) {
        timber.log.Timber.tag(TAG).d("==上传雅思音频==");
        File file = new File(audioPath);
        // Only an existing regular file is compressed and sent. Anything else reports onCancel
        // right away, on the calling thread.
        if (file.exists() && file.isFile()) {
            Observable.create(new ObservableOnSubscribe<File>() {
                @Override
                public void subscribe(ObservableEmitter<File> emitter) throws Exception {
                    // The compressed copy sits next to the original, so /x/a.wav becomes
                    // /x/a.wav.compressed.
                    String compressPath = audioPath + ".compressed";
                    int resultCode = WavCompressUtil.INSTANCE.encodeFile(audioPath, compressPath);
                    timber.log.Timber.tag(CoursePartFivePresenter.this.TAG)
                            .d("==========result====:" + resultCode);
                    // A zero result code is treated as success. Any other code cancels the
                    // callback, and the stream then ends without emitting, completing or erroring.
                    // An exception thrown by encodeFile reaches onError instead, which also
                    // cancels.
                    if (resultCode == 0) {
                        emitter.onNext(new File(compressPath));
                    } else {
                        callback.onCancel();
                    }
                }
            })
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Observer<File>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            // Only this compression subscription is kept. The scoring request
                            // started in uploadFile is not tracked here, so onDestroy() cannot dispose it.
                            disposable = d;
                        }

                        @Override
                        public void onNext(File file) {
                            // No observeOn is applied to this stream, so onNext and uploadFile run
                            // on the IO thread that did the compression.
                            uploadFile(file);
                        }

                        @Override
                        public void onError(Throwable e) {
                            callback.onCancel();
                        }

                        @Override
                        public void onComplete() {

                        }

                        public void uploadFile(File compressFile) {
                            MultipartBody body;
                            if (isGerman) {
                                body = new MultipartBody.Builder()
                                        .setType(MultipartBody.FORM)
                                        .addFormDataPart("sentence", originalContent)
                                        .addFormDataPart("type", "9")
                                        .addFormDataPart("file", compressFile.getName(), RequestBody.create(MediaType.parse("audio/*"), compressFile))
                                        .build();
                            } else {
                                body = new MultipartBody.Builder()
                                        .setType(MultipartBody.FORM)
                                        .addFormDataPart("sentence", originalContent)
                                        .addFormDataPart("type", "8")
                                        .addFormDataPart("file", compressFile.getName(), RequestBody.create(MediaType.parse("audio/*"), compressFile))
                                        .build();
                            }

                            // Results come back on the main thread. Unlike the other requests in
                            // this class, this one is not bound to the view's lifecycle.
                            mModel.scoreAudio(body)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new ErrorHandleSubscriber<AudioScore>(errorHandler) {
                                        @Override
                                        public void onNext(AudioScore audioScore) {
                                            callback.onScore(audioScore);
                                        }


                                        @Override
                                        public void onError(Throwable t) {
                                            // The error handler sees the throwable first, then the
                                            // callback is cancelled.
                                            super.onError(t);
                                            callback.onCancel();
                                        }
                                    });
                        }
                    });
        } else {
            if (!file.isFile())
                file.delete();
            callback.onCancel();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.errorHandler = null;
        this.appManager = null;
        this.imageLoader = null;
        this.application = null;
        // Disposes only when a subscription exists and is still live, so calling onDestroy() twice is
        // harmless for this step.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * Does nothing before the first download is enqueued. Otherwise it cancels the latest task,
     * whose end is then handled in the listener's taskEnd.
     */
    public void cancelDownload() {
        if (downloadTask != null)
            downloadTask.cancel();
    }
}
