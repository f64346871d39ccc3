/*
 * Drives the article detail and comment screen. It posts form requests to the model for the
 * article's comments, new comments, comment likes, article collection and a view record, and
 * reports results to the view. Loading the comments is split across three calls that must run in
 * order: loadArticle stores the request stream, prepareTick stores a one-item signal stream, and
 * loadDetailWithTick zips the two. The article response is shown once both streams have emitted.
 * The other requests subscribe at once, run on the IO scheduler and deliver on the main thread.
 * The injected fields are set from outside and cleared in onDestroy.
 */
package com.brarelio.ai.xjenglish.mvp.presenter.iwords;

import android.app.Application;

import com.jess.arms.mvp.BasePresenter;
import com.brarelio.ai.xjenglish.mvp.contract3.WordsCommentContract;
import com.brarelio.ai.xjenglish.mvp.model.entity.ArticleCollectBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson;
import com.brarelio.ai.xjenglish.mvp.model.entity.CommentUserLikeBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.WordsDetailCommentBean;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiFunction;
import io.reactivex.schedulers.Schedulers;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

import okhttp3.MultipartBody;

/**
 * ClassName: WordsDetailPresenter
 * Package: com.brarelio.ai.xjenglish.mvp.presenter.iwords
 */
public class WordsDetailPresenter extends BasePresenter<WordsCommentContract.WordsDetailContractModel,WordsCommentContract.WordsDetailView> {

    /**
     * Package-private so that a class in this package can set it after construction. Each
     * ErrorHandleSubscriber built here receives it.
     */
    RxErrorHandler errorHandler;
    com.jess.arms.integration.AppManager appManager;
    Application application;
    com.jess.arms.http.imageloader.ImageLoader imageLoader;

    /**
     * Set by loadArticle and read by loadDetailWithTick, and null until loadArticle runs. Because
     * the field has a raw type, the compiler does not check the element type the zip expects.
     */
    private Observable articleObservable;

    /**
     * Set by prepareTick and read by loadDetailWithTick. Each subscription to it emits the single
     * string "1" and then completes.
     */
    private Observable tickObservable;

    public WordsDetailPresenter(WordsCommentContract.WordsDetailContractModel model, WordsCommentContract.WordsDetailView view) {
        super(model,view);

    }

