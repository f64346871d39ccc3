/*
 * Drives an IELTS vocabulary screen by turning each user step into one server request and routing
 * the reply to the view. Every public method builds an id argument or a multipart form and calls
 * one model method. The request runs on the io scheduler and is observed on the Android main
 * thread, tied to the view's lifecycle. The reply's BaseJson envelope is unwrapped and most
 * replies are split by isSuccess() into a show* callback or onLoadFailed(). The methods share only
 * the inherited mModel and mRootView and the errorHandler field, and need no call order among
 * themselves.
 */
package com.brarelio.ai.xjenglish.mvp.presenter.ielts;

import android.app.Application;
import android.util.Log;

import com.jess.arms.mvp.BasePresenter;
import com.brarelio.ai.xjenglish.mvp.ielts.IeltsTestContract;
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson;
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsShareBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsTestBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsWordDetailBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsWordDetailNewBean;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

import okhttp3.MultipartBody;

/**
 * Description:雅思词汇记忆界面
 */
public class IeltsWordsHomePresenter extends BasePresenter<IeltsTestContract.Model, IeltsTestContract.View2> {
    /**
     * Passed to every ErrorHandleSubscriber created below and read at the moment each request
     * subscribes, so each request uses whatever value the field holds then.
     */
    RxErrorHandler errorHandler;
    com.jess.arms.integration.AppManager appManager;
    com.jess.arms.http.imageloader.ImageLoader imageLoader;
    Application application;

    /**
     * Only forwards model and view to BasePresenter, which exposes them as the mModel and
     * mRootView used by every method here.
     */
    public IeltsWordsHomePresenter(IeltsTestContract.Model model, IeltsTestContract.View2 rootView) {
        super(model, rootView);
    }

