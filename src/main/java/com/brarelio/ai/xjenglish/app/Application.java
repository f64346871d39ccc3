/*
 * Sets up the whole app process and holds its global state. onCreate reads the channel from assets
 * before the base class starts, then runs the debugger and signing-certificate checks. After that
 * it sets up the social SDKs, foreground tracking, network monitoring, analytics, the serial
 * download queue and the IM kit. Many public static fields serve as shared state that other
 * classes read and write, such as the activity stack, the background flag and the pending jump to
 * a course. The instance also observes the process lifecycle to show, hide or open player screens.
 * One download listener on the queue passes events on to the static listener list and stores each
 * task's result in shared preferences.
 */
package com.brarelio.ai.xjenglish.app;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.arch.lifecycle.ProcessLifecycleOwner;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Debug;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.jess.arms.base.BaseApplication;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.utils.AppForegroundMonitor;
import com.brarelio.ai.xjenglish.app.utils.DownloadTaskExtras;
import com.brarelio.ai.xjenglish.app.utils.LocalBroadcastUtils;
import com.brarelio.ai.xjenglish.app.utils.SharedPrefsKt;
import com.brarelio.ai.xjenglish.mvp.model.entity.IListeneTypesBean;
import com.brarelio.ai.xjenglish.mvp.ui.activity.ilisten.network.NetStateReceiver;
import com.brarelio.ai.xjenglish.mvp.ui.activity.live.TICClassMainActivity;
import com.brarelio.ai.xjenglish.mvp.ui.activity.live.superplayer.SuperPlayerActivity;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;
import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.tencent.imsdk.session.SessionWrapper;
import com.tencent.liteav.demo.im.TUIKit;
import com.tencent.liteav.demo.im.config.GeneralConfig;
import com.tencent.liteav.demo.play.broadcast.LiveBroadcastReceiver;
import com.tencent.liteav.demo.play.broadcast.SuperPlayerBroadcastReceiver;
import com.tencent.liteav.demo.trtc.utils.FileUtils;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ================================================
 * 展示 {@link BaseApplication} 的用法
 * <p>
 *
 * ================================================
 */

public class Application extends BaseApplication implements LifecycleObserver {
    public static String appKey = "YOUR_APP_KEY";

    // 神策数据统计调试、线上环境
    final String  sensorsDebugUrl="http://tenant.datasink.sensorsdata.example/sa?project=default&token=YOUR_SENSORS_TOKEN";
    final String  sensorsProdUrl="http://tenant.datasink.sensorsdata.example/sa?project=production&token=YOUR_SENSORS_TOKEN";
    /**
     * Set in onCreate from the assets file named channel, or "dev" if it can't be read. It is sent
     * as the analytics install channel, and GlobalConfiguration sends it as the Channel request
     * header.
     */
    public static String channel;
    /** 应用是否在后台 */
    public static boolean isBackground;

    /**
     * Assigned in onCreate only after super.onCreate, so it is null for any static caller that
     * runs earlier.
     */
    public static Context appContext;
    public static boolean floatWindowShown = false;
    public static boolean liveRoomFloating = false;
    public static IListeneTypesBean.DataBean listenData;

    // 下载器
    public static com.liulishuo.okdownload.DownloadSerialQueue downloader;
    public static int jumpType = 0; // 0不跳转 1跳转直播 2跳转录播
    /**
     * Read together with jumpType and courseId by resumed(): jumpType 1 with hasCourse true opens
     * the live class screen, 2 with hasCourse true opens the recorded player, and any other
     * combination opens nothing.
     */
    public static boolean hasCourse = false;
    public static String courseId = "";
    public static Boolean flagR = null;
    public static Boolean flagS = null;
    public static Boolean hasWordBookPlan;
    public static Boolean isPlanBought;
    public static int launchMode = 0;
    public static IWXAPI wxApi;
    public static Tencent tencent;

