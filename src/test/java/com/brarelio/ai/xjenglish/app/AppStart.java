package com.brarelio.ai.xjenglish.app;

import android.arch.lifecycle.ProcessLifecycleOwner;
import android.content.Intent;

import com.brarelio.ai.xjenglish.ArmsTestHost;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.utils.AppForegroundMonitor;
import com.brarelio.ai.xjenglish.app.utils.LocalBroadcastUtils;
import com.brarelio.ai.xjenglish.mvp.ui.activity.ilisten.mediaplayer.AudioPlayer;
import com.brarelio.ai.xjenglish.mvp.ui.activity.ilisten.network.NetStateReceiver;
import com.jess.arms.base.delegate.AppDelegate;
import com.liulishuo.okdownload.DownloadSerialQueue;
import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.TestLifecycleApplication;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the program behind {@link Application}'s integrity check. Under Robolectric the host reports no
 * signing certificate, so {@code Application.onCreate()} stops in {@code verifySignature()}: the check is in
 * force (IntegrityCheckTest). Tests name this class in {@code @Config(application = AppStart.class)}; it is an
 * {@link Application}, so every cast and static the code uses holds, and it runs the two halves of
 * {@code Application.onCreate()} around the check with the app's own classes, leaving Application unchanged:
 * <ol>
 * <li>before the check: the channel from assets, then the framework start that {@code super.onCreate()} runs
 * (BaseApplication's AppDelegate: the manifest's ConfigModule GlobalConfiguration builds the AppComponent,
 * then its AppLifecycles, AppInitializer, run), then {@code appContext};</li>
 * <li>after the check: the WeChat and QQ API objects, the foreground monitor, the network receiver, SensorsData,
 * the process lifecycle observer, the download queue and IM, as {@code Application.onCreate()} has them.</li>
 * </ol>
 * Application's private steps ({@code readChannel}, {@code initDownloadAndIm}) and BaseApplication's delegate
 * are called as they stand. At each test's end, what the test left running ends with it ({@link #afterTest}).
 */
public class AppStart extends Application implements TestLifecycleApplication {

    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    /**
     * The app's player, which outlives its screens, is paused; then the rest ends (ArmsTestHost.end). The foreground
     * monitor registers with the first application of the process only, so the screens ended here would leave every later
     * test's program "in the background": the flag stays as the test had it.
     */
    @Override
    public void afterTest(Method method) {
        if (AudioPlayer.getInstance().isPlayerMusicPlaying()) AudioPlayer.getInstance().musicPause();
        boolean background = isBackground;
        ArmsTestHost.end(this);
        isBackground = background;
        isInitialized = false;   // the next test is the program's next start, which asks checkMainpagePopup again
    }

    @Override
    public void onCreate() {
        start(this);
    }

    static void start(Application app) {
        // The host's own handler, which Bugly hands a thread's uncaught error on to (with none it ends the whole JVM of the test run).
        if (Thread.getDefaultUncaughtExceptionHandler() == null) Thread.setDefaultUncaughtExceptionHandler((thread, error) -> error.printStackTrace());
        // Before the check.
        channel = ReflectionHelpers.callInstanceMethod(Application.class, app, "readChannel");
        AppDelegate delegate = ReflectionHelpers.getField(app, "mAppDelegate");
        delegate.onCreate(app);
        appContext = app.getApplicationContext();

        // After the check.
        wxApi = WXAPIFactory.createWXAPI(app, app.getString(R.string.wechat_app_id), true);
        tencent = Tencent.createInstance(app.getString(R.string.qq_app_id), app);

        AppForegroundMonitor.init(app);
        AppForegroundMonitor.getInstance().addCallback(new AppForegroundMonitor.Callback() {
            @Override
            public void onForeground() {
                isBackground = false;
                LocalBroadcastUtils.sendLocalBroadcast(appContext, new Intent("com.example.app.foreground"));
            }

            @Override
            public void onBackground() {
                isBackground = true;
                LocalBroadcastUtils.sendLocalBroadcast(appContext, new Intent("com.example.app.background"));
            }
        });

        NetStateReceiver.register(app);

        SAConfigOptions options = new SAConfigOptions(app.sensorsProdUrl);
        options.enableJavaScriptBridge(true);
        options.enableVisualizedAutoTrack(true);
        SensorsDataAPI.startWithConfigOptions(app, options);
        SensorsDataAPI.sharedInstance().enableLog(false);
        try {
            JSONObject properties = new JSONObject();
            properties.put("platform_type", "Android");
            properties.put("appName", "学习助手");
            SensorsDataAPI.sharedInstance().registerSuperProperties(properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            JSONObject properties = new JSONObject();
            properties.put("Channel", channel);
            properties.put("DownloadChannel", channel);
            SensorsDataAPI.sharedInstance().trackInstallation("AppInstall", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<SensorsDataAPI.AutoTrackEventType> eventTypeList = new ArrayList<>();
        eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_START);
        eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_END);
        eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_VIEW_SCREEN);
        eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_CLICK);
        SensorsDataAPI.sharedInstance().enableAutoTrack(eventTypeList);
        SensorsDataAPI.sharedInstance().trackFragmentAppViewScreen();
        SensorsDataAPI.sharedInstance().enableHeatMap();

        ProcessLifecycleOwner.get().getLifecycle().addObserver(app);
        downloader = new DownloadSerialQueue();
        ReflectionHelpers.callInstanceMethod(Application.class, app, "initDownloadAndIm");
    }
}
