/*
 * Runs one part of an evaluation session: it downloads the quiz zip with okdownload and reports
 * progress, reads a cached evaluation from disk, submits answers as multipart forms, and reacts to
 * page-change events from the event bus. downloadQuizZip stores the target path in zipPath and the
 * running task in downloadTask. The download listener reads zipPath when the task ends, and
 * cancelDownload and onDestroy use downloadTask to stop the transfer. A zip already on disk with a
 * matching MD5 skips the download and goes straight to prefetchQuizData.
 */
package com.brarelio.ai.xjenglish.mvp.presenter.evluation.activity;

import android.app.Application;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;
import com.jess.arms.mvp.BasePresenter;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.RxLifecycleUtils;
import com.brarelio.ai.xjenglish.app.RetryWithDelay;
import com.brarelio.ai.xjenglish.app.utils.FileUtils2;
import com.brarelio.ai.xjenglish.app.utils.SharedPrefsKt;
import com.brarelio.ai.xjenglish.mvp.contract.evaluation.ResultContract;
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson;
import com.brarelio.ai.xjenglish.mvp.model.entity.EvluationBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.EvluationHotOneBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.EvluationResultBean;
import com.brarelio.ai.xjenglish.mvp.ui.activity.evluation.EvluationPartOneActivity;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.OkDownload;
import com.liulishuo.okdownload.SpeedCalculator;
import com.liulishuo.okdownload.core.breakpoint.BlockInfo;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.listener.DownloadListener4WithSpeed;
import com.liulishuo.okdownload.core.listener.assist.Listener4SpeedAssistExtend;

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

import org.simple.eventbus.Subscriber;