    /**
     * Requests a test by book id alone, with no form body. A successful reply goes to showTest,
     * the same callback loadTest() uses, so the view cannot tell which of the two requests
     * produced the data.
     */
    public void loadPracticeTest(int userIeltsBookId) {
        mModel.fetchTest(userIeltsBookId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(com.jess.arms.utils.RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseJson<IeltsTestBean>>(errorHandler) {
                    @Override
                    public void onNext(BaseJson<IeltsTestBean> testJson) {
                        handleResult(testJson);
                    }

                    // Replaces the base onError rather than extending it, so the failure reaches
                    // only the view and is not passed to the RxErrorHandler.
                    @Override
                    public void onError(Throwable t) {
                        mRootView.onLoadFailed();
                    }

                    // A reply whose isSuccess() is false is reported exactly like a network error.
                    public void handleResult(BaseJson<IeltsTestBean> baseJson) {
                        if (baseJson.isSuccess()) {
                            mRootView.showTest(baseJson.getData());
                        } else {
                            mRootView.onLoadFailed();
                        }
                    }
                });
    }

    /**
     * Sends the user's choices for one word and shows the detailed word that comes back. Integers
     * become text by concatenation, so wordId 305 is sent as "305". background and meanings go in
     * unchanged as firstLevelChoice and secondLevelChoice.
     */
    public void submitAnswer(int userIeltsBookId, int wordId, int type, String background, String meanings) {
        // Debug output only; the two choice strings are not logged.
        Log.d("======", "======bookid=" + userIeltsBookId + "====wordid=" + wordId + "====type=" + type);
        MultipartBody multipartBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("userIeltsBookId", "" + userIeltsBookId)
                .addFormDataPart("wordId", "" + wordId)
                .addFormDataPart("type", "" + type)
                .addFormDataPart("firstLevelChoice", background)
                .addFormDataPart("secondLevelChoice", meanings)
                .build();
        // The reply is displayed through showWordDetail, the same callback reportWordAction()
        // uses.
        mModel.fetchWordDetailExtra(multipartBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(com.jess.arms.utils.RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseJson<IeltsWordDetailNewBean>>(errorHandler) {
                    // Calls super first so the RxErrorHandler processes the error, then tells the
                    // view. Global handling therefore runs before onLoadFailed().
                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        mRootView.onLoadFailed();
                    }

                    @Override
                    public void onNext(BaseJson<IeltsWordDetailNewBean> detailBeanBaseJson) {
                        handleResult(detailBeanBaseJson);
                    }

                    public void handleResult(BaseJson<IeltsWordDetailNewBean> baseJson) {
                        if (baseJson.isSuccess()) {
                            mRootView.showWordDetail(baseJson.getData());
                        } else {
                            mRootView.onLoadFailed();
                        }
                    }
                });
    }


    /**
     * Fetches the word the user is currently on for this book. Unlike loadPracticeTest, its
     * onError keeps the global error handling.
     */
    public void loadCurrentWord(int userIeltsBookId) {
        mModel.fetchCurrentWord(userIeltsBookId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(com.jess.arms.utils.RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseJson<IeltsWordDetailBean.CurrentWordBean>>(errorHandler) {

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        mRootView.onLoadFailed();
                    }

                    @Override
                    public void onNext(BaseJson<IeltsWordDetailBean.CurrentWordBean> baseJson) {
                        handleResult(baseJson);
                    }

                    public void handleResult(BaseJson<IeltsWordDetailBean.CurrentWordBean> baseJson) {
                        if (baseJson.isSuccess()) {
                            mRootView.showCurrentWord(baseJson.getData());
                        } else {
                            mRootView.onLoadFailed();
                        }
                    }
                });
    }

    /**
     * Fetches test results filtered by date and word type. The book id is converted with
     * Integer.toString, so 7 becomes "7". date and ieltsWordType are passed as given, so a null is
     * not turned into the text "null" as it is by the "" + date used in recordCorrectness.
     */
    public void loadTest(int userIeltsBookId, String date, String ieltsWordType) {
        MultipartBody multipartBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("userIeltsBookId", Integer.toString(userIeltsBookId))
                .addFormDataPart("date", date)
                .addFormDataPart("wordType", ieltsWordType)
                .build();
        mModel.fetchTestResult(multipartBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(com.jess.arms.utils.RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseJson<IeltsTestBean>>(errorHandler) {
                    @Override
                    public void onNext(BaseJson<IeltsTestBean> testJson) {
                        handleResult(testJson);
                    }

                    // Like loadPracticeTest, this skips super.onError, so errors reach only the
                    // view.
                    @Override
                    public void onError(Throwable t) {
                        mRootView.onLoadFailed();
                    }

                    public void handleResult(BaseJson<IeltsTestBean> baseJson) {
                        if (baseJson.isSuccess()) {
                            mRootView.showTest(baseJson.getData());
                        } else {
                            mRootView.onLoadFailed();
                        }
                    }
                });
    }

    /**
     * Records whether the user answered one word correctly. isCorrect is sent as the text "true"
     * or "false". The "" + date concatenation turns a null date into "null" instead of leaving it
     * null.
     */
    public void recordCorrectness(int userIeltsBookId, int wordId, boolean isCorrect, String date) {
        MultipartBody multipartBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("userIeltsBookId", "" + userIeltsBookId)
                .addFormDataPart("wordId", "" + wordId)
                .addFormDataPart("isCorrect", "" + isCorrect)
                .addFormDataPart("date", "" + date)
                .build();
        mModel.submitTest(multipartBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(com.jess.arms.utils.RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseJson>(errorHandler) {
                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        mRootView.onLoadFailed();
                    }

                    @Override
                    public void onNext(BaseJson baseJson) {
                        handleResult(baseJson);
                    }

                    // A successful reply needs no view update; only a rejected one is reported, so
                    // the view gets no confirmation that the record was saved.
                    public void handleResult(BaseJson baseJson) {
                        if (!baseJson.isSuccess()) {
                            mRootView.onLoadFailed();
                        }
                    }
                });
    }

    /**
     * Posts a form whose single field, wordId, carries the argument value. This is the only method
     * that reports success through onSubmitDone().
     */
    public void markWordLearned(int userIeltsBookId) {
        MultipartBody multipartBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("wordId", "" + userIeltsBookId)
                .build();
        mModel.submitShare(multipartBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(com.jess.arms.utils.RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseJson>(errorHandler) {
                    // Errors skip super.onError and reach only the view.
                    @Override
                    public void onError(Throwable t) {
                        mRootView.onLoadFailed();
                    }

                    @Override
                    public void onNext(BaseJson baseJson) {
                        handleResult(baseJson);
                    }

                    public void handleResult(BaseJson baseJson) {
                        if (baseJson.isSuccess()) {
                            mRootView.onSubmitDone();
                        } else {
                            mRootView.onLoadFailed();
                        }
                    }
                });
    }

    /**
     * Reports a user action on the current word and shows the word detail the server returns for
     * it. The form names differ from submitAnswer: the word id goes as currentWordId and the type
     * as actionType. The two requests are therefore not interchangeable, even though both feed
     * showWordDetail.
     */
    public void reportWordAction(int userIeltsBookId, int wordId, int type, String date, String ieltsWordType) {
        // Debug log of the ids, the type and the word type; the date is not logged.
        Log.d("======", "======bookid=" + userIeltsBookId + "====wordid=" + wordId + "====type=" + type + "====wordType=" + ieltsWordType);
        MultipartBody multipartBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("userIeltsBookId", "" + userIeltsBookId)
                .addFormDataPart("currentWordId", "" + wordId)
                .addFormDataPart("actionType", "" + type)
                .addFormDataPart("date", "" + date)
                .addFormDataPart("wordType", "" + ieltsWordType)
                .build();
        mModel.fetchWordDetailAlt(multipartBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(com.jess.arms.utils.RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseJson<IeltsWordDetailNewBean>>(errorHandler) {
                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        mRootView.onLoadFailed();
                    }

                    @Override
                    public void onNext(BaseJson<IeltsWordDetailNewBean> newBeanBaseJson) {
                        handleResult(newBeanBaseJson);
                    }

                    public void handleResult(BaseJson<IeltsWordDetailNewBean> baseJson) {
                        if (baseJson.isSuccess()) {
                            mRootView.showWordDetail(baseJson.getData());
                        } else {
                            mRootView.onLoadFailed();
                        }
                    }
                });
    }


    /**
     * Loads share data for a book by id. Both failure paths are silent: a network error is
     * swallowed and an unsuccessful reply is ignored. The view is called only when data arrives.
     */
    public void loadShareInfo(int userIeltsBookId) {
        mModel.fetchShare(userIeltsBookId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(com.jess.arms.utils.RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseJson<IeltsShareBean>>(errorHandler) {
                    // Overriding with an empty body keeps the error from reaching both the
                    // RxErrorHandler and the view.
                    @Override
                    public void onError(Throwable t) {
                    }

                    @Override
                    public void onNext(BaseJson<IeltsShareBean> shareBeanBaseJson) {
                        handleResult(shareBeanBaseJson);
                    }

                    public void handleResult(BaseJson<IeltsShareBean> baseJson) {
                        if (baseJson.isSuccess()) {
                            mRootView.showShare(baseJson.getData());
                        }
                    }
                });
    }

    /**
     * Sends the book id as a form field and shows the result through showShareResult, a different
     * callback from the showShare that loadShareInfo uses. Unlike loadShareInfo, failures here
     * reach onLoadFailed().
     */
    public void loadBookShare(int userIeltsBookId) {
        MultipartBody multipartBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("userIeltsBookId", Integer.toString(userIeltsBookId))
                .build();
        mModel.fetchShareResult(multipartBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(com.jess.arms.utils.RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseJson<IeltsShareBean>>(errorHandler) {
                    // There is no super call, so the RxErrorHandler is not involved.
                    @Override
                    public void onError(Throwable t) {
                        mRootView.onLoadFailed();
                    }

                    @Override
                    public void onNext(BaseJson<IeltsShareBean> testJson) {
                        handleResult(testJson);
                    }

                    public void handleResult(BaseJson<IeltsShareBean> baseJson) {
                        if (baseJson.isSuccess()) {
                            mRootView.showShareResult(baseJson.getData());
                        } else {
                            mRootView.onLoadFailed();
                        }
                    }
                });
    }

    // Releases the injected dependencies
    @Override
    public void onDestroy() {
        // Runs the base class teardown before the fields below are cleared.
        super.onDestroy();
        // These are cleared after super.onDestroy(). Any request started after this point hands a null
        // errorHandler to its subscriber.
        this.errorHandler = null;
        this.appManager = null;
        this.imageLoader = null;
        this.application = null;
    }
}
