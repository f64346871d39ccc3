/*
 * Parses a local JSON script into a SpokenFollowListBean and sends a recorded answer for scoring,
 * passing the result to a ScoreCallback. uploadAudio packs the recording into a multipart form,
 * runs the model's request on the IO scheduler and delivers the reply on the main thread. Gson and
 * the error handler are set by SpokenItemRoleChangePresenterInjector after construction, so both
 * methods need injection to have finished first.
 */
package com.brarelio.ai.xjenglish.mvp.presenter.spokenlanguage;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.utils.RxLifecycleUtils;
import com.jess.arms.mvp.BasePresenter;
import com.brarelio.ai.xjenglish.app.utils.DensityUtils;
import com.brarelio.ai.xjenglish.app.utils.FileUtils2;
import com.brarelio.ai.xjenglish.mvp.contract.audioscore.AudioScoreContract.AudioScoreModel;
import com.brarelio.ai.xjenglish.mvp.contract.audioscore.AudioScoreContract.AudioScoreView;
import com.brarelio.ai.xjenglish.mvp.model.entity.AudioScore;
import com.brarelio.ai.xjenglish.mvp.model.entity.SpokenFollowListBean;
import com.brarelio.ai.xjenglish.mvp.ui.activity.spokenlanguage.SpokenItemRoleChangeActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class SpokenItemRoleChangePresenter extends BasePresenter<AudioScoreModel, AudioScoreView> {

    /**
     * These fields are package-private so that the injector in this package can assign them.
     */
    RxErrorHandler errorHandler;
    com.jess.arms.integration.AppManager appManager;
    com.jess.arms.http.imageloader.ImageLoader imageLoader;
    Application application;
    Gson gson;

    public SpokenItemRoleChangePresenter(AudioScoreModel model, AudioScoreView rootView) {
        super(model, rootView);
    }


    /**
     * Logs the full file content before parsing it with the injected Gson.
     */
    public SpokenFollowListBean parseSpokenFollowList(String path) {
        String json = FileUtils2.readFileContent(path);
        timber.log.Timber.tag(TAG).d(json);
        return gson.fromJson(json, SpokenFollowListBean.class);
    }


    public void uploadAudio(String audioPath, String originalContent, SpokenItemRoleChangeActivity.ScoreCallback callback) {

        timber.log.Timber.tag(TAG).d("post上传数据==:" + audioPath + "===单词:" + originalContent);
        File file = new File(audioPath);
        // Only an existing regular file is sent. Anything else reports onError at once, on the
        // caller's thread.
        if (file.exists() && file.isFile()) {
            MultipartBody body = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("sentence", originalContent)
                    .addFormDataPart("type", "2")
                    .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("audio/wav"), file))
                    .build();
            // The request is bound to the view's lifecycle, so if the view ends first the stream
            // is disposed and the callback gets neither onSuccess nor onError.
            mModel.submitAudioScore(body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                    .subscribe(new ErrorHandleSubscriber<AudioScore>(errorHandler) {
                        @Override
                        public void onNext(AudioScore audioScore) {
                            // A score that arrives after the view is gone or its activity has died
                            // is dropped without calling the callback.
                            if (SpokenItemRoleChangePresenter.this.mRootView != null && DensityUtils.isActivityAlive(SpokenItemRoleChangePresenter.this.mRootView.provideActivity())) {
                                System.out.println("===得分==" + audioScore.getScoreProNoAccent());
                                callback.onSuccess(audioScore);
                            }

                        }


                        @Override
                        public void onError(Throwable t) {
                            // The injected error handler sees the throwable before the callback is
                            // told.
                            super.onError(t);
                            callback.onError();
                        }
                    });
        } else {
            if (!file.isFile())
                file.delete();
            callback.onError();
        }
    }


    /**
     * Clears four injected references but leaves gson set.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        this.errorHandler = null;
        this.appManager = null;
        this.imageLoader = null;
        this.application = null;
    }
}