public class EvluationPartOnePresenter
        extends BasePresenter<
                ResultContract.ResultModel,
                ResultContract.ResultView>{

    RxErrorHandler rxErrorHandler;
    Application application;
    ImageLoader imageLoader;
    AppManager appManager;

    public EvluationPartOnePresenter(ResultContract.ResultModel model, ResultContract.ResultView rootView){
        super(model, rootView);
    }


    /**
     * Reads the whole file at path as text and parses it with the app-wide Gson from the component
     * reached through the injected application. If the text is null or empty, Gson yields null, so
     * callers must handle a null bean.
     */
    public EvluationBean readEvaluationCache(String path){
        String json = FileUtils2.readFileContent(path);
        Gson gson = ArmsUtils.obtainAppComponentFromContext(application).gson();
        EvluationBean bean = gson.fromJson(json, EvluationBean.class);
        return bean;
    }


    /**
     * Full path of the zip, built as directory + filename with no separator added, so directory
     * must end with one: "/data/quiz/" plus "q1.zip" gives "/data/quiz/q1.zip". The download
     * listener reads it when the task completes.
     */
    String zipPath;

    /**
     * Holds the most recent download. Each downloadQuizZip call replaces it, and cancelDownload
     * and onDestroy cancel whichever task it holds.
     */
    private com.liulishuo.okdownload.DownloadTask downloadTask;

    /**
     * For 512 of 2048 bytes, 512/2048 = 0.25, and times 100 gives 25. With totalValue 0, the float
     * division yields NaN for 0/0 or infinity otherwise, and the int cast turns these into 0 or
     * Integer.MAX_VALUE.
     */
    public void updateDownloadProgress(long currentValue, long totalValue){
        //计算出百分比数
        int percent = (int)(((float)currentValue / (float)totalValue) * 100);
        mRootView.showDownloadProgress(percent);
    }

    public void submitAnswer(EvluationHotOneBean bean, EvluationPartOneActivity.DownloadCallback callback){
        // Null answer and score are sent as empty strings, so the form always carries all five
        // fields; questionId, partId and partIndex are passed through as they are.
        MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("questionId", bean.getQuestionId())
                .addFormDataPart("partId", bean.getPartId())
                .addFormDataPart("partIndex", bean.getPartIndex())
                .addFormDataPart("answer", bean.getAnswer()==null?"":bean.getAnswer())
                .addFormDataPart("score", bean.getScore() == null?"":bean.getScore())
                .build();
        mModel.submitEvaluation(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseJson>(rxErrorHandler) {
                    @Override
                    public void onNext(BaseJson json) {
                        handleResponse(json);
                    }

                    private void handleResponse(BaseJson json){
                        if (mRootView != null){
                            // Response codes are compared as strings. "501" switches the view into
                            // its loading state, and "202" casts the payload to
                            // EvluationResultBean and shows it; any other code takes neither
                            // branch.
                            if ("501".equals(json.getCode())){
                                mRootView.setLoading(true);
                            }else if ("202".equals(json.getCode())){
                                EvluationResultBean resultBean = (EvluationResultBean)json.getData();
                                mRootView.showResult(resultBean);
                            }
                            // These three calls run after the code check for every response that
                            // reaches a live view, whatever the code.
                            callback.onError();
                            mRootView.onLoadFailed();
                            mRootView.onLoadSucceeded();
                        }
                    }

                    // Does not call super, so failures skip rxErrorHandler and the callback's
                    // onSuccess is the only notification.
                    @Override
                    public void onError(Throwable t) {
                        callback.onSuccess();
                    }
                });
    }

    public void downloadQuizZip(String directory, String filename, String md5){
        zipPath = directory + filename;
        FileUtils2.createDirectory(directory);
        File targetFile = new File(zipPath);
        if (targetFile.exists() && targetFile.isFile()){
            //判断md5值是否相同，如果相同则不需要下载
            timber.log.Timber.tag(TAG).d("====ZIP文件存在===获取的MD5="+md5);
            String fileMd5 = FileUtils2.getFileMd5(zipPath);
            // The comparison ignores case, so upper-case and lower-case hex digests match. A null
            // md5 compares unequal and forces a download.
            if (fileMd5.equalsIgnoreCase(md5)){
                timber.log.Timber.tag(TAG).d("====ZIP文件存在===且MD5相同=");
                mRootView.showMessage(zipPath);
                prefetchQuizData();
                return;
            }
        }
        HashMap<String, List<String>> headerParam = new HashMap<>();
        List<String> platform = new ArrayList<>();
        platform.add("Android");
        headerParam.put("Platform", platform);
        List<String> versions = new ArrayList<>();
        versions.add(String.valueOf(112));
        headerParam.put("Version", versions);
        List<String> token = new ArrayList<>();
        // Reads the saved token from shared preferences through the host activity. With no stored
        // token, the header is just "Bearer ".
        token.add("Bearer "+ SharedPrefsKt.getString3(mRootView.getHostActivity(), "token",""));
        headerParam.put("authorization", token);

        // setMinIntervalMillisCallbackProcess limits progress callbacks to about one per 30 ms.
        // setPassIfAlreadyCompleted(false) makes the task fetch again even when okdownload holds a
        // completed record for this file.
        downloadTask = new DownloadTask.Builder("https://api.example/app/getQuizZipData/0", directory, filename)
                .setFilename(filename)
                .setMinIntervalMillisCallbackProcess(30)
                .setPassIfAlreadyCompleted(false)
                .setHeaderMapFields(headerParam)
                .build();
        downloadTask.enqueue(new DownloadListener4WithSpeed() {
            // infoReady fills this before progress reports arrive, which gives
            // updateDownloadProgress a total to divide by.
            private long totalLength;
            @Override
            public void taskStart(@NonNull DownloadTask task) {
                mRootView.showLoading();
            }

            @Override
            public void connectStart(@NonNull DownloadTask task, int blockIndex, @NonNull Map<String, List<String>> requestHeaderFields) {

            }

            @Override
            public void connectEnd(@NonNull DownloadTask task, int blockIndex, int responseCode, @NonNull Map<String, List<String>> responseHeaderFields) {

            }

            @Override
            public void progressBlock(@NonNull DownloadTask task, int blockIndex, long currentBlockOffset, @NonNull SpeedCalculator blockSpeed) {

            }

            @Override
            public void blockEnd(@NonNull DownloadTask task, int blockIndex, BlockInfo info, @NonNull SpeedCalculator blockSpeed) {

            }

            @Override
            public void progress(@NonNull DownloadTask task, long currentOffset, @NonNull SpeedCalculator taskSpeed) {
                updateDownloadProgress(currentOffset, totalLength);
            }

            @Override
            public void infoReady(@NonNull DownloadTask task, @NonNull BreakpointInfo info, boolean fromBreakpoint, @NonNull Listener4SpeedAssistExtend.Listener4SpeedModel model) {
                totalLength = info.getTotalLength();
            }

            @Override
            public void taskEnd(@NonNull DownloadTask task, @NonNull EndCause endCause, @Nullable Exception e, @NonNull SpeedCalculator taskSpeed) {
                // Any end cause other than COMPLETED, ERROR and CANCELED ends without a view call.
                if (endCause == EndCause.COMPLETED){
                    mRootView.showMessage(zipPath);
                }else if (endCause == EndCause.ERROR || endCause == EndCause.CANCELED){
                    // Removing the breakpoint record makes the next attempt start from the
                    // beginning instead of resuming a failed or cancelled transfer.
                    int id = OkDownload.with().breakpointStore().findOrCreateId(task);
                    OkDownload.with().breakpointStore().remove(id);
                    if (mRootView != null){
                    mRootView.onSubmitted();}
                }
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        this.rxErrorHandler = null;
        this.appManager = null;
        this.imageLoader = null;
        this.application = null;
        if (downloadTask!=null){
            downloadTask.cancel();
        }
    }

    /**
     * Also called when a valid cached zip is found. It is not bound to the view's lifecycle, and
     * its empty onError keeps failures from reaching rxErrorHandler.
     */
    public void prefetchQuizData(){
        mModel.fetchEvaluationSummary()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandleSubscriber<BaseJson>(rxErrorHandler) {
                    @Override
                    public void onError(Throwable t) {
                    }

                    @Override
                    public void onNext(BaseJson json) {
                        handleResponse(json);
                    }

                    private void handleResponse(BaseJson json){

                    }
                });
    }

    public void cancelDownload(){
        // Does nothing if downloadQuizZip has never created a task.
        if (downloadTask!=null){
            downloadTask.cancel();
        }
    }

    public void retryLoadQuiz(){
        mModel.fetchEvaluationDetail()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .retryWhen(new RetryWithDelay(3, 100L, 0L))
                .subscribe(new ErrorHandleSubscriber<BaseJson>(rxErrorHandler) {
                    @Override
                    public void onNext(BaseJson json) {
                        handleResponse(json);
                    }

                    private void handleResponse(BaseJson json){

                    }
                });
    }

    /**
     * AndroidEventBus picks the handler by tag and event type. An EvluationHotOneBean posted with
     * this tag lands here, and a String with the same tag lands in the overload below.
     */
    @Subscriber(tag = "evluation_nextpager")
    public void setNextPager(EvluationHotOneBean bean){
        timber.log.Timber.tag(TAG).d("EvluationHotOneBean开始下一个界面");
        mRootView.onLoadSucceeded();
   }

    /**
     * Handles String events on the same tag; like the overload above, it only logs and calls
     * onLoadSucceeded.
     */
    @Subscriber(tag = "evluation_nextpager")
    public void setNextPager(String text){
        timber.log.Timber.tag(TAG).d("Object开始下一个界面");
        mRootView.onLoadSucceeded();
    }
}
