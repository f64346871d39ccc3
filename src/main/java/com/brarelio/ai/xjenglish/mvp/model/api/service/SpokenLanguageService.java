package com.brarelio.ai.xjenglish.mvp.model.api.service;

import com.brarelio.ai.xjenglish.mvp.model.entity.ArticleCollectBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson;
import com.brarelio.ai.xjenglish.mvp.model.entity.CommentUserLikeBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.ListenBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.ListenDetailBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.SpokenItemListBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.WordsCardBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.WordsCollectNumberBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.WordsCollectionBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.WordsDetailCommentBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.WordsItemBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.WordsListTypeBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.WordsNoteBean;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * 口语、词汇、听力文章 相关网络服务
 */

public interface SpokenLanguageService {


    /**
     * 获取口语五大话题列表数据
     *
     * @return
     */
    @GET("getConvList")
    Observable<BaseJson<SpokenItemListBean>> getListData();


    /**
     * 获取口语作文对话详情
     *
     * @param body
     * @return
     */
    @POST("getIWordsDetail")
    Observable<BaseJson<WordsItemBean>> getWordsListData(@Body RequestBody body);

    /**
     * 获取口语作文词汇卡片详情
     *
     * @param body
     * @return
     */
    @POST("getIWordsDetail")
    Observable<BaseJson<WordsCardBean>> getWordsCardData(@Body RequestBody body);

    /**
     * 获取口语作文词汇卡片详情下的用户评论列表
     *
     * @param body
     * @return
     */
    @POST("getCommentShow")
    Observable<BaseJson<WordsDetailCommentBean>> getWordsCommentData(@Body RequestBody body);


    /**
     * 创建用户评论
     *
     * @param body
     * @return
     */
    @POST("createArticleComment")
    Observable<BaseJson<WordsDetailCommentBean.CommentInfoBean>> getCreateComment(@Body RequestBody body);

    /**
     * 点赞用户评论
     *
     * @param body
     * @return
     */
    @POST("getUserLike")
    Observable<BaseJson<CommentUserLikeBean>> getUserLike(@Body RequestBody body);

    /**
     * 获取口语记单词分类列表
     *
     * @return
     */
    @GET("getIWordsList")
    Observable<BaseJson<WordsListTypeBean>> getWordsTypeList();

    /**
     * 记单词combine文章点击分享，需要增加收藏数
     *
     * @param body
     * @return
     */
    @POST("getWordsShareCount")
    Observable<BaseJson<WordsCollectNumberBean>> getWordsCollectNumber(@Body RequestBody body);


    /**
     * combine文章点击分享，需要增加分享数
     *
     * @param body
     * @return
     */
    @POST("getArticleShareCount")
    Observable<BaseJson> getArticleShareCount(@Body RequestBody body);

    /**
     * 词汇收藏列表
     *
     * @param body
     * @return
     */
    @POST("getCollectWords")
    Observable<BaseJson<WordsCollectionBean>> getWordsCollectInfo(@Body RequestBody body);

    /**
     * 文章收藏列表
     *
     * @param body
     * @return
     */
    @POST("getCollectArticle")
    Observable<BaseJson<ArticleCollectBean>> getArticleCollectInfo(@Body RequestBody body);

    /*
     * 查看口语对话
     * */

    @GET("increaseConversationWatchCount/{id}")
    Observable<BaseJson> reportWatchCount(@Path("id") String id);


    /*
    * 查看听力文章
    * */

    @GET("increaseListeningWatchCount/{id}")
    Observable<BaseJson<Object>> increaseListeningWatchCount(@Path("id") String id);

    /*
     * 获取听力文章列表
     * */

    @GET("getListeningList")
    Observable<BaseJson<ListenBean>> getListenListData();

    /*
     *
     * 获取音频播放资源 文章id
     * */
    @GET("getListeningById/{id}")
    Observable<BaseJson<ListenDetailBean>> getMusicData(@Path("id") String id);

    /*
     *
     * 用户记单词笔记列表
     * */
    @GET("getUserWordBookInfo/a")
    Observable<BaseJson<WordsNoteBean>> getWordsNoteListData();
}
