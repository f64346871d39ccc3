// Stand-in for Tencent MTA (com.qq.mta:mta, not served by any registry): the statistics settings that
// StatService reads when it starts and when it sends an event.
package com.tencent.stat;

import android.content.Context;

import com.tencent.mid.api.MidService;

public class StatConfig {
    static String appKey;
    static String installChannel;
    static String customUserId;
    static boolean enableStatService = true;
    static boolean autoExceptionCaught = true;
    static boolean debugEnable;
    static boolean autoActivityLifecycleStat = true;
    static StatReportStrategy sendStrategy = StatReportStrategy.INSTANT;

    public static void setAppKey(Context context, String key) {
        appKey = key;
    }

    public static void setInstallChannel(String channel) {
        installChannel = channel;
    }

    public static void setCustomUserId(Context context, String userId) {
        customUserId = userId;
    }

    public static void setEnableStatService(boolean enable) {
        enableStatService = enable;
    }

    public static void setAutoExceptionCaught(boolean caught) {
        autoExceptionCaught = caught;
    }

    public static void setDebugEnable(boolean enable) {
        debugEnable = enable;
    }

    /**
     * Only stored: StatService here never reads this flag, so no activity is tracked on its own,
     * as MTA does when the flag is on.
     */
    public static void setAntoActivityLifecycleStat(boolean enable) {
        autoActivityLifecycleStat = enable;
    }

    public static void setStatSendStrategy(StatReportStrategy strategy) {
        sendStrategy = strategy;
    }

    public static String getMid(Context context) {
        return MidService.getMid(context);
    }
}
