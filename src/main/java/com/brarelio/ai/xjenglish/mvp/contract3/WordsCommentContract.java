/*
 * Defines the comment flow for a word detail screen. The model has five RxJava calls, each taking
 * an OkHttp RequestBody and returning a BaseJson. The view receives list, like, reply and
 * article-collect results, plus added, removed, empty and error callbacks.
 */
package com.brarelio.ai.xjenglish.mvp.contract3;

import com.jess.arms.mvp.IModel;
import com.jess.arms.mvp.IView;
import com.brarelio.ai.xjenglish.mvp.model.entity.ArticleCollectBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson;
import com.brarelio.ai.xjenglish.mvp.model.entity.CommentUserLikeBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.WordsDetailCommentBean;

import io.reactivex.Observable;

import okhttp3.RequestBody;

public interface WordsCommentContract {
  interface WordsDetailView extends IView {
    void showArticleCollect(ArticleCollectBean data);

    void showCommentLike(CommentUserLikeBean data, int position);

    void showCommentReply(WordsDetailCommentBean.CommentInfoBean data);

    void showWordsComments(WordsDetailCommentBean data);

    void onCommentAdded();

    void onCommentRemoved();

    void onCommentsEmpty();

    void onCommentError();
  }


  interface WordsDetailContractModel extends IModel {

    Observable<BaseJson<WordsDetailCommentBean>> getWordsComments(RequestBody common);

    Observable<BaseJson<CommentUserLikeBean>> likeComment(RequestBody common);

    /**
     * Yields a single CommentInfoBean nested in WordsDetailCommentBean, the same type
     * showCommentReply accepts.
     */
    Observable<BaseJson<WordsDetailCommentBean.CommentInfoBean>> getCommentReplies(
          RequestBody common);

    Observable<BaseJson<ArticleCollectBean>> collectArticle(RequestBody body);

    /**
     * BaseJson here has no type argument, so unlike the other model calls no typed payload comes
     * back.
     */
    Observable<BaseJson> postComment(RequestBody common);

  }
}
