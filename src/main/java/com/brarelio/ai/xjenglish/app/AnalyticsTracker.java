/*
 * Static wrappers around two analytics SDKs. StatConfig/StatService handle setup, timed course
 * events, page-duration tracking and free-form key-value events, while SensorsDataAPI handles
 * named events, user login and JSON-property events. initStatistics must run before
 * startStatService so the send strategy, app key and channel are in place when the service starts,
 * and AppInitializer calls them in that order. Each JSON helper builds a fresh JSONObject, fills
 * fixed keys and sends one event; if building it throws JSONException, the event is dropped with
 * only a stack trace. The class keeps no state of its own.
 */
package com.brarelio.ai.xjenglish.app;

import android.content.Context;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.tencent.stat.MtaSDkException;
import com.tencent.stat.StatConfig;
import com.tencent.stat.StatReportStrategy;
import com.tencent.stat.StatService;

import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

public class AnalyticsTracker {

    public static void initStatistics(Context context, String appkey, String channel) {

        //关闭activity自动统计页面
        StatConfig.setAntoActivityLifecycleStat(false);
        //获取用户的Mid
        String mid = StatConfig.getMid(context);
        timber.log.Timber.tag("=====").e("用户的MID：" + mid);
        // 设置统计策略
        StatConfig.setStatSendStrategy(StatReportStrategy.INSTANT); //设置上传策略
        // 设置AppKey
        StatConfig.setAppKey(context, appkey);
        // 设置渠道
        StatConfig.setInstallChannel(channel);
    }

    /**
     * (启动)开始统计
     *
     * @param context 上下文
     * @param id      应用注册分配的appid
     * @param version 应用版本号
     * @return 是否启动成功
     */
    public static boolean startStatService(Context context, String id, String version) {
        // Stays false when the SDK throws MtaSDkException, so callers get false instead of an
        // exception; the failure is only logged.
        boolean result = false;
        try {
            result = StatService.startStatService(context, id, version);
        } catch (MtaSDkException e) {
            timber.log.Timber.tag("APPPPPPPP").e("统计初始化失败");
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 事件开始
     *
     * @param context
     * @param customEvent 事件ID
     * @param courseId    课程ID
     * @param partId      部分ID
     */
    public static void trackCourseBeginEvent(Context context, String customEvent, String courseId, String partId) {
        // trackCourseEndEvent builds the same three keys from the same arguments, so a begin and
        // end call with equal customEvent, courseId and partId send matching key-value sets;
        // userId is the constant "1" in both.
        Properties properties = new Properties();
        properties.setProperty("userId", "1");
        properties.setProperty("courseId", courseId);
        properties.setProperty("partId", partId);
        StatService.trackCustomBeginKVEvent(context, customEvent, properties);
    }

    /**
     * 事件结束
     *
     * @param context
     * @param customEvent 事件ID
     * @param courseId    课程ID
     * @param partId      部分ID
     */
    public static void trackCourseEndEvent(Context context, String customEvent, String courseId, String partId) {
        Properties properties = new Properties();
        properties.setProperty("userId", "1");
        properties.setProperty("courseId", courseId);
        properties.setProperty("partId", partId);
        StatService.trackCustomEndKVEvent(context, customEvent, properties);
    }

    //自定义KV事件
    public static void trackCustomEvent(Context context, String id, Properties properties) {
        // The caller's Properties are passed through with no keys added.
        StatService.trackCustomKVEvent(context, id, properties);
    }

    //统计页面开始
    public static void beginPageTrack(Context context, String pagename) {
        // Both this and endPageTrack add the "Custom_" prefix, so page "Home" is tracked as
        // "Custom_Home" on both calls; changing the prefix in only one would split a page's begin
        // from its end.
        StatService.trackBeginPage(context, "Custom_" + pagename);
    }

    //统计用户结束页面的停留时间
    public static void endPageTrack(Context context, String pagename) {
        StatService.trackEndPage(context, "Custom_" + pagename);
    }

    /**
     * 神策数据统计
     */
    public static void trackEvent(String eventName) {

        // None of these SensorsDataAPI helpers configure the SDK; they all use whatever shared
        // instance sharedInstance() returns.
        SensorsDataAPI.sharedInstance().track(eventName);

    }

    /**
     * 统计用户ID
     */
    public static void loginUser(String loginId) {
        SensorsDataAPI.sharedInstance().login(loginId);
    }

    public static void trackWithProperties(String event, JSONObject properties) {
        // The caller's JSONObject is sent as-is; nothing is put into it here, so there is no
        // JSONException handling, unlike the helpers below.
        SensorsDataAPI.sharedInstance().track(event, properties);
    }

    //广告点击的埋点
    public static void trackAdClick(String adID, String version) {

        JSONObject json_properties = new JSONObject();
        try {
            json_properties.put("adID", adID);
            // A null version leaves the key out entirely instead of sending a null value, so
            // adClick events may lack "version".
            if (version != null) {
                json_properties.put("version", version);
            }

            SensorsDataAPI.sharedInstance().track("adClick", json_properties);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    //登录的埋点
    public static void trackLogin(String loginChannel, String loginPhone) {

        JSONObject json_properties = new JSONObject();
        try {
            json_properties.put("loginChannel", loginChannel);
            json_properties.put("loginPhone", loginPhone);

            SensorsDataAPI.sharedInstance().track("login", json_properties);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    //跳过考试的埋点
    public static void trackClickSkip(String examID, String examinerID, String type) {

        JSONObject json_properties = new JSONObject();
        try {
            json_properties.put("examId", examID);
            json_properties.put("examinerId", examinerID);
            json_properties.put("type", type);

            SensorsDataAPI.sharedInstance().track("clickSkip", json_properties);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }



    //按钮点击
    public static void trackButtonClick(String tabTitle, String buttonType, String buttonName) {

        JSONObject json_properties = new JSONObject();
        try {
            json_properties.put("tabTitle", tabTitle);
            json_properties.put("buttonType", buttonType);
            json_properties.put("buttonName", buttonName);

            SensorsDataAPI.sharedInstance().track("buttonClick", json_properties);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }



    //付费成功
    public static void trackBuyCourse(String couponType, int couponAmount, String paymentMethod) {

        JSONObject json_properties = new JSONObject();
        try {
            json_properties.put("couponType", couponType);
            // couponAmount goes in as a JSON number, while every other property in these helpers
            // is a string.
            json_properties.put("couponAmount", couponAmount);
            json_properties.put("paymentMethod", paymentMethod);

            SensorsDataAPI.sharedInstance().track("buyCourse", json_properties);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 领取免费课程VIP的埋点
     */
    public static void trackGotFreeCourseVip() {

        // Sent with no properties at all.
        SensorsDataAPI.sharedInstance().track("gotFreeCourseVIP");

    }
}
