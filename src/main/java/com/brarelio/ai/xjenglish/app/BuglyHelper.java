/*
 * Configures CrashReport in two ways. One method flags the device as a development device, and the
 * other builds a UserStrategy that uploads from the process and takes the app channel from
 * Application.channel. It then initialises crash reporting and, when StatConfig has a non-empty
 * MID, uses that MID as the crash-report user ID.
 */
package com.brarelio.ai.xjenglish.app;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.stat.StatConfig;

public class BuglyHelper {
    /**
     * 设置 SDK 是否运行在开发设备上，便于定位问题
     */
    public static void setDevelopmentDevice(Context context, boolean isDevelopmentDevice) {
        CrashReport.setIsDevelopmentDevice(context, isDevelopmentDevice);
    }

    public static void initCrashReport(Context context, boolean isDebug) {
        CrashReport.UserStrategy userStrategy = new CrashReport.UserStrategy(context);
        userStrategy.setUploadProcess(true);
        userStrategy.setAppChannel(com.brarelio.ai.xjenglish.app.Application.channel);
        String mid = StatConfig.getMid(context);
        CrashReport.initCrashReport(context, "YOUR_BUGLY_APP_ID", isDebug, userStrategy);
        // Skipped when the MID is null or empty, which leaves the user ID unset.
        if (!TextUtils.isEmpty(mid)) {
            CrashReport.setUserId(mid);
        }
    }
}