    /**
     * The download queue's own listener passes connected, progress and taskEnd events to each
     * entry in list order. Adding the same listener twice makes it receive every event twice, and
     * remove drops only the first equal entry.
     */
    public static ArrayList<com.liulishuo.okdownload.core.listener.DownloadListener1> downloadListeners = new ArrayList<>();
    public static void addDownloadListener(com.liulishuo.okdownload.core.listener.DownloadListener1 listener) {
        if (downloadListeners != null) {
            downloadListeners.add(listener);
        }
    }
    public static void removeDownloadListener(com.liulishuo.okdownload.core.listener.DownloadListener1 listener) {
        if (downloadListeners != null) {
            downloadListeners.remove(listener);
        }
    }
    public static void clearDownloadListeners() {
        if (downloadListeners != null) {
            downloadListeners.clear();
        }
    }
    public static Boolean isInitialized = false;
    /**
     * Holds activities registered through addActivity; isAppBackground treats an empty stack as
     * background.
     */
    public static List<Activity> activityStack = new ArrayList<>();
    public static void addActivity(Activity activity) {
        activityStack.add(activity);
    }
    public static void removeActivity(Activity activity) {
        if (activityStack.contains(activity)) activityStack.remove(activity);
    }
    /**
     * True if the monitor last reported background or no activity is registered. For example,
     * before any addActivity call this returns true even while isBackground is still false.
     */
    public static boolean isAppBackground() { return isBackground || activityStack.isEmpty(); }

    @Override
    public void onCreate() {
        // Read before super.onCreate so the channel is already set when the base class runs its
        // own setup.
        channel = readChannel();
        super.onCreate();
        appContext = getApplicationContext();
        // May end the process: it exits on a debuggable build or an attached tracer, and otherwise
        // checks the signing certificate.
        initSecurity();
        verifySignature();

        //腾讯wxapi
        wxApi = WXAPIFactory.createWXAPI(this, this.getString(R.string.wechat_app_id), true);
        tencent = Tencent.createInstance(getString(R.string.qq_app_id), this);

        AppForegroundMonitor.init(this);
        // Each foreground or background change updates isBackground and is announced as a local
        // broadcast, so receivers in this process can react without holding a reference to this
        // class.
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

        NetStateReceiver.register(this);

        // 神策数据统计初始化
        SAConfigOptions options = new SAConfigOptions(sensorsProdUrl);
        // 启用 JS Bridge 与可视化全埋点
        options.enableJavaScriptBridge(true);
        options.enableVisualizedAutoTrack(true);
        // Must come before the sharedInstance() calls below, because they configure the instance
        // this call creates.
        SensorsDataAPI.startWithConfigOptions(this, options);
        SensorsDataAPI.sharedInstance().enableLog(false);
        // Super properties are attached to every later event; a JSON failure only skips them and
        // startup continues.
        try {
            JSONObject properties = new JSONObject();
            properties.put("platform_type", "Android");
            properties.put("appName", "学习助手");
            SensorsDataAPI.sharedInstance().registerSuperProperties(properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The install event is tagged with the channel read from assets; any failure is printed
        // and ignored.
        try {
            JSONObject properties = new JSONObject();
            properties.put("Channel", channel);
            properties.put("DownloadChannel", channel);
            SensorsDataAPI.sharedInstance().trackInstallation("AppInstall", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Turns on automatic start, end, screen-view and click events.
        List<SensorsDataAPI.AutoTrackEventType> eventTypeList = new ArrayList<>();
        eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_START);
        eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_END);
        eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_VIEW_SCREEN);
        eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_CLICK);
        SensorsDataAPI.sharedInstance().enableAutoTrack(eventTypeList);
        SensorsDataAPI.sharedInstance().trackFragmentAppViewScreen();
        SensorsDataAPI.sharedInstance().enableHeatMap();

        // Registers this instance so the annotated methods below run on process-wide lifecycle
        // events, not per-activity ones.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        // The queue must exist before initDownloadAndIm runs, because that method calls
        // setListener on it.
        downloader = new com.liulishuo.okdownload.DownloadSerialQueue();
        initDownloadAndIm();
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_CREATE)
    public void created() {
    }

    /**
     * True when FLAG_DEBUGGABLE is set in the application info; guardProcess exits in that case.
     */
    public boolean isDebuggable() {
        return ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
    }
    /**
     * 安全检测。可根据需要调整
     */
    private void initSecurity() {
        // guardProcess can terminate the process before the certificate check runs.
        guardProcess();
        verifySignature();
    }
    /**
     * 进程守护。可根据需要调整防护逻辑
     */
    private void guardProcess() {
        // A debuggable build exits here, so such builds never get past startup.
        if (isDebuggable()) {
            System.exit(0);
        }
        // Starts the background polling loop first, then does one immediate tracer check on the
        // main thread.
        Thread watchThread = new Thread(this::watchDebuggerLoop);
        watchThread.start();

        if (isTracerAttached()) {
            System.exit(0);
        }
    }