    /**
     * 加载文章详情
     */
    public void loadArticle(String articleId){
        // articleId is the only form field of the comments request.
        MultipartBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("articleId",articleId)
                .build();
        // This only builds and stores the stream; nothing is subscribed until loadDetailWithTick
        // runs, and every run there subscribes to the model's stream anew. The lifecycle compose
        // is part of the stored chain, so the zipped result also stops once the view's lifecycle
        // ends.
        articleObservable = mModel.getWordsComments(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(com.jess.arms.utils.RxLifecycleUtils.bindToLifecycle(mRootView));
    }

    /**
     * 发表评论
     */
    public void postComment(String articleId,String content){
       MultipartBody body = new MultipartBody.Builder()
               .setType(MultipartBody.FORM)
               .addFormDataPart("articleId",articleId)
               .addFormDataPart("content",content)
               .build();
        // The form carries articleId and content. A successful reply's data goes to
        // showCommentReply, and an unsuccessful one makes no view call.
        mModel.getCommentReplies(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(com.jess.arms.utils.RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseJson<WordsDetailCommentBean.CommentInfoBean>>(errorHandler) {
                    @Override
                    public void onNext(BaseJson<WordsDetailCommentBean.CommentInfoBean> commentBeanBaseJson) {
                        handleResult(commentBeanBaseJson);
                    }

                    @Override
                    public void onError(Throwable t) {
                        // A stream failure while posting calls onCommentRemoved.
                        mRootView.onCommentRemoved();
                    }

                    private void handleResult(BaseJson<WordsDetailCommentBean.CommentInfoBean> commentBeanBaseJson ){
                        if (commentBeanBaseJson.isSuccess()){
                            mRootView.showCommentReply(commentBeanBaseJson.getData());
                        }
                    }
                });
    }

    /**
     * 评论点赞
     */
    public void likeComment(String id,String style,int position){
        // The comment id goes out as commentId and style as type. position is not sent; it is
        // captured and passed back to showCommentLike together with the data.
        MultipartBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("commentId",id)
                .addFormDataPart("type",style)
                .build();

        mModel.likeComment(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(com.jess.arms.utils.RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseJson<CommentUserLikeBean>>(errorHandler) {
                    @Override
                    public void onNext(BaseJson<CommentUserLikeBean> commentUserLikeBeanBaseJson) {
                        handleResult(commentUserLikeBeanBaseJson);
                    }

                    @Override
                    public void onError(Throwable t) {
                        // Stream failures go to onCommentError, while an unsuccessful response
                        // makes no view call.
                        mRootView.onCommentError();
                    }

                    private void handleResult(BaseJson<CommentUserLikeBean> commentUserLikeBeanBaseJson){
                        if (commentUserLikeBeanBaseJson.isSuccess()){
                            mRootView.showCommentLike(commentUserLikeBeanBaseJson.getData(),position);
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        // Only the four injected references are cleared. articleObservable and tickObservable keep
        // their values.
        super.onDestroy();
        this.errorHandler = null;
        this.appManager = null;
        this.imageLoader = null;
        this.application = null;
    }

    /**
     * 提交文章id，不处理返回结果
     */
    public void recordArticleView(String articleId){
        // Sends articleId through the model's postComment call and ignores the response.
        MultipartBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("articleId",articleId)
                .build();
        // This chain has no lifecycle compose, so it is not disposed when the view ends. onNext
        // leads to an empty handleResult and onError does nothing, so the view never hears about
        // this request.
        mModel.postComment(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandleSubscriber<BaseJson>(errorHandler) {
                    @Override
                    public void onNext(BaseJson baseJson) {
                        handleResult(baseJson);
                    }

                    @Override
                    public void onError(Throwable t) {

                    }

                    private void handleResult(BaseJson baseJson){

                    }
                });
    }


    /**
     * 文章收藏
     */
    public void collectArticle(String articleId,String style){
        // The form is made of articleId and style, sent as type. A successful response goes to
        // showArticleCollect, and a stream failure calls onCommentsEmpty.
        MultipartBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("articleId",articleId)
                .addFormDataPart("type",style)
                .build();
        mModel.collectArticle(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(com.jess.arms.utils.RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseJson<ArticleCollectBean>>(errorHandler) {
                    @Override
                    public void onNext(BaseJson<ArticleCollectBean> articleCollectBeanBaseJson) {
                        handleResult(articleCollectBeanBaseJson);
                    }

                    @Override
                    public void onError(Throwable t) {
                        mRootView.onCommentsEmpty();
                    }

                    private void handleResult(BaseJson<ArticleCollectBean> articleCollectBeanBaseJson){
                        if (articleCollectBeanBaseJson.isSuccess()){
                            mRootView.showArticleCollect(articleCollectBeanBaseJson.getData());
                        }
                    }
                });
    }


    /**
     * 创建只发射一次的信号
     */
    public void prepareTick(){
        // Observable.create runs the subscribe block for each subscriber, so every subscription to
        // the stored stream emits "1" once and completes. Like the article request, it is
        // subscribed on IO and observed on the main thread.
        tickObservable = Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                emitter.onNext("1");
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
    /**
     * 合并文章请求与信号，展示请求结果
     */
    public void loadDetailWithTick(){
        // Precondition: loadArticle and prepareTick must both have run, because zip receives the
        // two stored fields. zip pairs the article response with the single "1", and the
        // BiFunction drops the string, so at most one article response reaches onNext. Example: if
        // the tick emits "1" first, zip holds it until the article response arrives and then emits
        // that response once. The tick's completion does not end the zip while "1" is still
        // waiting to be paired.
        Observable.zip(articleObservable, tickObservable, new BiFunction<BaseJson<WordsDetailCommentBean>, String, BaseJson<WordsDetailCommentBean>>() {
            @Override
            public BaseJson<WordsDetailCommentBean> apply(BaseJson<WordsDetailCommentBean> commentBeanBaseJson, String s) throws Exception {
                return commentBeanBaseJson;
            }
        }).subscribe(new ErrorHandleSubscriber<BaseJson<WordsDetailCommentBean>>(errorHandler) {
            @Override
            public void onNext(BaseJson<WordsDetailCommentBean> commentBeanBaseJson) {
                handleResult(commentBeanBaseJson);
            }

            @Override
            public void onError(Throwable t) {
                // A failure in either source ends here and calls onCommentAdded.
                mRootView.onCommentAdded();

            }

            private void handleResult(BaseJson<WordsDetailCommentBean> commentBeanBaseJson){
                 // Logs a fixed marker under the presenter's TAG for every response, before the
                 // success check.
                 timber.log.Timber.tag(WordsDetailPresenter.this.TAG).d("========輸出结果=========]");
                 // Only a successful response's data reaches showWordsComments; otherwise the view
                 // is left unchanged.
                 if (commentBeanBaseJson.isSuccess()){
                     mRootView.showWordsComments(commentBeanBaseJson.getData());
                 }
            }
        });
    }

}
