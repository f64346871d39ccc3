/*
 * Declares the HTTP endpoints that the app's IELTS features call, with one interface method per
 * request. They cover speaking-question practice, actions on other users' answers (likes, reports,
 * thinking notes), the season and daily practice plan, vocabulary books and word tests, short
 * quizzes, and recorded mock exams. A Retrofit instance turns the interface into a working client.
 * Each method returns an RxJava Observable of a BaseJson envelope, and the type argument is the
 * bean that holds the payload. Audio for mock exams, AI-course exams and quizzes goes to its own
 * hosts and ports. The start and end calls for those exams use relative paths on the base service,
 * so one exam session touches more than one host.
 */
package com.brarelio.ai.xjenglish.mvp.model.api.service;

import com.brarelio.ai.xjenglish.mvp.model.entity.AiCourseWordBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.AnswerSelfLikeRecordBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson;
import com.brarelio.ai.xjenglish.mvp.model.entity.BuyIeltsJiJingBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsAdviceBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsAnswerHistoryBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsExamChoiceBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsExamLast;
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsExamStartV2Bean;
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsExamUploadResultBeanData;
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsHistoryMonthBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsHomeBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsHomeworkReturnInfo;
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsJJAnsBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsJJHomeworkQuestBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsJJPlanListBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsJiJingHomeBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsJiJingItemBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsKeyKingCreateQuestionListBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsKeyKingQuestionListInfoBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsLikeStatusBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsLittleTestInfoBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsLittleTestScoreInfoBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsLittleTestUploadDoneBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsLittleTestUploadResultBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsNChannelKeyKingPlanBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsOtherAnswerBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsPlanDailySettingBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsPlanErrPracQuesInfoBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsPlanErrPracQuesUploadAnswerBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsPlanHistoryListBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsPlanHistoryNewBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsPlanPracQuesThemeInfoBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsPlanSeasonCountBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsPractiseQuestion;
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsPractiseReturnInfo;
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsQuestionData;
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsReportBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsReviewBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsScoreDescBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsShareBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsStartBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsTestBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsTopicOverviewBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsVocabularyOriginBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsWordBookBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsWordChangeBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsWordDetailBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsWordDetailNewBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsWordListBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsWordSelectInfoContainerBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsWordVocabularyListBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsWordsPlanListBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsWordsSignInBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.WordTestDaysBean;

import io.reactivex.Observable;

