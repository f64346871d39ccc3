/*
 * Serves the word view of a course part with two lookups: submitWordText posts a sentence id and
 * its text to fetch a description, and loadWordLikeStatus fetches the like status for a sentence
 * id. Both run on the io scheduler, deliver on the main thread, are bound to the view lifecycle
 * and act only on successful replies.
 */
package com.brarelio.ai.xjenglish.mvp.presenter.systemcourse;

import android.app.Application;

import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;
import com.jess.arms.mvp.BasePresenter;
import com.brarelio.ai.xjenglish.mvp.contract.systemcourse.CourseWordContract;
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson;
import com.brarelio.ai.xjenglish.mvp.model.entity.CourseWordDescBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.PartWordLikeBean;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

import okhttp3.MultipartBody;

public class CoursePartOneFPresenter extends BasePresenter<CourseWordContract.WordModel, CourseWordContract.WordView> {
    RxErrorHandler errorHandler;
    AppManager appManager;
    ImageLoader imageLoader;
    Application application;

    public CoursePartOneFPresenter(CourseWordContract.WordModel model, CourseWordContract.WordView rootView) {
        super(model, rootView);
    }


    /**
     * position is not sent to the server; it is carried through to showWordDesc so the view can
     * place the asynchronous reply at the item that asked for it.
     */
    public void submitWordText(final int position, String sentenceId, String sentence) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        MultipartBody multipartBody = builder.setType(MultipartBody.FORM)
                .addFormDataPart("sentenceId", sentenceId)
                .addFormDataPart("text", sentence)
                .build();
        mModel.loadWordDesc(multipartBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(com.jess.arms.utils.RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseJson<CourseWordDescBean>>(errorHandler) {
                    @Override
                    public void onNext(BaseJson<CourseWordDescBean> courseWordDescBeanBaseJson) {
                        if (courseWordDescBeanBaseJson.isSuccess()) {
                            mRootView.showWordDesc(position, courseWordDescBeanBaseJson.getData());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }


    /**
     * Passes the returned status to toggleLoading. Unsuccessful replies leave the view untouched,
     * and errors go only to the error handler.
     */
    public void loadWordLikeStatus(String sentenceId) {
        mModel.loadWordLike(sentenceId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(com.jess.arms.utils.RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseJson<PartWordLikeBean>>(errorHandler) {
                    @Override
                    public void onNext(BaseJson<PartWordLikeBean> wordLikeBeanBaseJson) {
                        if (wordLikeBeanBaseJson.isSuccess()) {
                            PartWordLikeBean likeBean = wordLikeBeanBaseJson.getData();
                            boolean likeStatus = likeBean.isStatus();
                            mRootView.toggleLoading(likeStatus);
                        }

                    }
                });
    }

}
