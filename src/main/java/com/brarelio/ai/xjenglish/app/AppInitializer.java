/*
 * Application-lifecycle hook that sets up process-wide services once in onCreate. It disables leak
 * watching, routes AppManager messages to a handler that ignores them, then picks crash-reporting
 * and statistics settings by build channel. After that it starts push, applies the saved push
 * preference and registers the default loading, error and empty placeholders. The "dbg" channel
 * switches crash reporting and stats off, and any other channel, including a null one, switches
 * them on. attachBaseContext and onTerminate do nothing.
 */
package com.brarelio.ai.xjenglish.app;

import android.content.Context;
import android.os.Message;

import com.igexin.sdk.PushManager;
import com.brarelio.ai.xjenglish.app.utils.SharedPrefsKt;
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.EmptyCallback;
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.ErrorCallback;
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.LoadingCallback;
import com.brarelio.ai.xjenglish.push.PushIntentService;
import com.brarelio.ai.xjenglish.push.XJPushService;
import com.kingja.loadsir.core.LoadSir;
import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.stat.StatConfig;

public class AppInitializer implements com.jess.arms.base.delegate.AppLifecycles {

    @Override
    public void onCreate(android.app.Application application) {
        //LeakCanary 分析进程中不做初始化
        if (LeakCanary.isInAnalyzerProcess(application)) {
            // In LeakCanary's separate heap-analysis process, returning here skips everything
            // below, including push and LoadSir setup.
            return;
        }
        //使用禁用的 RefWatcher，不做内存泄露检查
        com.jess.arms.utils.ArmsUtils.obtainAppComponentFromContext(application).extras().put(RefWatcher.class.getName(), RefWatcher.DISABLED);
        com.jess.arms.utils.ArmsUtils.obtainAppComponentFromContext(application).appManager().setHandleListener((appManager, message) -> {
            handleAppMessage(appManager, message);
        });


        String channel = com.brarelio.ai.xjenglish.app.Application.channel;
        // A null channel is mapped to "dev", so only an explicit "dbg" takes the disabled branch;
        // for example, null becomes "dev", which enables crash reporting and stats.
        if ("dbg".equals(channel == null ? "dev" : channel)) {
            CrashReport.enableBugly(false);
            CrashReport.closeBugly();
            CrashReport.closeCrashReport();
            CrashReport.closeNativeReport();
            StatConfig.setAutoExceptionCaught(false);
            StatConfig.setEnableStatService(false);
        } else {
            // On every non-dbg build the device is flagged as a development device before crash
            // reporting is initialised with debug off.
            BuglyHelper.setDevelopmentDevice(application, true);
            BuglyHelper.initCrashReport(application, false);
            StatConfig.setAutoExceptionCaught(true);
            // A stored userId of 0 (the default when none is saved) or any negative value leaves
            // the custom user ID unset.
            long userId = SharedPrefsKt.getLong3(application.getApplicationContext(), "userId", 0L);
            if (userId > 0) {
                StatConfig.setCustomUserId(application, String.valueOf(userId));
            }

            StatConfig.setDebugEnable(false);
            // 基础统计API
            AnalyticsTracker.initStatistics(application, com.brarelio.ai.xjenglish.app.Application.appKey, com.brarelio.ai.xjenglish.app.Application.channel);
            // 启动基础统计服务
            AnalyticsTracker.startStatService(application, null, "3.3.1");
        }

        // Push is initialised in every channel, including "dbg", and then turned on or off by the
        // saved "push_notification" setting, which defaults to true when unset.
        PushManager.getInstance().initialize(application, XJPushService.class);
        PushManager.getInstance().registerPushIntentService(application, PushIntentService.class);

        boolean enableNotify = SharedPrefsKt.getBoolean4(application, "push_notification", true);
        setPushEnabled(application, enableNotify);

        //以下为三个默认占位 Callback
        LoadSir.beginBuilder()
                .addCallback(new ErrorCallback())//错误
                .addCallback(new EmptyCallback())//空
                .addCallback(new LoadingCallback())
                .setDefaultCallback(LoadingCallback.class)
                .commit();
    }

    @Override
    public void attachBaseContext(Context base) {

    }

    @Override
    public void onTerminate(android.app.Application application) {

    }

    public static void setPushEnabled(android.app.Application application, boolean isOn) {
        // Any exception from the push SDK is swallowed, so callers get no signal that the toggle
        // failed.
        try {
            if (isOn) {
                PushManager.getInstance().turnOnPush(application);
            } else {
                PushManager.getInstance().turnOffPush(application);
            }
        } catch (Exception e) {

        }
    }

    private static void handleAppMessage(com.jess.arms.integration.AppManager appManager, Message message) {
        //暂不处理任何消息
        switch (message.what) {
            default:
                break;
        }
    }
}