import java.util.ArrayList;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface IeltsService {
    //获取雅思答题历史列表
    @POST("https://api.example/services/ieltsJijing/v1/ielts/getSelfIeltsQuesAnswerHistory")
    Observable<BaseJson<IeltsAnswerHistoryBean>> getSelfIeltsQuesAnswerHistory(@Body RequestBody info);

    //获取下一道雅思问题
    @POST("https://api.example/services/ieltsJijing/v1/ielts/getNextQuestionByPartTheme")
    Observable<BaseJson<IeltsQuestionData>> getNextQuestionByPartTheme(@Body RequestBody info);

    //雅思首页接口
    @GET("getIeltsJijingMainPageInfo")
    Observable<BaseJson<IeltsHomeBean>> getIeltsJijingMainPageInfo();

    //雅思集晶成绩周报
    @GET("v3/getIeltsInfo")
    Observable<BaseJson<IeltsScoreDescBean>> getIeltsScoreDesc();

    //雅思集晶首页
    @POST("https://api.example/services/ieltsJijing/v1/ielts/getIeltsJijingThemeInfo")
    Observable<BaseJson<IeltsJiJingHomeBean>> getIeltsJiJingHome(@Body RequestBody info);

    //搜索雅思集晶
    @POST("https://api.example/services/ieltsJijing/v1/ielts/searchJijingQuestionsByKeywords")
    Observable<BaseJson<IeltsJiJingHomeBean>> getIeltsJiJingSearch(@Body RequestBody info);


    //刷新推荐题
    @GET("refreshRecommendThemes/{partNumber}")
    Observable<BaseJson<IeltsPractiseReturnInfo>> refreshRecommendThemes(@Path("partNumber") String part);

    //刷新首页题目
    @POST("refreshMainPageInfo")
    Observable<BaseJson<ArrayList<IeltsPractiseQuestion>>> refreshMainPageInfo(@Body RequestBody info);

    //买集晶半年，所需信息
    @GET("https://api.example/services/ieltsPlan/v1/ielts/getIeltsPayInfo")
    Observable<BaseJson<BuyIeltsJiJingBean>> getIeltsJiJingMess();

    //获取雅思集晶Item题目信息
    @POST("https://api.example/services/ieltsJijing/v1/ielts/getUserThemeFinishedCount")
    Observable<BaseJson<IeltsJiJingItemBean>> getIeltsJiJingItem(@Body RequestBody info);

    //  通过params参数来验证答疑券是否能使用并兑换
    @POST("https://api.example/services/ieltsPlan/v1/ielts/jijingZeroPay")
    Observable<BaseJson>getjijingZeroPay(@Body RequestBody params);

    //雅思集晶获取搜索题库单个题目
    @POST("https://api.example/services/ieltsJijing/v1/ielts/getIeltsTopicOverview")
    Observable<BaseJson<IeltsTopicOverviewBean>> getIeltsTopicOverview(@Body RequestBody info);

    //不自动播放答案
    @GET("https://api.example/services/ieltsJijing/v1/ielts/setVisibleOfAnswers")
    Observable<BaseJson<Object>> setVisibleOfAnswers();

    //获取集晶问题详情
    @POST("getDetailOfHomeworkQuestion")
    Observable<BaseJson<IeltsQuestionData>> getDetailOfHomeworkQuestion(@Body RequestBody info);

    //雅思集晶历史记录
    @GET("https://api.example/services/ieltsJijing/v1/ielts/getUserQuestionRecord")
    Observable<BaseJson<IeltsJJAnsBean>> getUserQuestionRecord();

    //雅思vip搜索题
    @POST("https://api.example/services/ieltsPlan/v1/ielts/getQuestionsByVipUser")
    Observable<BaseJson<IeltsQuestionData>> getQuestionsByVipUser(@Body RequestBody info);

    //雅思点赞
    @POST("https://api.example/services/ieltsJijing/v1/ielts/giveLikeToIeltsUAnswer")
    Observable<BaseJson<IeltsLikeStatusBean>> giveLikeToIeltsUAnswer(@Body RequestBody info);

    //雅思举报回答
    @POST("https://api.example/services/ieltsJijing/v1/ielts/reportIeltsUAnswer")
    Observable<BaseJson<IeltsLikeStatusBean>> reportIeltsUAnswer(@Body RequestBody info);

    //雅思删除回复
    @POST("https://api.example/services/ieltsJijing/v1/ielts/deleteIeltsUAnswer")
    Observable<BaseJson<IeltsLikeStatusBean>> deleteIeltsUAnswer(@Body RequestBody info);

    //雅思上传答题思路
    @POST("https://api.example/services/ieltsJijing/v1/ielts/uploadIeltsQuesThinking")
    Observable<BaseJson<IeltsLikeStatusBean>> uploadIeltsQuesThinking(@Body RequestBody info);

    //雅思删除答题思路
    @POST("https://api.example/services/ieltsJijing/v1/ielts/removeIeltsQuesThinking")
    Observable<BaseJson<IeltsLikeStatusBean>> removeIeltsQuesThinking(@Body RequestBody info);

    //获取自己的点赞记录
    @POST("https://api.example/services/ieltsJijing/v1/ielts/getIeltsAnswerSelfLikeRecord")
    Observable<BaseJson<AnswerSelfLikeRecordBean>> getIeltsAnswerSelfLikeRecord(@Body RequestBody info);

    //集晶主体计划
    @POST("https://api.example/services/ieltsPlan/v1/ielts/getUserQuestionRecordByDate")
    Observable<BaseJson<IeltsJJPlanListBean>> getVipQuestionPlan(@Body RequestBody info);

    //取消点赞
    @POST("https://api.example/services/ieltsJijing/v1/ielts/resetLikeToIeltsUAnswer")
    Observable<BaseJson<IeltsLikeStatusBean>> resetLikeToIeltsUAnswer(@Body RequestBody info);

    //获取最新答案列表
    @POST("https://api.example/services/ieltsJijing/v1/ielts/getUAnswerDetailReport")
    Observable<BaseJson<IeltsQuestionData>> getUAnswerDetailReport(@Body RequestBody info);

    //获取作业题目
    @GET("getQuestionsOfHomework/{id}")
    Observable<BaseJson<IeltsJJHomeworkQuestBean>> getHomeworkQuest(@Path("id") String id);

    //获取历史题目
    @POST("getQuestionOfHistory")
    Observable<BaseJson<IeltsQuestionData>> getQuestionOfHistory(@Body RequestBody id);

    //提交作业
    @GET("submitHomework/{id}")
    Observable<BaseJson> getSubmitHomework(@Path("id") String id);

    //结束考试
    @POST("endExam")
    Observable<BaseJson> getendExam(@Body RequestBody info);

    //获取到该问题的其它答案信息
    @POST("https://api.example/services/ieltsJijing/v1/ielts/getOthersAnswerOfQuestion")
    Observable<BaseJson<IeltsOtherAnswerBean>> getOthersAnswerOfQuestion(@Body RequestBody info);

    //获取作业信息
    @POST("getHomeworkInfo")
    Observable<BaseJson<IeltsHomeworkReturnInfo>> getHomeworkInfo(@Body RequestBody info);

    /**
     * 选科接口
     */
    @GET("getIeltsExamChoices")
    Observable<BaseJson<ArrayList<IeltsExamChoiceBean>>> getIeltsExamChoices();

    /**
     * 开始考试接口
     */
    @GET("startExamAndroid")
    Observable<BaseJson<IeltsStartBean>> startExamAndroid();

    //入口为vip不需要小测的时候测
    @GET("startExamAndroid/{choice}")
    Observable<BaseJson<IeltsStartBean>> startExamAndroid(@Path("choice") String choice);

    //开始考试接口 v2
    @GET("v2/startExamAndroid/{choice}")
    Observable<BaseJson<IeltsExamStartV2Bean>> startExamAndroidV2(@Path("choice") String choice);

    //AI课程开始考试
    @GET("v3/AICourse/startExam/{topicId}/{courseId}")
    Observable<BaseJson<IeltsExamStartV2Bean>> startAICourseExam(@Path("topicId") String topicId, @Path("courseId") String courseId);

    /**
     * 上传音频接口
     */
    @POST("https://mockexam.example:12089/")
    Observable<BaseJson<IeltsWordListBean>> uploadAnswerAudio(@Body RequestBody voice);

    /**
     * 音频上传结束
     */
    @POST("https://mockexam.example:12089/mockExamPlan/sendDone")
    Observable<BaseJson<IeltsExamUploadResultBeanData>> finishIeltsExamAudio(@Body RequestBody record);

    //AI课程音频上传结束
    @POST("https://mockexam.example:12090/trainClass/sendDone")
    Observable<BaseJson<IeltsExamUploadResultBeanData>> finishIeltsExamAudioAICourse(@Body RequestBody record);

    /**
     * 上传音频接口
     */
    @POST("https://mockexam.example:12089/mockExamPlan/sendQuestion")
    Observable<BaseJson<IeltsExamUploadResultBeanData>> uploadIeltsExamAudio(@Body RequestBody voice);

    /**
     * Counterpart of uploadIeltsExamAudio for AI-course exams. It uses the same RequestBody
     * parameter and the same IeltsExamUploadResultBeanData response, but posts to the trainClass
     * path on port 12090 instead of the mockExamPlan path on 12089. The sendDone call on the same
     * port is finishIeltsExamAudioAICourse, so each exam kind keeps its uploads and its done
     * signal on one host. The body is a raw RequestBody, so the caller decides whether it carries
     * multipart audio or JSON; nothing in this declaration constrains its content type or size.
     */
    @POST("https://mockexam.example:12090/trainClass/sendQuestion")
    Observable<BaseJson<IeltsExamUploadResultBeanData>> uploadIeltsExamAudioAICourse(@Body RequestBody voice);

    /**
     * 结束考试
     */
    @POST("endExam")
    Observable<BaseJson<Object>> endExam(@Body RequestBody bodyId);

    /**
     * This path is relative, so unlike the AI-course upload and sendDone calls, the request goes
     * to the Retrofit base URL rather than to port 12090. The Object type argument leaves the
     * payload untyped, so callers can rely only on the BaseJson envelope fields. endExam and
     * getendExam both post to the plain endExam path with a RequestBody and differ only in how the
     * response is typed (BaseJson<Object> versus raw BaseJson). This method instead targets the
     * v3/AICourse prefix used by startAICourseExam.
     */
    @POST("v3/AICourse/endExam")
    Observable<BaseJson<Object>> endAICourseExam(@Body RequestBody bodyId);

    /**
     * 验证兑换码
     */
    @POST("verifyCouponCode")
    Observable<BaseJson> getCouponConver(@Body RequestBody info);

    /**
     * 考试的各种建议
     */
    @GET("getExamAdvice/{id}")
    Observable<BaseJson<IeltsAdviceBean>> getExamAdvice(@Path("id") String id);

    /**
     * 考试复习
     */
    @GET("getExamReview/{id}")
    Observable<BaseJson<IeltsReviewBean>> getExamReview(@Path("id") String id);

    /**
     * 考试总结报告
     */
    @GET("getExamReport/{id}")
    Observable<BaseJson<IeltsReportBean>> getExamReport(@Path("id") String id);

    /**
     * 雅思单词首页
     */
    @GET("ieltsVocabularyHomepage")
    Observable<BaseJson<IeltsWordBookBean>> getIeltsWordBook();

    /**
     * 雅思单词换一批
     */
    @POST("ieltsVocabularyChangeWord")
    Observable<BaseJson<IeltsWordChangeBean>> getIeltsWordChange(@Body RequestBody dayId);

    /**
     * 雅思单词详情
     */
    @GET("ieltsVocabularyLearnNewWord/{id}")
    Observable<BaseJson<IeltsWordDetailBean>> getIeltsWordDetail(@Path("id") String id);

    /**
     * 打卡分享返回的详情只包含 单词、发音、解释、图片、例句、用法、记法、同根。
     */
    @GET("ieltsVocabularyRecordWordDetail/{id}")
    Observable<BaseJson<IeltsWordDetailBean.CurrentWordBean>> getList2WordDetail(@Path("id") String id);

    /**
     * ieltsVocabularyTodayLearnRecord
     */
    @POST("ieltsVocabularyTodayLearnRecord")
    Observable<BaseJson<IeltsWordListBean>> ieltsVocabularyTodayLearnRecord(@Body RequestBody info);

    //获取单词书列表
    @GET("v2/getIeltsWordBookList")
    Observable<BaseJson<IeltsVocabularyOriginBean>> getWordBookList();

    //获取某月的学习天数
    @GET("v2/getDaysOfMonth/{yeah}/{month}")
    Observable<BaseJson<WordTestDaysBean>> getDaysOfMonth(@Path("yeah") String year, @Path("month") String month);

    //获取单词计划列表
    @GET("v2/getPlanList")
    Observable<BaseJson<IeltsWordsPlanListBean>> getIeltsWordPlanList();

    //获取单词书的选择信息
    @GET("v2/getSelectInfo/{userIeltsBookId}")
    Observable<BaseJson<IeltsWordSelectInfoContainerBean>> getSelectInfo(@Path("userIeltsBookId") String userIeltsBookId);

    //获取单词信息
    @POST("v2/getWordInfo")
    Observable<BaseJson<IeltsWordDetailNewBean>> getWordInfo(@Body RequestBody dayId);

    //按id获取单个单词信息
    @GET("v2/getWordInfoById/{id}")
    Observable<BaseJson<IeltsWordDetailBean.CurrentWordBean>> getOnlyWordInfo(@Path("id") int id);

    //上传单词答案
    @POST("v2/setUserWordAnswer")
    Observable<BaseJson> setWordAnswer(@Body RequestBody dayId);

    //按日期测试单词
    @POST("v3/testWordByDate")
    Observable<BaseJson<IeltsTestBean>> testWordByDate(@Body RequestBody dayId);

    //按日期复习单词
    @POST("v3/reviewWordByDate")
    Observable<BaseJson<IeltsWordDetailNewBean>> reviewWordByDate(@Body RequestBody dayId);

    //做题后再获取分享的信息
    @GET("v2/finishLearnWord/{userIeltsBookId}")
    Observable<BaseJson<IeltsShareBean>> getShareData(@Path("userIeltsBookId") int userIeltsBookId);

    //做题后再获取分享的信息
    @POST("v2/finishTestWord")
    Observable<BaseJson<IeltsShareBean>> getFinishTestWord(@Body RequestBody info);


    //产生阶段性单词测试
    @GET("v3/startWordTest/{userIeltsBookId}")
    Observable<BaseJson<IeltsTestBean>> getWordTest(@Path("userIeltsBookId") int userIeltsBookId);

    //单词本选择
    @GET("v3/selectWordBook/{userIeltsBookId}")
    Observable<BaseJson<Object>> selectWordBook(@Path("userIeltsBookId") String userIeltsBookId);

    //修改计划
    @POST("v2/revisePlan")
    Observable<BaseJson<Object>> revisePlan(@Body RequestBody dayId);

    //删除计划
    @GET("v2/deletePlan/{userIeltsBookId}")
    Observable<BaseJson<Object>> deletePlan(@Path("userIeltsBookId") String userIeltsBookId);

    //用户状态查询
    @POST("v3/getWordTestStatus")
    Observable<BaseJson<IeltsShareBean>> getWordTestStatus(@Body RequestBody dayId);

    //获取收藏单词列表
    @POST("v2/getWordList")
    Observable<BaseJson<IeltsWordVocabularyListBean>> getIeltsWordList(@Body RequestBody dayId);

    //单词签到
    @GET("v2/signInIeltsWord")
    Observable<BaseJson<IeltsWordsSignInBean>> signInIeltsWord();

    //收藏单词
    @POST("v2/collectWord")
    Observable<BaseJson> setCollectWord(@Body RequestBody dayId);

    //兑换商品
    @POST("v3/redeemGoods")
    Observable<BaseJson<Object>> redeemGoods(@Body RequestBody dayId);

    //添加主题到关注列表
    @POST("https://api.example/services/ieltsPlan/v1/ielts/addThemesToCollset")
    Observable<BaseJson<Object>> addThemesToCollset(@Body RequestBody dayId);

    //退出集晶一季度计划
    @POST("https://api.example/services/ieltsPlan/v1/ielts/removeUserIeltsThemeCollset")
    Observable<BaseJson<Object>> removeUserIeltsThemeCollset(@Body RequestBody dayId);

    //获取集晶历史计划
    @GET("https://api.example/services/ieltsPlan/v1/ielts/getUserIeltsHistory")
    Observable<BaseJson<IeltsPlanHistoryListBean>> getUserIeltsHistory();

    //获取集晶一季度计划
    @POST("https://api.example/services/ieltsPlan/v1/ielts/getUserIeltsThemeCollsetList")
    Observable<BaseJson<IeltsKeyKingQuestionListInfoBean>> getUserIeltsThemeCollsetList();

    //创建集晶一季度计划
    @POST("https://api.example/services/ieltsPlan/v1/ielts/createUserIeltsThemeCollset")
    Observable<BaseJson<IeltsKeyKingCreateQuestionListBean>> createUserIeltsThemeCollset(@Body RequestBody params);

    //获取集晶当前季度的当前已生成的题目量
    @GET("https://api.example/services/ieltsPlan/v1/ielts/getCountOfCurrentSeasonQuestion")
    Observable<BaseJson<IeltsPlanSeasonCountBean>> getCountOfCurrentSeasonQuestion();

    //获取集晶每日目标练题量的总量与当前已做的量
    @GET("https://api.example/services/ieltsPlan/v1/ielts/getDailySetting")
    Observable<BaseJson<IeltsPlanDailySettingBean>> getDailySetting();

    //设置集晶每日目标量
    @POST("https://api.example/services/ieltsPlan/v1/ielts/setDailySetting")
    Observable<BaseJson<Object>> setDailySetting(@Body RequestBody params);

    //获取集晶月份天数
    @GET("https://api.example/services/ieltsPlan/v1/ielts/getUserLearnedDaysOfIeltsBMonth/{year}/{month}")
    Observable<BaseJson<IeltsHistoryMonthBean>> getUserLearnedDaysOfIeltsBMonth(@Path("year") String year, @Path("month") String month);

    //获取集晶某天的学习记录
    @GET("https://api.example/services/ieltsPlan/v1/ielts/getUserRecordOfIeltsBDay/{date}")
    Observable<BaseJson<IeltsPlanHistoryNewBean>> getUserRecordOfIeltsBDay(@Path("date") String date);

    //setIeltsTarget
    @POST("https://api.example/services/ieltsPlan/v1/ielts/setIeltsTarget")
    Observable<BaseJson> setIeltsTarget(@Body RequestBody info);

    //isNeedPromotionActivity
    @GET("isNeedPromotionActivity")
    Observable<BaseJson<IeltsNChannelKeyKingPlanBean>> isNeedPromotionActivity();

    //checkKeyKingNChannelFree
    @POST("checkKeyKingNChannelFree")
    Observable<BaseJson<Object>> checkKeyKingNChannelFree();

    //单词分享计数
    @GET("v2/ieltsWordShareCount")
    Observable<BaseJson<Object>> ieltsWordShareCount();

    //获取小测题目
    @GET("v2/getQuizInfo")
    Observable<BaseJson<IeltsLittleTestInfoBean>> getIeltsLittleTestInfo();

    //小测分数
    @GET("v2/isQuizScored/{quizId}")
    Observable<BaseJson<IeltsLittleTestScoreInfoBean>> isQuizScored(@Path("quizId") String quizId);


    //上传小测答案
    @POST("https://ielts.example:12108/homePageEval/sendQuestion")
    Observable<BaseJson<IeltsLittleTestUploadResultBean>> uploadLittleTestAudio(@Body RequestBody record);

    //小测音频上传结束，查询结果
    @GET("https://ielts.example:12108/homePageEval/sendDone")
    Observable<BaseJson<IeltsLittleTestUploadDoneBean>> checkLittleTestAudioStatus(@Query("evaluateId") String evaluateId, @Query("quesNum") String quesNum);

    //小测结束考试
    @POST("v2/endQuiz")
    Observable<BaseJson<IeltsLittleTestInfoBean>> endIeltsQuiz(@Body RequestBody dayId);

    //重选选课结果
    @POST("v2/makeBookPlan")
    Observable<BaseJson<Object>> makeBookPlan(@Body RequestBody dayId);

    //AI课程获取单词信息
    @POST("v3/AICourse/getWordInfo")
    Observable<BaseJson<AiCourseWordBean>> getAiWordInfo(@Body RequestBody dayId);

    /**
     * 获取最近一次考试信息
     */
    @GET("https://api.example/services/ieltsPlan/v1/ielts/getLastExamInfo")
    Observable<BaseJson<IeltsExamLast>> getLastExamInfo();

    /**
     * Posts the caller-built body to the ieltsPlan service, the same absolute prefix used by the
     * season-plan, daily-setting and history calls, so this request does not depend on the
     * Retrofit base URL. The response is read as IeltsPlanPracQuesThemeInfoBean inside the
     * BaseJson envelope. No request fields are declared here, so the JSON layout is set only by
     * whoever builds the RequestBody, and a mismatch would show up only as a server-side error or
     * an empty payload.
     */
    @POST("https://api.example/services/ieltsPlan/v1/ielts/getJijingPracQuesThemeInfo")
    Observable<BaseJson<IeltsPlanPracQuesThemeInfoBean>> getJijingPracQuesThemeInfo(@Body RequestBody body);

    /**
     * Uses the same ieltsPlan host and calling pattern as getJijingPracQuesThemeInfo. It shares
     * the ErrPracQues segment with uploadErrPracQuesAnswer below. Both take opaque bodies, so
     * nothing in these declarations ties the two requests together, and any identifier the upload
     * needs must be carried into its body by the caller.
     */
    @POST("https://api.example/services/ieltsPlan/v1/ielts/getErrPracQuesInfo")
    Observable<BaseJson<IeltsPlanErrPracQuesInfoBean>> getErrPracQuesInfo(@Body RequestBody body);

    /**
     * Sends the answer body on the ieltsPlan host and parses the reply as
     * IeltsPlanErrPracQuesUploadAnswerBean. As with every Observable returned here through
     * Retrofit's RxJava adapter, the request is sent only when the Observable is subscribed, and
     * each further subscription issues a fresh request with the same body.
     */
    @POST("https://api.example/services/ieltsPlan/v1/ielts/uploadErrPracQuesAnswer")
    Observable<BaseJson<IeltsPlanErrPracQuesUploadAnswerBean>> uploadErrPracQuesAnswer(@Body RequestBody body);
}