    /**
     * Polls 30 times with a 6000 ms sleep before each check, so it watches for about 30 × 6 s =
     * 180 s after startup and then the thread ends. An interrupt during the sleep skips only that
     * round's checks.
     */
    private void watchDebuggerLoop() {
        for (int i = 0; i < 30; i++) {
            try {
                Thread.sleep(6000L);
                if (Debug.isDebuggerConnected()) {
                    System.exit(0);
                }
                if (isTracerAttached()) {
                    System.exit(0);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    private boolean isTracerAttached() {
        // The kernel exposes each process's status here; its TracerPid line holds the pid of any
        // process tracing this one, or 0 when there is none.
        String path = String.format(Locale.US, "/proc/%d/status", android.os.Process.myPid());
        File file = new File(path);

        // Read /proc/{PID}/status file
        BufferedReader br;
        try {
            br = new BufferedReader(new FileReader(file));
            String line;

            while ((line = br.readLine()) != null) {
                if (line.contains("TracerPid")) {
                    // Example: "TracerPid:\t1234" splits into two parts, and trimming the second
                    // gives 1234, which is non-zero, so a tracer is reported.
                    String[] tracer = line.split(":");

                    // If a tracer is not 0, it is debugging.
                    if (tracer.length == 2
                            && Integer.parseInt(tracer[1].trim()) != 0) {

                        return true;
                    }
                }
            }
            br.close();
        } catch (Exception e) {
            // Any read or parse failure is printed and counts as no tracer.
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns the full text of assets/channel, including any trailing newline, or "dev" if the
     * file can't be opened or read.
     */
    private String readChannel() {
        String channel = "dev";
        try {
            //从apk包中获取
            AssetManager assetManager = getResources().getAssets();
            //默认放在assets的channel文件中
            final String fileName = "channel";
            InputStream inputStream = assetManager.open(fileName);
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            channel = new String(buffer);
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return channel;
    }
    /**
     * 校验签名信息。可根据需要调整签名摘要值
     */
    private void verifySignature() {
        // Hashes the first signing certificate with SHA-1, hex-encodes it and compares it
        // case-insensitively with the expected fingerprint. If the package lookup fails or SHA-1
        // is unavailable, it returns without checking.
        PackageManager pm = getPackageManager();
        String packName = getPackageName();
        PackageInfo packInfo;
        try {
            packInfo = pm.getPackageInfo(packName, PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return;
        }
        final byte[] cert = packInfo.signatures[0].toByteArray();
        try {
            String thumb = "";
            MessageDigest md;
            md = MessageDigest.getInstance("SHA1");
            byte[] publicKey = md.digest(cert);
            thumb = FileUtils.byte2hexWithoutSpace(publicKey);

            //请修改为当前App最新的证书指纹信息
            final String SIGN_SHA1 = "e731007bef45bc3871494295ab3e0fec327242f0";
            // A null or empty hex string skips the kill, so the process ends only when a real
            // fingerprint differs.
            if (thumb != null && !thumb.isEmpty() && !thumb.equalsIgnoreCase(SIGN_SHA1)) {
                // Kills its own pid and then calls System.exit as a second way out.
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    /**
     * ON_START for the process comes when the first activity starts, so both floating players are
     * asked to show again; stopped() sends the matching hide requests.
     */
    @OnLifecycleEvent(value = Lifecycle.Event.ON_START)
    public void started() {
        Intent superPlayerBroadcastType = new Intent(SuperPlayerBroadcastReceiver.ACTION_BROADCASTTYPE);
        superPlayerBroadcastType.putExtra(SuperPlayerBroadcastReceiver.BROADCASTTYPE, SuperPlayerBroadcastReceiver.SuperPlayer_Float_Show);
        LocalBroadcastUtils.sendLocalBroadcast(this, superPlayerBroadcastType);

        Intent liveRoomBroadcastType = new Intent(LiveBroadcastReceiver.ACTION_BROADCASTTYPE);
        liveRoomBroadcastType.putExtra(LiveBroadcastReceiver.BROADCASTTYPE, LiveBroadcastReceiver.LiveRoom_Float_Show);
        LocalBroadcastUtils.sendLocalBroadcast(this, liveRoomBroadcastType);
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_STOP)
    public void stopped() {
        Intent superPlayerBroadcastType = new Intent(SuperPlayerBroadcastReceiver.ACTION_BROADCASTTYPE);
        superPlayerBroadcastType.putExtra(SuperPlayerBroadcastReceiver.BROADCASTTYPE, SuperPlayerBroadcastReceiver.SuperPlayer_Float_Hide);
        LocalBroadcastUtils.sendLocalBroadcast(this, superPlayerBroadcastType);

        Intent liveRoomBroadcastType = new Intent(LiveBroadcastReceiver.ACTION_BROADCASTTYPE);
        liveRoomBroadcastType.putExtra(LiveBroadcastReceiver.BROADCASTTYPE, LiveBroadcastReceiver.LiveRoom_Float_Hide);
        LocalBroadcastUtils.sendLocalBroadcast(this, liveRoomBroadcastType);
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_PAUSE)
    public void paused() {
    }

    /**
     * Runs on every process resume, so the jump happens each time the app returns to the
     * foreground while jumpType and hasCourse keep their values; nothing here resets them.
     */
    @OnLifecycleEvent(value = Lifecycle.Event.ON_RESUME)
    public void resumed() {
        Intent classIntent = null;
        if (jumpType == 1 && hasCourse == true) {
            classIntent = new Intent(this, TICClassMainActivity.class);
            classIntent.putExtra("COURSEID", courseId);
            classIntent.putExtra("SOURCE", "0");
        } else if (jumpType == 2 && hasCourse == true){
            classIntent = new Intent(this, SuperPlayerActivity.class);
            classIntent.putExtra("courseId", courseId);
        } else {
         // do nothing
        }
        if(classIntent != null) {
            // NEW_TASK is needed because the application, not an activity, starts this screen.
            classIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(classIntent);
        }
    }

    private void initDownloadAndIm() {
        // This listener forwards connected, progress and taskEnd to downloadListeners; taskStart
        // and retry are not forwarded.
        downloader.setListener(new com.liulishuo.okdownload.core.listener.DownloadListener1() {
            @Override
            public void taskStart(@NonNull com.liulishuo.okdownload.DownloadTask task, @NonNull com.liulishuo.okdownload.core.listener.assist.Listener1Assist.Listener1Model info) {
            }
            @Override
            public void connected(@NonNull com.liulishuo.okdownload.DownloadTask task, int blockIndex, long increaseBytes, long contentLength) {
                if (downloadListeners.size() > 0) {
                    for (int i = 0; i < downloadListeners.size(); i++)
                        downloadListeners.get(i).connected(task, blockIndex, increaseBytes, contentLength);
                }
            }
            @Override
            public void progress(@NonNull com.liulishuo.okdownload.DownloadTask task, long currentOffset, long taskContentLength) {
                if (downloadListeners.size() > 0) {
                    for (int i = 0; i < downloadListeners.size(); i++)
                        downloadListeners.get(i).progress(task, currentOffset, taskContentLength);
                }
            }
            @Override
            public void retry(@NonNull com.liulishuo.okdownload.DownloadTask task, @NonNull ResumeFailedCause failedCause) {
            }
            @Override
            public void taskEnd(@NonNull com.liulishuo.okdownload.DownloadTask task, @NonNull EndCause cause, @Nullable Exception realCause, @NonNull com.liulishuo.okdownload.core.listener.assist.Listener1Assist.Listener1Model model) {
                if (downloadListeners.size() > 0) {
                    for (int i = 0; i < downloadListeners.size(); i++)
                        downloadListeners.get(i).taskEnd(task, cause, realCause, model);
                }
                // Listeners are notified first. Then a completed task stores true under
                // "listen_audio_" plus the task's etag, and an error or cancel stores false. Any
                // other end cause leaves the key unchanged.
                if (cause == EndCause.COMPLETED) {
                    String etag = DownloadTaskExtras.INSTANCE.getEtag(task);
                    SharedPrefsKt.commitPrefs(getApplicationContext(), editor -> {
                        editor.putBoolean("listen_audio_" + etag, true); return null;
                    });
                } else if (cause == EndCause.ERROR || cause == EndCause.CANCELED) {
                    String etag = DownloadTaskExtras.INSTANCE.getEtag(task);
                    SharedPrefsKt.commitPrefs(getApplicationContext(), editor -> {
                        editor.putBoolean("listen_audio_" + etag, false); return null;
                    });
                }
            }
        });

        // IM setup runs only in the main process, so other processes that create this Application
        // skip it.
        if (SessionWrapper.isMainProcess(getApplicationContext())) {
            GeneralConfig generalConfig = new GeneralConfig();
            generalConfig.setLogLevel(0);
            generalConfig.enableLogPrint(false);
            generalConfig.setAppCacheDir(getFilesDir().getPath());
            TUIKit.getConfigs().setGeneralConfig(generalConfig);
            TUIKit.init(this, 1400340694, TUIKit.getConfigs());
        }
    }
}
