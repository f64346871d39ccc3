/*
 * Word-detail network data: loading comments, liking a comment, fetching a comment-info reply,
 * collecting an article and a final body-posting call. Every method takes a caller-built
 * RequestBody, gets SpokenLanguageService from the repository manager, calls one endpoint right
 * away and returns its Observable through an identity flatMap. The gson and application fields are
 * set after construction by WordsDetailModelMembersInjector and cleared in onDestroy. Calls are
 * independent of one another, so they can be made in any order.
 */
package com.brarelio.ai.xjenglish.mvp.model.iwords;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.mvp.BaseModel;
import com.brarelio.ai.xjenglish.mvp.contract3.WordsCommentContract;
import com.brarelio.ai.xjenglish.mvp.model.api.service.SpokenLanguageService;
import com.brarelio.ai.xjenglish.mvp.model.entity.ArticleCollectBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson;
import com.brarelio.ai.xjenglish.mvp.model.entity.CommentUserLikeBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.WordsDetailCommentBean;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import okhttp3.RequestBody;

public class WordsDetailModel extends BaseModel implements WordsCommentContract.WordsDetailContractModel{
    /**
     * Package-private so WordsDetailModelMembersInjector can assign it; null once onDestroy has
     * run.
     */
    Gson gson;
    Application application;
    public WordsDetailModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    @Override
    public Observable<BaseJson<WordsDetailCommentBean>> getWordsComments(RequestBody requestBody) {
        // The body goes unchanged to getWordsCommentData. Flattening the just-wrapped Observable
        // with an identity function means subscribers see exactly the service Observable's items
        // and errors.
        return Observable.just(mRepositoryManager.obtainRetrofitService(SpokenLanguageService.class)
                .getWordsCommentData(requestBody))
                .flatMap(new Function<Observable<BaseJson<WordsDetailCommentBean>>, ObservableSource<BaseJson<WordsDetailCommentBean>>>() {
                    @Override
                    public ObservableSource<BaseJson<WordsDetailCommentBean>> apply(Observable<BaseJson<WordsDetailCommentBean>> baseJsonObservable) throws Exception {
                        return baseJsonObservable;
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The base class cleanup runs before both injected references are released.
        this.gson = null;
        this.application = null;
    }

    @Override
    public Observable<BaseJson<CommentUserLikeBean>> likeComment(RequestBody requestBody) {
        // Posts the body to getUserLike. The reply is typed as CommentUserLikeBean, and the
        // pass-through is the same as in getWordsComments.
        return Observable.just(mRepositoryManager.obtainRetrofitService(SpokenLanguageService.class)
                .getUserLike(requestBody))
                .flatMap(new Function<Observable<BaseJson<CommentUserLikeBean>>, ObservableSource<BaseJson<CommentUserLikeBean>>>() {
                    @Override
                    public ObservableSource<BaseJson<CommentUserLikeBean>> apply(Observable<BaseJson<CommentUserLikeBean>> commentUserLikeBeanObservable) throws Exception {
                        return commentUserLikeBeanObservable;
                    }
                });
    }

    @Override
    public Observable<BaseJson<WordsDetailCommentBean.CommentInfoBean>> getCommentReplies(RequestBody requestBody) {
        // Although named for replies, this sends the body to the service's getCreateComment
        // method. Its reply is typed as a single WordsDetailCommentBean.CommentInfoBean, not a
        // full WordsDetailCommentBean.
        return Observable.just(mRepositoryManager.obtainRetrofitService(SpokenLanguageService.class)
                .getCreateComment(requestBody))
                .flatMap(new Function<Observable<BaseJson<WordsDetailCommentBean.CommentInfoBean>>, ObservableSource<BaseJson<WordsDetailCommentBean.CommentInfoBean>>>() {
                    @Override
                    public ObservableSource<BaseJson<WordsDetailCommentBean.CommentInfoBean>> apply(Observable<BaseJson<WordsDetailCommentBean.CommentInfoBean>> baseJsonObservable) throws Exception {
                        return baseJsonObservable;
                    }
                });
    }

    @Override
    public Observable<BaseJson<ArticleCollectBean>> collectArticle(RequestBody requestBody) {
        // Posts the body to getArticleCollectInfo and exposes the reply as ArticleCollectBean,
        // with no change along the way.
        return Observable.just(mRepositoryManager.obtainRetrofitService(SpokenLanguageService.class)
                .getArticleCollectInfo(requestBody))
                .flatMap(new Function<Observable<BaseJson<ArticleCollectBean>>, ObservableSource<BaseJson<ArticleCollectBean>>>() {
                    @Override
                    public ObservableSource<BaseJson<ArticleCollectBean>> apply(Observable<BaseJson<ArticleCollectBean>> baseJsonObservable) throws Exception {
                        return baseJsonObservable;
                    }
                });
    }

    @Override
    public Observable<BaseJson> postComment(RequestBody requestBody) {
        // This sends the body through the service's getArticleShareCount method. The raw BaseJson
        // reply carries no typed payload, so callers can only use its wrapper fields.
        return Observable.just(mRepositoryManager.obtainRetrofitService(SpokenLanguageService.class)
                .getArticleShareCount(requestBody))
                .flatMap(new Function<Observable<BaseJson>, ObservableSource<BaseJson>>() {
                    @Override
                    public ObservableSource<BaseJson> apply(Observable<BaseJson> baseJsonObservable) throws Exception {
                        return baseJsonObservable;
                    }
                });
    }
}
