/*
 * Plays back a recorded course in SuperPlayerView2 and replays its chat and announcements in step
 * with the video. onCreate or onNewIntent resolves the course id, loadLiveRoom fetches the room
 * data, and applyLiveRoom starts playback, fills the handout tab, loads announcements and starts
 * an RxJava timer that fetches the next five minutes of chat into chatMessMap. On each progress
 * callback from the player, entries whose time has passed move into the shared chatMessages list,
 * which the portrait chat tab and the landscape player both render, and the callback can also pop
 * up a welfare dialog. The remaining player callbacks drive full-screen, float-window, exit and
 * share actions, and most of them also send analytics events. A receiver for
 * ACTION_CLOSE_SYSTEM_DIALOGS, the chat timer and the WebView are set up here and released on the
 * exit paths and in onDestroy.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.live.superplayer;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import timber.log.Timber;

import com.bumptech.glide.Glide;
import com.jess.arms.utils.PermissionUtil;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.AnalyticsTracker;
import com.brarelio.ai.xjenglish.app.Application;
import com.brarelio.ai.xjenglish.app.ErrorMessageHandler;
import com.brarelio.ai.xjenglish.app.PathConfig;
import com.brarelio.ai.xjenglish.app.utils.CommonUtils;
import com.brarelio.ai.xjenglish.app.utils.DensityUtils;
import com.brarelio.ai.xjenglish.app.utils.FileCacheUtil;
import com.brarelio.ai.xjenglish.app.utils.LocalBroadcastUtils;
import com.brarelio.ai.xjenglish.app.utils.PictureUtil;
import com.brarelio.ai.xjenglish.app.utils.ToastUtils;
import com.brarelio.ai.xjenglish.mvp.model.api.service.LiveService;
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson;
import com.brarelio.ai.xjenglish.mvp.model.entity.ChatMessBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.LiveLectureBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.LiveRoomBean;
import com.brarelio.ai.xjenglish.mvp.ui.activity.MainActivity2;
import com.brarelio.ai.xjenglish.mvp.ui.activity.WebViewActivity;
import com.brarelio.ai.xjenglish.mvp.ui.activity.live.LiveDetailActivity;
import com.brarelio.ai.xjenglish.mvp.ui.activity.live.TICClassMainActivity;
import com.brarelio.ai.xjenglish.mvp.ui.fragment.live.LiveChatFragment;
import com.brarelio.ai.xjenglish.mvp.ui.fragment.live.LivePPTFragment;
import com.brarelio.ai.xjenglish.mvp.ui.view.smarttablayout.FontSmartTabLayout;
import com.brarelio.ai.xjenglish.mvp.ui.view.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.brarelio.ai.xjenglish.mvp.ui.view.smarttablayout.utils.v4.FragmentPagerItems;
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.WelfareImageDialog;
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.connect.share.QQShare;
import com.tencent.liteav.demo.im.adapter.UserMessage;
import com.tencent.liteav.demo.play.SuperPlayerGlobalConfig;
import com.tencent.liteav.demo.play.SuperPlayerModel;
import com.tencent.liteav.demo.play.SuperPlayerView2;
import com.tencent.liteav.demo.play.broadcast.HomeWatcherReceiver;
import com.tencent.liteav.demo.play.broadcast.LiveBroadcastReceiver;
import com.tencent.liteav.demo.play.broadcast.SuperPlayerBroadcastReceiver;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.subscribers.DisposableSubscriber;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

import okhttp3.MultipartBody;

import org.json.JSONException;
import org.json.JSONObject;

public class SuperPlayerActivity extends AppCompatActivity implements View.OnClickListener, ScreenAutoTracker, SuperPlayerView2.OnSuperPlayerViewCallback {
    /**
     * Null means not registered. unregisterHomeKeyReceiver relies on this so it never unregisters
     * twice, and onNewIntent relies on it to register a new receiver after the first broadcast has
     * dropped the old one.
     */
    private HomeWatcherReceiver homeWatcher;//Home键广播接收

    /**
     * The course whose room data, chat and playback are shown. It comes from the deep-link query
     * or the "courseId" extra, and onNewIntent replaces it when a different course arrives.
     */
    private String courseId;
    /**
     * When non-null, getLiveRoomRequest calls the AI room endpoint with this id; when null, it
     * calls the plain room endpoint.
     */
    private String aiCourseId;
    private Context activityContext;//activity上下文

    private RelativeLayout playerContainer;
    private ImageView backButton;
    private CircleImageView teacherAvatar;
    private TextView teacherNameView;
    private SuperPlayerView2 playerView;//视频播放View
    private FontSmartTabLayout tabLayout;
    private ViewPager viewPager;
    private FragmentPagerItemAdapter pagerAdapter;
    private LiveChatFragment chatFragment;
    private LivePPTFragment pptFragment;
    private RelativeLayout webContainer;
    private ImageView webBackButton;
    private TextView webTitleView;
    private WebView webView;
    private ImageView floatCloseButton;
    /**
     * The repeating chat-fetch timer. applyLiveRoom and a seek replace it, each disposing the old
     * one first, and onDestroy disposes it.
     */
    private Disposable progressTimer;

    private String shareImageUrl = "";
    private String shareSummary = "";
    private String shareTargetUrl = "";
    private String shareTitle = "";

    private WelfareImageDialog welfareDialog;
    /**
     * Player progress at which the welfare dialog pops up; 0 when there is no pop-up history. With
     * 0, the check in OnVideoProgress needs a negative progress, so it never fires for normal
     * playback.
     */
    private int welfarePopUpTime;
    private String welfareUrl;
    /**
     * First entry of the room's pop-up history, or null when there is none. In that case the float
     * button that opens the dialog is hidden, so showWelfareDialog is not reached through it.
     */
    private LiveRoomBean.WelfarePopHistory welfarePopHistory;

    /**
     * The same list object is handed to the chat fragment and to the player. addChatMessage
     * mutates it and then asks whichever view matches the orientation to refresh.
     */
    private ArrayList<UserMessage> chatMessages = new ArrayList<>();//存储所有聊天信息的数组
    /**
     * Announcement text keyed by time from start. dispatchAnnouncements removes each entry once
     * shown, so an announcement appears once per room load. A later announcement with the same
     * time replaces an earlier one.
     */
    private ArrayMap<Long, String> announcementMap = new ArrayMap<>();
    /**
     * Chat comments of the latest fetch window, keyed by time from start. Each fetch rebuilds the
     * map, and dispatchChatMessages drains entries as playback passes their keys.
     */
    private ArrayMap<Long, ChatMessBean.CommentsBean> chatMessMap = new ArrayMap<>();
    /**
     * Latest player position; seekTo stores its position multiplied by 1000 here. The chat fetch
     * window starts at this value, and both dispatch methods compare map keys against it.
     */
    private long currentProgress = 0;
    private long videoDuration = 0;
    private int videoHeight = 0;
    /**
     * When true, onResume may switch a player in mode 3 back to mode 1. onNewIntent sets it false
     * when it switches to another course and true when the course is unchanged.
     */
    private boolean resumeOnCreate = true;
    /**
     * Both the chat fetch window length and the timer period: 1000 * 60 * 5 = 300000 ms.
     */
    private long pollInterval = 1000 * 60 * 5;//往后查询5分钟的聊天信息
    /**
     * Last announcement dispatched, or empty for none. The full-screen enter and exit callbacks
     * send it again so the view for the new orientation also shows it.
     */
    private String currentAnnouncement = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supervod_player);

        // Tells any open live-room float window to close before this screen starts its own player.
        Intent intent = new Intent(LiveBroadcastReceiver.ACTION_BROADCASTTYPE);
        intent.putExtra(LiveBroadcastReceiver.BROADCASTTYPE, LiveBroadcastReceiver.LiveRoom_Float_Close_All);
        LocalBroadcastUtils.sendLocalBroadcast(this, intent);

        activityContext = this;
        // A deep link whose action equals the action_package string carries the id as a query
        // parameter; any other launch carries it as a plain extra.
        if (getResources().getString(R.string.action_package).equals(getIntent().getAction())) {
            courseId = getIntent().getData().getQueryParameter("courseId");
        } else {
            courseId = getIntent().getStringExtra("courseId");
        }
        aiCourseId = getIntent().getStringExtra("AiCourseId");
        // These application-wide statics mark this replay screen as active for this course.
        // hasCourse becomes true later, and only when the system-dialog broadcast arrives.
        Application.jumpType = 2;
        Application.courseId = courseId;
        Application.hasCourse = false;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        requestStoragePermission();
        //获取视频播放默认16/9调高度
        videoHeight = (int) (getResources().getDisplayMetrics().widthPixels * 9f / 16f);

        // videoHeight above truncates width * 9 / 16; for example a 1080-pixel-wide screen gives
        // 607.5, stored as 607. initViews must run before initWebView and loadLiveRoom because it
        // finds the WebView and the fragments they use, and it applies this height to the player.
        initViews();

        // Writes the global float-window settings before any playback starts, so the player's
        // float mode uses them from the first switch.
        setupFloatWindow();

        initWebView();
        // Runs the room request asynchronously. Playback, the chat timer and the welfare state
        // only start once it succeeds in onLiveRoomLoaded; on failure the user sees a toast.
        loadLiveRoom(courseId, aiCourseId);


        // The null check keeps a second registration from happening while one receiver is still
        // registered.
        if (homeWatcher == null) {
            homeWatcher = new HomeWatcherReceiver();
            homeWatcher.setChange(new HomeWatcherReceiver.OnStatusChange() {
                @Override
                public void OnClickHome() {
                    //广播接收
                    Log.d("SuperPlayerActivity", "Home键广播====OnClickHome");
                    // Marks the course as left through the system dialogs and unregisters at once,
                    // so this receiver reacts to the first such broadcast only.
                    Application.hasCourse = true;
                    unregisterHomeKeyReceiver(SuperPlayerActivity.this);
                }
            });
            IntentFilter intentFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            //注册Home键的广播接收
            registerReceiver(homeWatcher, intentFilter);
        }
    }

    private Observable<BaseJson<ChatMessBean>> getChatMessages(long start, long end, LiveService liveService) {
        // Sends courseId, startPoint and endPoint as form fields, with the two points as decimal
        // strings. For example, start 0 and end 300000 are sent as "0" and "300000".
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        MultipartBody multipartBody = builder.addFormDataPart("courseId", courseId)
                .addFormDataPart("startPoint", String.valueOf(start))
                .addFormDataPart("endPoint", String.valueOf(end))
                .build();

        return liveService.getChatMess(multipartBody);
    }

    private Unit cacheChatMessages(ChatMessBean bean) {
        // Clearing first means the map only ever holds the latest window, so comments from the
        // previous window that were not dispatched yet are dropped. Comments with the same
        // positive time share one key, so the later one in the list replaces the earlier.
        chatMessMap.clear();
        for (ChatMessBean.CommentsBean commentsBean : bean.getComments()) {
            if (commentsBean.getTimelongFromStart() <= 0) {
                // 没有时间的评论使用负数键，保证最先显示
                chatMessMap.put(-(long) chatMessMap.size() - 100, commentsBean);
            } else {
                chatMessMap.put(commentsBean.getTimelongFromStart(), commentsBean);
            }
        }
        Log.d("SuperPlayerActivity", "====播放器时间回调-mChatMessMap=" + chatMessMap.size());
        return Unit.INSTANCE;
    }

    /**
     * Leave-room notification used by onNewIntent. It reads this.courseId at the moment the
     * service supplier runs.
     */
    private Observable leaveRoomRequestAlt(LiveService liveService) {
        return liveService.notifyLeaveRoomSuperPlayer(courseId, "1");
    }

    /**
     * Callbacks for CommonUtils.request that discard the value. They return Unit because the
     * request helper takes Kotlin Function1 callbacks.
     */
    private static Unit ignoreResultAlt(Object o) {
        return Unit.INSTANCE;
    }

    private static Unit ignoreErrorAlt(Throwable t) {
        return Unit.INSTANCE;
    }

    private static Observable enterRoomRequest(String courseId, LiveService liveService) {
        return liveService.notifyInRoomSuperPlayer(courseId, "1");
    }

    private static Unit ignoreResultSecond(Object o) {
        return Unit.INSTANCE;
    }

    private static Unit ignoreErrorSecond(Throwable t) {
        return Unit.INSTANCE;
    }

    private Unit onLiveRoomLoaded(String courseId, LiveRoomBean bean) {
        Log.d("SuperPlayerActivity", "=====请求直播间数据成功====");
        // Reports entry into the room. Both its result and its error are discarded, so a failed
        // notification does not stop the room from loading.
        CommonUtils.request(this, LiveService.class, liveService -> enterRoomRequest(courseId, liveService), SuperPlayerActivity::ignoreResultAlt, SuperPlayerActivity::ignoreErrorSecond);
        applyLiveRoom(bean);
        // An empty pop-up history hides the welfare button and zeroes the pop-up time, so neither
        // the button nor the progress check can open the dialog.
        if (bean.getWelfarePopHistory().isEmpty()) {
            floatCloseButton.setVisibility(View.GONE);
            welfarePopHistory = null;
            welfareUrl = null;
            welfarePopUpTime = 0;
        } else {
            floatCloseButton.setVisibility(View.VISIBLE);
            // Only the first history entry is used, for both the dialog content and its pop-up
            // time.
            welfarePopHistory = bean.getWelfarePopHistory().get(0);
            welfareUrl = bean.getWelfareUrl();
            welfarePopUpTime = bean.getWelfarePopHistory().get(0).getPopUpTime();
        }
        return Unit.INSTANCE;
    }

    private static Unit ignoreResult(Object o) {

        return Unit.INSTANCE;
    }

    private void requestChatMessages(long startP, long endP) {
        Log.d("SuperPlayerActivity", "====播放器请求评论时间-progress=" + startP + "--endTime=" + endP);
        // The supplier is handed to CommonUtils.request together with the service class. On
        // success, cacheChatMessages replaces chatMessMap; errors are discarded, and the next
        // timer tick asks again.
        Function1<LiveService, Observable<BaseJson<ChatMessBean>>> supplier = liveService -> getChatMessages(startP, endP, liveService);
        CommonUtils.request(this, LiveService.class, supplier, SuperPlayerActivity.this::cacheChatMessages, SuperPlayerActivity::ignoreErrorAlt);
    }

    private static Unit ignoreError(Throwable t) {
        return Unit.INSTANCE;
    }

    private Unit onLoadError(Throwable t) {
        Log.d("SuperPlayerActivity", "=====请求直播间数据失败=====");
        // runOnUiThread puts the toast on the main thread, whatever thread the error callback
        // arrives on.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showCenterToast(SuperPlayerActivity.this, "数据请求失败，请退出重试");
            }
        });

        return Unit.INSTANCE;
    }

    private static Unit ignoreErrorThird(Throwable t) {
        return Unit.INSTANCE;
    }

    private void initViews() {
        playerContainer = findViewById(R.id.rl_player_container);

        backButton = findViewById(R.id.v_back);
        backButton.setOnClickListener(this);
        teacherAvatar = findViewById(R.id.iv_teacher_avatar);
        teacherNameView = findViewById(R.id.et_url);
        webContainer = findViewById(R.id.layout_webview);
        webBackButton = findViewById(R.id.iv_webview_back);
        webTitleView = findViewById(R.id.tv_webview_title);
        webView = findViewById(R.id.webview_ppt);
        // Closing the web overlay also clears its title, matching onBackPressed, so the next
        // showWebPage starts from a blank title.
        webBackButton.setOnClickListener(v -> {
            webContainer.setVisibility(View.GONE);
            webTitleView.setText("");
        });
        floatCloseButton = findViewById(R.id.custom_float_button);
        playerView = (SuperPlayerView2) findViewById(R.id.superVodPlayerView);
        // This activity receives the player's mode, float, share and analytics callbacks.
        playerView.setPlayerViewCallback(this);
        tabLayout = (FontSmartTabLayout) findViewById(R.id.view_pager_tab);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        playerView.setCourseId(courseId);
        // The height is set on the layout params before the first layout pass, so in portrait the
        // player opens at 16:9 of the screen width.
        playerView.getLayoutParams().height = videoHeight;

        FragmentPagerItems.Creator pagerBuilder = FragmentPagerItems.with(this);
        pagerBuilder.add("讨论", LiveChatFragment.class);
        pagerBuilder.add("讲义", LivePPTFragment.class);

        // Tab order defines the positions used below: 0 is the chat tab and 1 is the handout tab.
        pagerAdapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), pagerBuilder.create());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager);
        chatFragment = (LiveChatFragment) pagerAdapter.getItem(0);
        pptFragment = (LivePPTFragment) pagerAdapter.getItem(1);

        // Binds the shared chat list to both views up front, so later additions only need a
        // refresh call.
        if (chatFragment != null) {
            chatFragment.setMessages(chatMessages);
        }
        if (playerView != null) {
            playerView.setMessList(chatMessages);
        }

        // Gives the player's share view a fixed id for the analytics SDK's click tracking.
        View shareView = playerView.getShareView();
        if (shareView != null) {
            SensorsDataAPI.sharedInstance().setViewID(shareView, "回放横版_分享");
        }

        floatCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showWelfareDialog();
            }
        });
    }

    private void requestStoragePermission() {
        // Runtime permission requests exist only from API 23 (M). WRITE_EXTERNAL_STORAGE is
        // requested with code 100 only if it has not been granted yet.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissions = new ArrayList<>();
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (permissions.size() != 0) {
                ActivityCompat.requestPermissions(this,
                        permissions.toArray(new String[0]),
                        100);
            }
        }
    }

    /**
     * Kept as a separate step in onCreate, so the float configuration is applied before any room
     * data loads.
     */
    private void setupFloatWindow() {
        applyFloatConfig();
    }

    private void dispatchAnnouncements() {
        // Shows at most one announcement per progress callback: the first entry whose time has
        // passed is shown, removed and remembered, then the loop stops. If three have passed, it
        // takes three callbacks to show them all.
        Iterator<Map.Entry<Long, String>> iterator = announcementMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Long, String> entry = iterator.next();
            if (entry.getKey() < currentProgress) {
                addAnnouncement(entry.getValue());
                currentAnnouncement = entry.getValue();
                iterator.remove();
                break;
            }
        }
    }

    private void dispatchChatMessages() {
        // Unlike announcements, every comment whose time is before currentProgress is dispatched
        // in a single call. Removal goes through the iterator, so the map can shrink during the
        // loop without a ConcurrentModificationException.
        Iterator<Map.Entry<Long, ChatMessBean.CommentsBean>> iterator = chatMessMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Long, ChatMessBean.CommentsBean> entry = iterator.next();
            if (entry.getKey() < currentProgress) {
                Log.d("SuperPlayerActivity", "====播放器时间回调-updataChatMess--content=" + entry.getValue().getContent());
                addChatMessage(entry.getValue().getUserName(), entry.getValue().getContent());
                iterator.remove();
            }
        }
    }

    private void initWebView() {
        WebSettings webSettings = webView.getSettings();
        // Handout pages need JavaScript. Zoom is off and file access is on, and from Lollipop
        // mixed content is always allowed so http resources load inside https pages.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        // 不支持页面缩放
        webSettings.setSupportZoom(false);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setAllowFileAccess(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        // Once a WebViewClient is set, links open inside this WebView instead of another app. Both
        // overloads only log the URL and defer to the default; the request-based one is used on
        // newer API levels and the string one on older ones.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                timber.log.Timber.tag("SuperPlayerActivity")
                        .d("====WebView===" + request.getUrl().toString());
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                timber.log.Timber.tag("SuperPlayerActivity")
                        .d("====WebView=URL==" + url);
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
    }

    /**
     * Returns the current course id, which onNewIntent may replace while the activity lives.
     */
    public String getCourseId() {
        return this.courseId;
    }

    public void openTicClass(final int courseId) {
        // Unregisters the receiver first, because finish() follows right away and the receiver is
        // not meant to outlive the screen.
        unregisterHomeKeyReceiver(this);
        Intent ticIntent = new Intent(this, TICClassMainActivity.class);
        ticIntent.putExtra("COURSEID", String.valueOf(courseId));
        ticIntent.putExtra("SOURCE", "0");
        this.startActivity(ticIntent);
        finish();
    }

    public void openLiveDetail(LiveLectureBean bean, String source) {

        // In mode 1 the player is switched to float mode before leaving, so playback can continue
        // in the float window while the detail page is open.
        if (playerView.getPlayMode() == 1) {
            playerView.playModeFloat();
        }
        Intent intent = new Intent(this, LiveDetailActivity.class);
        intent.putExtra("title", bean.getCourse_name());
        intent.putExtra("courseId", bean.getCourse_courseId());
        intent.putExtra("source", source);
        intent.putExtra("shareurl", bean.getCourse_shareUrl());
        // For course id 88 and source "2", this appends
        // "?version=112&courseId=88&webview=1&liveorigin=$2" to the course's own URL.
        String webUrl = bean.getCourse_myselfUrl() + "?version=112&courseId=" + bean.getCourse_courseId() + "&webview=1&liveorigin=$" + source;
        intent.putExtra(WebViewActivity.Companion.getUrlKey(), webUrl);
        startActivity(intent);
    }

    public void animateFloatButton(Boolean isComeBack) {
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int screenHeight = getResources().getDisplayMetrics().heightPixels;

        ObjectAnimator animator2;
        ObjectAnimator animator3;

        Log.i("tag", "y===========" + floatCloseButton.getY() + "....." + isComeBack);
        if (isComeBack) {
            // Both branches slide X from -x back to 0 over 100 ms. Y starts at -y when coming back
            // and at +y otherwise. The two animators run in parallel.
            animator2 = ObjectAnimator.ofFloat(floatCloseButton, "translationY", -floatCloseButton.getY(), 0);
            animator2.setDuration(100);
            animator2.start();
            animator3 = ObjectAnimator.ofFloat(floatCloseButton, "translationX", -floatCloseButton.getX(), 0);
        } else {
            animator2 = ObjectAnimator.ofFloat(floatCloseButton, "translationY", floatCloseButton.getY(), 0);
            animator2.setDuration(100);
            animator2.start();
            animator3 = ObjectAnimator.ofFloat(floatCloseButton, "translationX", -floatCloseButton.getX(), 0);
        }

        animator3.setDuration(100);
        animator3.start();
        RelativeLayout.LayoutParams relp = (RelativeLayout.LayoutParams) floatCloseButton.getLayoutParams();

        // Changes the margins on the existing params object; they take effect the next time the
        // button is laid out.
        relp.setMargins(0, 200, 0, 300);
    }

    public void openWebView(String webUrl) {

        // As in openLiveDetail, mode 1 is turned into float mode so the web page can open over
        // continuing playback.
        if (playerView.getPlayMode() == 1) {
            playerView.playModeFloat();
        }
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("key_url", webUrl);
        intent.putExtra("key_show_web_title", true);
        startActivity(intent);
    }

    public void restartPlayback(String videoUrl, final int courseId, String teacherAvatarUrl, String teacherName) {

        try {
            // The playback analytics event is sent before the new intent, so it is recorded even
            // if the launch does not change the course.
            JSONObject properties = new JSONObject();
            properties.put("source", "0");
            AnalyticsTracker.trackWithProperties("livePlayBack", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // onCreate and onNewIntent read only the "courseId" extra to decide what to load.
        Intent intent = new Intent(this, SuperPlayerActivity.class);
        intent.putExtra("courseId", String.valueOf(courseId));
        intent.putExtra("avatar", teacherAvatarUrl);
        intent.putExtra("name", teacherName);
        intent.putExtra("videoUrl", videoUrl);
        startActivity(intent);

    }

    public void showWebPage(String url, String title) {
        // A null or empty URL leaves the overlay as it is. Otherwise it loads inside this screen,
        // and back or the overlay's back button hides it again.
        if (url == null || "".equals(url)) {
            return;
        }
        webView.loadUrl(url);
        webTitleView.setText(title);
        webContainer.setVisibility(View.VISIBLE);
    }

    public void showWelfareDialog() {
        // Any dialog still showing is dismissed before the field is replaced, so repeated calls
        // (for example from several progress callbacks in the pop-up window) never stack dialogs.
        if (welfareDialog != null && welfareDialog.isShowing()) {
            welfareDialog.dismiss();
        }
        welfareDialog = new WelfareImageDialog();
        welfareDialog.setContext(this);
        // In landscape the activity window is put into full screen, and the dialog is placed at
        // the right edge at full height. On cancel the activity's flag is cleared again.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            welfareDialog.setLayoutId(R.layout.dialog_live_welfare_land);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            welfareDialog.setCancelable(false);
            welfareDialog.setClickListener(R.id.img_close, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    welfareDialog.dismiss();
                }
            });
            welfareDialog.setClickListener(R.id.img_live_welfare, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // In landscape, back is pressed before the dialog closes and the pay page
                    // opens. Back leaves full screen or float mode first, depending on the player
                    // mode.
                    SuperPlayerActivity.this.onBackPressed();
                    welfareDialog.dismiss();
                    // The pay URL is welfareUrl with three query parameters added. A base path p
                    // and goods id 7 give p?webView=1&payCate=welfare&payId=7. This requires
                    // welfareUrl and welfarePopHistory to be non-null, which only holds after a
                    // room with pop-up history has loaded.
                    startActivity(new Intent(SuperPlayerActivity.this, LiveWelfareWebViewActivity.class)
                            .putExtra(WebViewActivity.Companion.getUrlKey(), Uri.parse(welfareUrl).buildUpon().appendQueryParameter("webView", "1").appendQueryParameter("payCate", "welfare").appendQueryParameter("payId", welfarePopHistory.getGoodsId() + "").toString())
                            .putExtra("courseId", Application.courseId)
                            .putExtra("type", true));
                }
            });
            welfareDialog.setImageUrl(welfarePopHistory.getImgLandscape());
            welfareDialog.show("dialog_type_bottom");
            // The dialog window exists only after show, so gravity, size and flags are set after
            // it.
            welfareDialog.getDialog().getWindow().setGravity(Gravity.RIGHT);
            welfareDialog.getDialog().getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            welfareDialog.getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            welfareDialog.getDialog().setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }
            });
        } else {
            welfareDialog.setLayoutId(R.layout.dialog_live_welfare);
            welfareDialog.setCancelable(false);
            welfareDialog.setClickListener(R.id.img_close, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    welfareDialog.dismiss();
                }
            });
            welfareDialog.setClickListener(R.id.img_live_welfare, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // In portrait the order is reversed: the dialog closes and the pay page starts
                    // before back is pressed on this screen.
                    welfareDialog.dismiss();
                    startActivity(new Intent(SuperPlayerActivity.this, LiveWelfareWebViewActivity.class)
                            .putExtra(WebViewActivity.Companion.getUrlKey(), Uri.parse(welfareUrl).buildUpon().appendQueryParameter("webView", "1").appendQueryParameter("payCate", "welfare").appendQueryParameter("payId", welfarePopHistory.getGoodsId() + "").toString())
                            .putExtra("courseId", Application.courseId)
                            .putExtra("type", true));
                    SuperPlayerActivity.this.onBackPressed();
                }
            });
            // Portrait uses the vertical image, while landscape uses the landscape image.
            welfareDialog.setImageUrl(welfarePopHistory.getImgVeritical());
            welfareDialog.show("dialog_type_bottom");
        }
    }

    public void addAnnouncement(String announcement) {
        // In portrait the announcement goes to both the chat tab's placard and the player. In
        // landscape only the player gets it, and the full-screen callbacks send it again on
        // rotation.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (chatFragment != null) {
                chatFragment.showPlacard(announcement);
            }

            if (playerView != null) {
                playerView.addAnnouncement(announcement);
            }
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (playerView != null) {
                playerView.addAnnouncement(announcement);
            }
        }
    }

    public void addChatMessage(String userName, String content) {
        UserMessage userMessage = new UserMessage();
        userMessage.setMess(content);
        userMessage.setName(userName);
        // The message is appended to the shared list, then only the view that matches the current
        // orientation is refreshed. The other view picks up the change when onStartFullScreenPlay
        // refreshes the player.
        chatMessages.add(userMessage);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (chatFragment != null) {
                chatFragment.refreshChatList();
            }
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (playerView != null) {
                playerView.refreshData();
            }
        }

        // The cap is checked after the add. With 149 messages, an add makes 150, which is at least
        // 150, so the oldest is removed and 149 remain. After a call the list therefore holds at
        // most 149 entries.
        if (chatMessages.size() >= 150) {
            chatMessages.remove(0);
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (chatFragment != null) {
                    chatFragment.refreshChatList();
                }
            } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (playerView != null) {
                    playerView.refreshData();
                }
            }
        }
    }

    //悬浮窗配置
    private void applyFloatConfig() {
        // getInstance returns one shared config object, so these values also hold for other
        // players in the process: float window enabled, a 160 by 120 dp float at the origin, and
        // one cache item.
        SuperPlayerGlobalConfig prefs = SuperPlayerGlobalConfig.getInstance();
        prefs.enableFloatWindow = true;

        SuperPlayerGlobalConfig.TXRect rect = new SuperPlayerGlobalConfig.TXRect();
        rect.x = 0;
        rect.y = 0;
        rect.width = DensityUtils.dp2px(SuperPlayerActivity.this, 160.0F);
        rect.height = DensityUtils.dp2px(SuperPlayerActivity.this, 120.0F);
        prefs.floatViewRect = rect;
        prefs.maxCacheItem = 1;
    }

    public void openMainActivity() {
        // As in the other navigation methods, mode 1 is turned into float mode before the main
        // screen opens on top.
        if (playerView.getPlayMode() == 1) {
            playerView.playModeFloat();
        }

        Intent intent = new Intent(this, MainActivity2.class);
        Bundle bundle = new Bundle();
        bundle.putString("push_type", "7");
        intent.putExtras(bundle);
        this.startActivity(intent);
    }

    private void exitPlayer() {
        unregisterHomeKeyReceiver(this);
        // In play state 1 the player is asked for mode 3 and the activity stays alive. In any
        // other state the player is reset and the screen finishes.
        if (playerView.getPlayState() == 1) {
            playerView.requestPlayMode(3);
        } else {
            playerView.resetPlayer();
            this.finish();
        }
    }

    @Override
    public void onStartFullScreenPlay() {
        try {
            JSONObject properties = new JSONObject();
            properties.put("source", "1");
            AnalyticsTracker.trackWithProperties("PlaybackSwitch", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The portrait area under the player is hidden, and the current announcement and chat list
        // are pushed to the player, which is the only chat view used in landscape.
        playerContainer.setVisibility(View.GONE);
        if (!currentAnnouncement.isEmpty()) {
            addAnnouncement(currentAnnouncement);
        }
        if (playerView != null) {
            playerView.refreshData();
        }

        // Passing true makes the float button slide in from the negative Y offset, see
        // animateFloatButton.
        animateFloatButton(true);
    }

    @Override
    public void onStopFullScreenPlay() {
        try {
            JSONObject properties = new JSONObject();
            properties.put("source", "0");
            AnalyticsTracker.trackWithProperties("PlaybackSwitch", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The portrait area comes back, and the announcement is sent again so the chat tab's
        // placard shows it as well.
        playerContainer.setVisibility(View.VISIBLE);
        if (!currentAnnouncement.isEmpty()) {
            addAnnouncement(currentAnnouncement);
        }
    }

    @Override
    public void onClickFloatCloseBtn() {
        // Only resets the player and keeps the activity. The close-all variant below also
        // unregisters the receiver and finishes.
        playerView.resetPlayer();
    }

    @Override
    public void onClickFloatCloseAllBtn() {
        playerView.resetPlayer();
        unregisterHomeKeyReceiver(this);
        this.finish();
    }

    @Override
    public void onClickSmallReturnBtn() {
        exitPlayer();
    }

    @Override
    public void onStartFloatWindowPlay() {
        // Sends the whole task to the background; the float window shows the video once the task
        // is in the background.
        moveTaskToBack(true);
    }

    @Override
    public void onFloatPause() {
        try {
            JSONObject properties = new JSONObject();
            // The "sWindowSwitch" event uses source "2" for a pause and "3" for a resume.
            properties.put("source", "2");
            AnalyticsTracker.trackWithProperties("sWindowSwitch", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFloatResume() {
        try {
            JSONObject properties = new JSONObject();
            properties.put("source", "3");
            AnalyticsTracker.trackWithProperties("sWindowSwitch", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void clickFloatClose() {
        try {
            JSONObject properties = new JSONObject();
            properties.put("source", "1");
            AnalyticsTracker.trackWithProperties("sClose", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setRate(float rate) {
        try {
            JSONObject properties = new JSONObject();
            // The speed is sent as its string form, so a rate of 1.5 is reported as "1.5".
            properties.put("source", String.valueOf(rate));
            AnalyticsTracker.trackWithProperties("PlaybackSpeed", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void applyLiveRoom(LiveRoomBean bean) {

        // Resets the progress and the window length before the new timer starts, so after a course
        // switch the first fetch covers 0 to 300000.
        currentProgress = 0;
        pollInterval = 1000 * 60 * 5;
        // The share link is the room's share URL with the course id added, for example courseId 88
        // gives shareUrl?courseId=88. The share methods read these four fields later.
        shareTargetUrl = bean.getShareUrl() + "?courseId=" + courseId;
        shareImageUrl = bean.getCourse().getShareSetting().getImg();
        shareSummary = bean.getCourse().getShareSetting().getDesc();
        shareTitle = bean.getCourse().getShareSetting().getTitle();
        String teacherName = "";
        String teacherAvatarUrl = "";
        List<LiveRoomBean.CourseBean.TeacherSettingBean.TeahersBean> teachers =
                bean.getCourse().getTeacherSetting().getTeahers();

        // The header and the player title use the first teacher in the list. A null or empty list,
        // or a null first entry, leaves both the name and the avatar URL empty.
        if (teachers != null && teachers.size() > 0) {
            if (teachers.get(0) != null) {
                teacherName = teachers.get(0).getName();
                teacherAvatarUrl = teachers.get(0).getProfilePicUrl();
            }
        }

        showTeacher(teacherName, teacherAvatarUrl, bean.getCourse().getRecordResourseUrl());

        announcementMap.clear();
        // Every announcement is added under its time. The loop stops right after adding the first
        // one with a negative time, so later entries in the list are not read. A negative key is
        // below any progress, so that announcement shows on the first callback.
        for (LiveRoomBean.AnnouncementsBean announcement : bean.getAnnouncements()) {
            announcementMap.put(announcement.getTimeFromStart(), announcement.getContent());
            if (announcement.getTimeFromStart() < 0) {
                break;
            }
        }
        String mainTeacherName = "";
        String mainTeacherAvatar = "";

        // The handout tab uses the teacher marked as main, which may differ from the first teacher
        // shown in the header. Without a main teacher, both strings stay empty.
        for (LiveRoomBean.CourseBean.TeacherSettingBean.TeahersBean teacher : bean.getCourse().getTeacherSetting().getTeahers()) {
            if (teacher.isIsMain()) {
                mainTeacherName = teacher.getName();
                mainTeacherAvatar = teacher.getProfilePicUrl();
                break;
            }
        }

        if (pptFragment != null) {
            pptFragment.updateData(
                    bean.getCourse().getCourseSetting().getCoursewareInfos(),
                    bean.getAdvertisements(),
                    bean.getCoursesRecommend(),
                    bean.getShareUrl(),
                    bean.getSelfWebviewUrl(),
                    mainTeacherAvatar,
                    mainTeacherName);
        }

        // The listener is replaced on every room load, so each callback works against this room's
        // maps and welfare fields.
        playerView.setOnSuperPlayerProgress(new SuperPlayerView2.OnSuperPlayerProgress() {
            @Override
            public void OnVideoProgress(long progress, long total) {
                Log.d("SuperPlayerActivity", "====播放器时间回调-progress=" + progress + "--duration=" + total + "....." + welfarePopUpTime);
                currentProgress = progress;
                videoDuration = total;
                dispatchAnnouncements();
                dispatchChatMessages();

                // The dialog opens when the pop-up time is between 0 and 550 ahead of progress,
                // both ends excluded. With a pop-up time of 60000, progress 59600 gives 400 and
                // opens it, while progress 60000 gives 0 and does not.
                if (welfarePopUpTime - progress < 550 && welfarePopUpTime - progress > 0) {
                    showWelfareDialog();
                }
            }

            @Override
            public void seekTo(int position) {
                Log.d("SuperPlayerActivity", "====播放器时间回调-position=" + position);
                // The player reports the seek position in seconds; it is scaled by 1000 to match
                // the progress values. Seeking to 120 gives 120000.
                position = position * 1000;
                // A backward seek empties the visible chat, because messages already shown were
                // removed from the map; the refetch from the new position brings them back in
                // order. A forward seek keeps the list.
                if (position < currentProgress) {
                    chatMessages.clear();
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        if (chatFragment != null) {
                            chatFragment.refreshChatList();
                        }
                    } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        if (playerView != null) {
                            playerView.refreshData();
                        }
                    }
                }
                currentProgress = position;
                // When a timer is running it is replaced by one that fires right away, so the
                // fetch window moves to the new position at once. A seek to 120 s fetches 120000
                // to 420000.
                if (progressTimer != null) {
                    progressTimer.dispose();
                    progressTimer = null;
                    progressTimer = Flowable.interval(0, pollInterval, TimeUnit.MILLISECONDS)
                            .subscribeWith(new DisposableSubscriber<Long>() {
                                @Override
                                public void onNext(Long aLong) {
                                    requestChatMessages(currentProgress, currentProgress + pollInterval);
                                }

                                @Override
                                public void onError(Throwable t) {

                                }

                                @Override
                                public void onComplete() {

                                }
                            });
                }
            }
        });

        // The timer fires once at once and then every pollInterval milliseconds. Each tick asks
        // for the window from currentProgress to currentProgress + pollInterval. For example, a
        // first tick at progress 0 asks for 0 to 300000.
        if (progressTimer != null) {
            progressTimer.dispose();
        }
        // Flowable.interval runs on RxJava's computation scheduler by default, so each
        // requestChatMessages call starts off the main thread.
        progressTimer = Flowable.interval(0, pollInterval, TimeUnit.MILLISECONDS)
                .subscribeWith(new DisposableSubscriber<Long>() {
                    @Override
                    public void onNext(Long aLong) {
                        requestChatMessages(currentProgress, currentProgress + pollInterval);
                    }

                    @Override
                    public void onError(Throwable t) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void showTeacher(String name, String url, String playUrl) {
        // A null name becomes empty so the TextView and the player title get a string.
        if (name == null) {
            name = "";
        }

        teacherNameView.setText(name);
        Glide.with(teacherAvatar).load(url).into(teacherAvatar);
        playerView.setAvatarUrl(url);
        SuperPlayerModel model = new SuperPlayerModel();
        model.title = name;
        model.url = playUrl;
        // Playback starts here, once per room load, with the recorded resource URL from the room
        // data.
        playerView.playWithModel(model);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The player is resumed only in play state 1. In mode 3 it is asked back to mode 1 only
        // while resumeOnCreate is true, which a switch to another course in onNewIntent turns off.
        if (playerView.getPlayState() == 1) {
            Log.i("SuperPlayerActivity", "onResume state :" + playerView.getPlayState());
            playerView.onResume();
            if (playerView.getPlayMode() == 3 && resumeOnCreate) {
                playerView.requestPlayMode(1);
            }
        }

        //在全屏情况下重新隐藏状态栏
        if (playerView.getPlayMode() == 2) {
            // If there is no decor view, the method returns here and the WebView is not resumed.
            View mDecorView = getWindow().getDecorView();
            if (mDecorView == null) {
                return;
            }
            // From API 12 to 18 only the status bar is hidden. From KitKat the navigation bar is
            // hidden too, with sticky immersive mode, so the bars hide again after the user swipes
            // them in.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                mDecorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                mDecorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                                                         View.SYSTEM_UI_FLAG_FULLSCREEN |
                                                         View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            }
        }

        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.i("SuperPlayerActivity", "onPause state :" + playerView.getPlayState());
        // In mode 3 the player keeps playing while the activity is paused; in any other mode it is
        // paused with the activity.
        if (playerView.getPlayMode() != 3) {
            playerView.onPause();
        }

        if (webView != null) {
            webView.onPause();
        }
    }

    private void unregisterHomeKeyReceiver(Context context) {
        Log.d("SuperPlayerActivity", "Home键广播====unregisterHomeKeyReceiver");
        // The null check and the reset to null make repeated calls harmless;
        // Context.unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered.
        if (null != homeWatcher) {
            context.unregisterReceiver(homeWatcher);
            homeWatcher = null;
        }
    }

    @Override
    protected void onDestroy() {
        // The leave-room call uses the application context because this activity is being
        // destroyed. Its result and its error are both discarded.
        CommonUtils.request(this.getApplication(), LiveService.class, this::leaveRoomRequest, SuperPlayerActivity::ignoreResult, SuperPlayerActivity::ignoreError);
        super.onDestroy();
        playerView.release();
        unregisterHomeKeyReceiver(this);
        if (progressTimer != null) {
            progressTimer.dispose();
            progressTimer = null;
        }
        // In mode 3 the player is not reset here, after the release call above.
        if (playerView.getPlayMode() != 3) {
            playerView.resetPlayer();
        }
        if (webView != null) {
            // The WebView is blanked, its history is cleared, and it is detached from its parent
            // before destroy. This order releases it while it is no longer in the view tree.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();

            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
        }
    }

    private Observable leaveRoomRequest(LiveService liveService) {
        return liveService.notifyLeaveRoomSuperPlayer(courseId, "1");
    }

    @Override
    public void onBackPressed() {
        // Each press undoes one layer: the web overlay first, then mode 2 goes to window mode,
        // then mode 1 goes to float mode. Only after that does the default back run.
        if (webContainer.getVisibility() == View.VISIBLE) {
            webContainer.setVisibility(View.GONE);
            webTitleView.setText("");
            return;
        }
        if (playerView.getPlayMode() == 2) {
            playerView.playModeWindow();
            return;
        }

        if (playerView.getPlayMode() == 1) {
            playerView.playModeFloat();
            return;
        }
        // On a real exit the receiver is unregistered before the default back finishes the
        // activity.
        unregisterHomeKeyReceiver(this);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Only the back view is wired to this listener; it follows the same steps as the system
        // back key.
        switch (v.getId()) {
            case R.id.v_back:
                this.onBackPressed();
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Log.d("SuperPlayerActivity", "====之前存在的CourseId=" + this.courseId);
        Log.d("SuperPlayerActivity", "====现在新的的CourseId=" + intent.getStringExtra("courseId"));
        // The new id is resolved the same way as in onCreate: a deep link with the package action
        // uses its query parameter, any other intent uses the extra.
        String newCourseId = getResources().getString(R.string.action_package).equals(intent.getAction()) ? intent.getData().getQueryParameter("courseId") : intent.getStringExtra("courseId");
        // Switching to another course empties the shared chat list and hands it to the fragment
        // again, so no messages from the old course remain.
        if (!this.courseId.equals(newCourseId)) {
            chatMessages.clear();
            chatFragment.setMessages(chatMessages);
        }
        aiCourseId = intent.getStringExtra("AiCourseId");
        Application.jumpType = 2;
        Application.courseId = newCourseId;
        Application.hasCourse = false;
        // A receiver dropped after the first broadcast is registered again here, so reusing the
        // activity brings the system-dialog handling back.
        if (null == homeWatcher) {
            homeWatcher = new HomeWatcherReceiver();
            homeWatcher.setChange(new HomeWatcherReceiver.OnStatusChange() {
                @Override
                public void OnClickHome() {
                    //广播接收
                    Log.d("SuperPlayerActivity", "Home键广播====OnClickHome");
                    Application.hasCourse = true;
                    unregisterHomeKeyReceiver(SuperPlayerActivity.this);
                }
            });
            IntentFilter intentFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            //注册Home键的广播接收
            registerReceiver(homeWatcher, intentFilter);
        }

        // For the same course only the flag is set; nothing reloads, and the current player and
        // timer carry on.
        if (this.courseId.equals(newCourseId)) {
            resumeOnCreate = true;
            this.courseId = newCourseId;
            return;
        }
        currentAnnouncement = "";
        resumeOnCreate = false;
        // The leave notice goes out before courseId is overwritten on the next line, so the
        // supplier can still read the old id.
        CommonUtils.request(this.getApplication(), LiveService.class, this::leaveRoomRequestAlt, SuperPlayerActivity::ignoreResultSecond, SuperPlayerActivity::ignoreErrorThird);
        this.courseId = newCourseId;
        // Closes the player's float window before the new course loads in this activity.
        Intent smallWindowIntent = new Intent(SuperPlayerBroadcastReceiver.ACTION_BROADCASTTYPE);
        smallWindowIntent.putExtra(SuperPlayerBroadcastReceiver.BROADCASTTYPE, SuperPlayerBroadcastReceiver.SuperPlayer_Float_Close);
        LocalBroadcastUtils.sendLocalBroadcast(this, smallWindowIntent);
        // After 100 ms the player returns to window mode, takes the new id and reloads the room;
        // applyLiveRoom then replaces the timer and the maps.
        teacherNameView.postDelayed(new Runnable() {
            @Override
            public void run() {
                //重新获取数据
                if (playerView != null) {
                    playerView.setModeWindow();
                    playerView.setCourseId(newCourseId);
                }
                loadLiveRoom(newCourseId, aiCourseId);
            }
        }, 100);
    }

    private void loadLiveRoom(String courseId, String aiCourseId) {
        // The old placard is hidden before the request, so it does not stay on screen for a
        // different course.
        if (chatFragment != null) {
            chatFragment.hidePlacard();
        }

        CommonUtils.request(this, LiveService.class, liveService -> getLiveRoomRequest(aiCourseId, courseId, liveService), bean -> onLiveRoomLoaded(courseId, bean), this::onLoadError);
    }

    private static Observable<BaseJson<LiveRoomBean>> getLiveRoomRequest(String aiCourseId, String courseId, LiveService liveService) {
        // An AI course id selects the AI room endpoint, which also receives the plain course id.
        if (aiCourseId != null) {
            return liveService.getAiLiveRoom(courseId, aiCourseId);
        } else {
            return liveService.getLiveRoom(courseId);
        }
    }

    private void shareToQq() {
        Tencent tencent = Application.tencent;
        // Writing the share image to external storage needs WRITE_EXTERNAL_STORAGE, so the QQ
        // steps only run once the permission is granted. Both denial paths show the same toast.
        PermissionUtil.requestPermission(new PermissionUtil.RequestPermission() {
            @Override
            public void onRequestPermissionFailure(List<String> permissions) {
                ToastUtils.showCenterToast(SuperPlayerActivity.this, "需要读写外部存储权限");
            }

            @Override
            public void onRequestPermissionFailureWithAskNeverAgain(List<String> permissions) {
                ToastUtils.showCenterToast(SuperPlayerActivity.this, "需要读写外部存储权限");
            }

            @Override
            public void onRequestPermissionSuccess() {
                if (!tencent.isQQInstalled(SuperPlayerActivity.this)) {
                    ToastUtils.showCenterToast(SuperPlayerActivity.this, "未安装QQ");
                    return;
                }
                // Glide's submit().get() blocks until the image loads, so the download runs on a
                // new thread. Interruption or a failed load leaves bmp null, and the launcher icon
                // is used instead.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap bmp = null;
                        try {
                            bmp = Glide.with(SuperPlayerActivity.this).asBitmap().load(shareImageUrl).submit().get();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        } catch (ExecutionException e) {
                            e.printStackTrace();
                        }
                        if (bmp == null) {
                            bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
                        }
                        // The QQ share takes a local image path, so the bitmap is saved to a fixed
                        // file under the app directory on external storage. Each share overwrites
                        // that file.
                        String imgFile = Environment.getExternalStorageDirectory() + PathConfig.APP_DIR + "shareQQ.jpg";
                        PictureUtil.INSTANCE.saveBitmap(imgFile, bmp);
                        final Bundle params = new Bundle();
                        params.putString("title", shareTitle);
                        params.putString("summary", shareSummary);
                        params.putString("targetUrl", shareTargetUrl);
                        params.putString("imageLocalUrl", imgFile);
                        params.putString("appName", "示例学习");
                        // This flag hides the QZone item in the QQ share panel. The listener
                        // ignores all three results.
                        params.putInt("cflag", QQShare.SHARE_TO_QQ_FLAG_QZONE_ITEM_HIDE);
                        tencent.shareToQQ(SuperPlayerActivity.this, params, new IUiListener() {
                            @Override
                            public void onComplete(Object response) {
                            }

                            @Override
                            public void onError(UiError e) {
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
                    }
                }).start();
            }
        }, new RxPermissions(this),
                       RxErrorHandler.builder().with(this).responseErrorListener(new ErrorMessageHandler()).build(),
                       Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Override
    public void onShareView(int shareType) {
        // Type 1 shares to a WeChat chat, 2 to QQ and 3 to WeChat Moments; any other value does
        // nothing.
        if (1 == shareType) {
            shareToWeChat();
        } else if (2 == shareType) {
            shareToQq();
        } else if (3 == shareType) {
            shareToWeChatMoments();
        }
    }

    // The replay screen reports no playback events: the player's start/stop/drag/finish/speed reports end here.
    @Override
    public void startVideo(String eventId, String name, int progress, int dragTime, int duration, String definition) {
    }

    @Override
    public void stopVideo(String eventId, String name, int progress, int dragTime, int duration, String definition) {
    }

    @Override
    public void dropVideo(String eventId, String name, int startTime, int endTime, int videoTime, String videoChannel) {
    }

    @Override
    public void finishVideo(String eventId, String name, int progress, int seconds, int duration, String definition, boolean isFinish) {
    }

    @Override
    public void speedVideo(String eventId, String name, int progress, int seconds, int duration, String definition) {
    }

    /**
     * Loads and compresses the thumbnail on a new thread because Glide's get() blocks, and falls
     * back to the launcher icon. The thumbnail is compressed to bytes by PictureUtil with the
     * argument 30.
     */
    private void shareToWeChat() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bmp = null;
                try {
                    bmp = Glide.with(SuperPlayerActivity.this).asBitmap().load(shareImageUrl).submit().get();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                }
                if (bmp == null) {
                    bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
                }
                byte[] bmpData = PictureUtil.INSTANCE.compressToBytes(bmp, 30);
                IWXAPI iwxapi = Application.wxApi;
                // The app id is registered before the install check and the send, on every share.
                iwxapi.registerApp(getString(R.string.wechat_app_id));
                if (iwxapi.isWXAppInstalled()) {
                    WXWebpageObject webpage = new WXWebpageObject(shareTargetUrl);
                    WXMediaMessage msg = new WXMediaMessage(webpage);
                    msg.title = shareTitle;
                    msg.description = shareSummary;
                    msg.thumbData = bmpData;
                    SendMessageToWX.Req request = new SendMessageToWX.Req();
                    // Each request gets a unique transaction string built on the prefix "webpage";
                    // WXSceneSession sends the page to a chat.
                    request.transaction = FileCacheUtil.INSTANCE.generateUniqueName("webpage");
                    request.message = msg;
                    request.scene = SendMessageToWX.Req.WXSceneSession;
                    iwxapi.sendReq(request);
                } else {
                    // The toast is posted to the main thread because this code runs on the worker
                    // thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showCenterToast(SuperPlayerActivity.this, "未安装微信");
                        }
                    });
                }
            }
        }).start();

    }

    /**
     * Same steps as shareToWeChat; only the target scene differs.
     */
    private void shareToWeChatMoments() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bmp = null;
                try {
                    bmp = Glide.with(SuperPlayerActivity.this).asBitmap().load(shareImageUrl).submit().get();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                }
                if (bmp == null) {
                    bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
                }
                byte[] bmpData = PictureUtil.INSTANCE.compressToBytes(bmp, 30);
                IWXAPI iwxapi = Application.wxApi;
                iwxapi.registerApp(getString(R.string.wechat_app_id));
                if (iwxapi.isWXAppInstalled()) {
                    WXWebpageObject webpage = new WXWebpageObject(shareTargetUrl);
                    WXMediaMessage msg = new WXMediaMessage(webpage);
                    msg.title = shareTitle;
                    msg.description = shareSummary;
                    msg.thumbData = bmpData;
                    SendMessageToWX.Req request = new SendMessageToWX.Req();
                    request.transaction = FileCacheUtil.INSTANCE.generateUniqueName("webpage");
                    request.message = msg;
                    // WXSceneTimeline posts the page to Moments instead of a chat.
                    request.scene = SendMessageToWX.Req.WXSceneTimeline;
                    iwxapi.sendReq(request);
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showCenterToast(SuperPlayerActivity.this, "未安装微信");
                        }
                    });
                }
            }
        }).start();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A missing intent, missing extras or an empty "result" string ends the method early.
        if (data != null && data.getExtras() != null) {
            if (TextUtils.isEmpty(data.getExtras().getString("result"))) {
                return;
            }
            data.getExtras().getString("result");
        }
    }

    @Override
    public JSONObject getTrackProperties() throws JSONException {
        // The Sensors Analytics SDK reads this page title for its automatic screen-view events
        // through ScreenAutoTracker.
        JSONObject properties = new JSONObject();
        properties.put("$title", "回放页");
        return properties;
    }

    @Override
    public String getScreenUrl() {
        // Fixed page URL that the analytics SDK attaches to screen-view events for this screen.
        return "exampleapp://page/live_playback";
    }
}
