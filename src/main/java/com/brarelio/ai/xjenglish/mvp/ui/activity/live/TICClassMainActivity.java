/*
 * Runs the student side of a live class: it fetches room details from the server, logs into IM,
 * then creates or joins two IM groups, a signalling group named by the room id and a comment group
 * named by the room id plus "_gg", and finally enters the TRTC room as audience and starts the
 * whiteboard. Custom IM messages in the signalling group drive most state changes: class start and
 * end, bans, online and queue counts, welfare pops and the whole link-mic handshake with the
 * teacher. TRTC availability callbacks decide which remote user is drawn into which view, in
 * either the in-page window or the floating window. State shared across these paths includes the
 * static linkMode, classStatus, viewsSwapped and the teacher and student audio and video flags.
 * The main chain runs loadRoomInfo, applyRoomInfo, IM login, createChatGroup, joinChatRoom,
 * enterRoomAndBoard; the comment-group chain creates the board callback that enterRoomAndBoard
 * registers.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.live;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.jess.arms.utils.PermissionUtil;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.Application;
import com.brarelio.ai.xjenglish.app.ErrorMessageHandler;
import com.brarelio.ai.xjenglish.app.AnalyticsTracker;
import com.brarelio.ai.xjenglish.app.utils.BroadcastHelper;
import com.brarelio.ai.xjenglish.app.utils.DensityUtils;
import com.brarelio.ai.xjenglish.app.utils.ImageFileUtils;
import com.brarelio.ai.xjenglish.app.utils.KotlinNativeUtilsKt;
import com.brarelio.ai.xjenglish.app.utils.SpUtils;
import com.brarelio.ai.xjenglish.app.utils.ToastUtils;
import com.brarelio.ai.xjenglish.app.utils.WxShareUtils;
import com.brarelio.ai.xjenglish.mvp.model.api.service.LiveService;
import com.brarelio.ai.xjenglish.mvp.model.entity.LiveChatMessBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.LiveLectureBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.LiveRoomBean;
import com.brarelio.ai.xjenglish.mvp.ui.activity.MainActivity2;
import com.brarelio.ai.xjenglish.mvp.ui.activity.WebViewActivity;
import com.brarelio.ai.xjenglish.mvp.ui.activity.live.superplayer.LiveWelfareWebViewActivity;
import com.brarelio.ai.xjenglish.mvp.ui.activity.live.superplayer.SuperPlayerActivity;
import com.brarelio.ai.xjenglish.mvp.ui.activity.live.rtc.RoomEventCallback;
import com.brarelio.ai.xjenglish.mvp.ui.activity.live.rtc.RoomEventForwarder;
import com.brarelio.ai.xjenglish.mvp.ui.activity.live.widget.LiveBoardContainer;
import com.brarelio.ai.xjenglish.mvp.ui.activity.live.widget.LiveControllerFloat;
import com.brarelio.ai.xjenglish.mvp.ui.activity.live.widget.LiveControllerMask;
import com.brarelio.ai.xjenglish.mvp.ui.activity.live.widget.LiveRoomContainer;
import com.brarelio.ai.xjenglish.mvp.ui.widget.BottomDialogBuilder;
import com.brarelio.ai.xjenglish.mvp.ui.widget.PopupBuilder;
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.BottomShareDialog;
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.LiveEvaluateDilog;
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.WelfareImageDialog;
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.live.LiveConfirmLinkMicDialog;
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.live.LiveExitLinkDialog;
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.live.LiveLaunchLinkMicDialog;
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.live.LiveLectureDialog;
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.live.LiveStopLinkDialog;
import com.brarelio.ai.xjenglish.mvp.ui.widget.popWindow.CommentHotPopWindow;
import com.brarelio.cardstackview.internal.DimensUtils;
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMGroupAddOpt;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.liteav.basic.log.TXCLog;
import com.tencent.liteav.demo.im.TUIKit;
import com.tencent.liteav.demo.im.adapter.ChatMessPortraitAdapter;
import com.tencent.liteav.demo.im.adapter.UserMessage;
import com.tencent.liteav.demo.im.base.IMEventListener;
import com.tencent.liteav.demo.im.base.IUIKitCallBack;
import com.tencent.liteav.demo.play.SuperPlayerGlobalConfig;
import com.tencent.liteav.demo.play.broadcast.HomeWatcherReceiver;
import com.tencent.liteav.demo.play.broadcast.LiveBroadcastReceiver;
import com.tencent.liteav.demo.play.broadcast.SuperPlayerBroadcastReceiver;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.tauth.Tencent;
import com.tencent.teduboard.TEduBoardController;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.Flowable;
import timber.log.Timber;
import io.reactivex.disposables.Disposable;
import io.reactivex.subscribers.DisposableSubscriber;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives TRTC room events through RoomEventForwarder (as RoomEventCallback), supplies page
 * properties to the analytics SDK (as ScreenAutoTracker), and handles user actions raised by the
 * controller mask (as LiveMaskCallback), so most public overrides below are entry points called
 * from outside this class.
 */
public class TICClassMainActivity extends AppCompatActivity implements RoomEventCallback, ScreenAutoTracker, LiveControllerMask.LiveMaskCallback {

    private static final String TAG = "TICClassMainActivity";

    // SDKAppID of the TRTC / whiteboard service
    private static final int SDK_APP_ID = 0;

    /**
     * 观众连麦状态：
     * 0 - 未连麦
     * 1 - 语音连麦中
     * 2 - 视频连麦中
     * 3 - 申请连麦中
     */
    public static int linkMode;

    /**
     * Profile of another student who is linked with the teacher, filled from
     * "tell_stu_reply_user_info" messages and shown by refreshStudentInfo and by the view
     * rebinding in onPlayModeChanged and handleAudioAvailable.
     */
    public static String studentName = "";
    public static String studentHeadUrl = "";

    /**
     * Static whiteboard controller, created lazily by initBoardController and set back to null
     * only by exitClassroom. A room switch in onNewIntent keeps the same controller and only
     * removes the callback. BoardCallbackAdapter reads this field directly.
     */
    static TEduBoardController boardController;

    /**
     * IM identity and signature from the room response; used both for IM login and, unchanged, as
     * the TRTC user id and user signature.
     */
    protected String imUserId;
    protected String imUserSig;
    /**
     * TRTC room number; the signalling group id is its decimal string and the comment group id is
     * that string plus "_gg", e.g. room 1234 uses groups "1234" and "1234_gg".
     */
    protected int roomId;
    /**
     * App-level user id read from SharedPreferences in applyRoomInfo; the signalling messages
     * carry it as a string in their "userId" fields, and incoming messages are matched against
     * String.valueOf(userId).
     */
    protected long userId;
    protected String userName = "";
    protected String userAvatarUrl = "";

    /**
     * Shared TRTC instance made by initTRTCCloud. leaveRoomCleanup sets it back to null so the
     * next initTRTCCloud builds a new one, which is why the link-mic paths check it for null
     * before use.
     */
    TRTCCloud trtcCloud;
    /**
     * Created in joinCommentGroup and added to the board controller in enterRoomAndBoard;
     * exitClassroom and leaveRoomCleanup remove it again.
     */
    BoardCallbackAdapter boardCallback;
    LiveLectureDialog lectureDialog;
    /**
     * Mirror the whiteboard's redo and undo availability, written by BoardCallbackAdapter.
     */
    boolean canRedo;
    boolean canUndo;

    /**
     * 白板与老师视频是否交换了位置
     */
    boolean viewsSwapped = false;

    /**
     * Share card content filled by applyRoomInfo; shareUrl gets "?courseId=" plus the course id
     * appended, e.g. base link plus "?courseId=88".
     */
    String shareImageUrl = "";
    String shareDesc = "";
    String shareUrl = "";
    String shareTitle = "";

    /**
     * Conversation for the comment group ("<roomId>_gg"); sendComment recreates it on demand when
     * it is still null.
     */
    private TIMConversation chatConversation;
    /**
     * Conversation for the signalling group ("<roomId>"); every signal sender looks it up again
     * when null, so it can be used before enterRoomAndBoard runs.
     */
    private TIMConversation signalConversation;
    /**
     * Layout params of the board container captured in initViews, with height videoHeight.
     * onStopFullScreenPlay gives them back to the room container when the views are swapped.
     */
    private RelativeLayout.LayoutParams boardLayoutParams;

    private LiveBoardContainer boardContainer;
    private ImageView backButton;
    private TextView teacherNameView;
    private CircleImageView teacherAvatarView;
    private RelativeLayout contentLayout;
    private TXCloudVideoView floatTeacherView;
    private TXCloudVideoView floatStudentView;

    /**
     * fullScreen(false) returns early and leaves the bars hidden while this is nonzero; it starts
     * at 0.
     */
    private int fullScreenLock = 0;
    /**
     * Height of the top video area, 9/16 of the screen width, e.g. a 1080 px wide screen gives
     * (int)(1080 * 0.5625) = 607 px.
     */
    private int videoHeight = 0;
    private RelativeLayout rootLayout;

    /**
     * Both flags are loaded from the room response and updated by "banned" signals; sendComment
     * checks allMuted first, then selfBanned, and refuses to send while either is true.
     */
    private boolean selfBanned = false;
    private boolean allMuted = false;

    private LiveControllerFloat floatController;
    private LiveControllerMask controllerMask;
    private LiveRoomContainer roomContainer;

    private ImageView evaluateButton;
    private ImageView shareButton;
    private ImageView linkMicButton;
    private ImageView hotWordsButton;
    private ImageView lectureButton;
    private ImageView adviserButton;
    private ImageView reloginButton;
    private ImageView welfareButton;
    private RelativeLayout chromeLayout;
    private EditText commentInput;
    private RelativeLayout bottomLayout;
    private RelativeLayout placardLayout;
    private TextView placardText;
    private ImageView placardCloseButton;
    private RelativeLayout webContainer;
    private TextView webTitleView;
    private ImageView webCloseButton;
    private WebView webView;
    private RecyclerView messageList;
    private TextView newMessageHint;
    private SwipeRefreshLayout refreshLayout;
    private TextView joinNoticeView;
    private RelativeLayout videoLayout;
    private TextView onlineCountView;
    private FrameLayout frameLayout;
    private TextView linkMicText;
    private TextView applyCountView;
    private BottomShareDialog shareDialog;
    private LiveLaunchLinkMicDialog launchLinkMicDialog;
    private LiveStopLinkDialog stopLinkDialog;
    private LiveConfirmLinkMicDialog confirmLinkMicDialog;
    private LiveExitLinkDialog exitLinkDialog;

    private BottomDialogBuilder adviserDialog;
    private WelfareImageDialog welfareDialog;
    private LiveEvaluateDilog evaluateDialogHolder;

    /**
     * Remote ids are sorted by substring: ids containing "teacher" go to teacherUserId, ids
     * containing "student" to studentUserId, anything else to otherUserId, which is muted and
     * never rendered.
     */
    private String studentUserId;
    private String teacherUserId;
    private String otherUserId;
    /**
     * Availability flags set by handleVideoAvailable and handleAudioAvailable and cleared on a
     * room switch; onPlayModeChanged reads them to rebind views when the window mode changes.
     */
    private boolean studentVideoAvailable;
    private boolean teacherVideoAvailable;
    private boolean teacherAudioAvailable;
    private boolean studentAudioAvailable;

    private String teacherName = "";
    private String teacherAvatarUrl = "";

    /**
     * Paging cursor for older comments. applyRoomInfo seeds it from the first of the latest
     * comments, loadComments sends it as endTime and replaces it with the first comment of each
     * page, and an empty value means there is nothing more to page.
     */
    private String lastCommentTime = "";
    private String courseId = "";
    private String aiCourseId = "";

    /**
     * 直播状态，4 为直播中，5 为已结束
     */
    private int classStatus;

    /**
     * 直播实际开始的时间
     */
    private Long classStartTime;
    /**
     * Created at most once per activity instance because startClassTimer checks for null;
     * cancelled on "classover" and in onDestroy.
     */
    private CountDownTimer classTimer;

    /**
     * Base link for the welfare page; showWelfarePop appends its query parameters to it.
     */
    private String welfareUrl;   //跳转到福利页面的url

    /**
     * 福利弹框的信息填充
     */
    private LiveRoomBean.WelfarePopHistory welfarePopHistory;

    /**
     * Set by applyRoomInfo from the course evaluation setting (open == 1); the labels are handed
     * to the evaluation dialog and the flag decides whether onClassOver asks for a rating.
     */
    private boolean evaluateEnabled;
    private ArrayList<String> evaluateLabels;

    /**
     * Subscription of the periodic online refresh started in startRefreshTimer; refreshInterval
     * comes from the room response in seconds, and values of 0 or below are replaced by 30.
     */
    private Disposable refreshDisposable;
    private int refreshInterval;
    private String announcement = "";
    /**
     * Boxed flag: set from the room response, reset to false on a room switch and set to TRUE
     * after a successful submitEvaluation, which stops onClassOver from opening the rating dialog.
     */
    private Boolean hasEvaluated;
    /**
     * Home-key receiver registered in onCreate or onNewIntent; unregisterHomeReceiver clears it to
     * null so a second unregister does nothing.
     */
    private HomeWatcherReceiver homeWatcher;

    /**
     * Single list shared by the portrait chat adapter and the controller mask (through
     * setMessList). addChatMessage appends new messages at the end and loadComments inserts older
     * pages at index 0.
     */
    private ArrayList<UserMessage> messages = new ArrayList<>();
    private ChatMessPortraitAdapter messageAdapter;

    /**
     * 跟随交换位置的视图
     */
    private ArrayList<View> swapViews;

    /**
     * Small icon placed in the bottom-right corner of the board container only while viewsSwapped
     * is true.
     */
    private ImageView floatIcon;
    private RelativeLayout.LayoutParams floatIconParams;

    /**
     * Plays the looping ring from assets while a teacher grant or invitation waits for an answer;
     * stopLinkMicMusic stops it and resets it so the next ring can load the file again.
     */
    private MediaPlayer linkMicPlayer;
    private AssetManager assetManager;
    private Runnable hideJoinNoticeTask;

    /**
     * Link type of the pending application, 1 audio and 2 video, set by sendApplyCall and the
     * confirm dialog; sendDelayedRefresh reports it while linkMode is 3.
     */
    private int applyType = 0;

    /**
     * Only group messages are handled and only their first element is read. Text and the
     * "announcement" custom element come from the comment group; every other signal comes from the
     * signalling group and is chosen by the element's ext string.
     */
    private IMEventListener imEventListener = new IMEventListener() {

        @Override
        public void onForceOffline() {
        }

        @Override
        public void onNewMessages(List<TIMMessage> msgs) {
            super.onNewMessages(msgs);
            Log.d(TAG, "onNewMessages,收到一条消息");
            for (int i = 0; i < msgs.size(); i++) {
                TIMMessage msg = msgs.get(i);
                TIMConversationType type = msg.getConversation().getType();
                Log.d(TAG, "onNewMessages,消息的type=" + type);
                if (type == TIMConversationType.Group) {
                    String groupId = msg.getConversation().getPeer();
                    Log.d(TAG, "onNewMessages,群组消息，群ID" + groupId);
                    // Comment group: a text element is a chat line, and a custom element whose ext
                    // is "announcement" carries a new notice.
                    if (groupId.equals(roomId + "_gg")) {
                        final TIMElem elem = msg.getElement(0);
                        TIMElemType elemType = elem.getType();
                        if (elemType == TIMElemType.Text) {
                            //发送者资料
                            msg.getSenderProfile(new TIMValueCallBack<TIMUserProfile>() {
                                @Override
                                public void onSuccess(final TIMUserProfile timUserProfile) {
                                    Log.d(TAG, "onNewMessages,获取到昵称 =" + timUserProfile.getNickName());
                                    String user_id = timUserProfile.getIdentifier();
                                    TIMTextElem msgText = (TIMTextElem) elem;
                                    if ("".equals(timUserProfile.getNickName())) {
                                        if (user_id.contains("teacher")) {
                                            addChatMessage("未知神秘用户", msgText.getText(), false);
                                        } else {
                                            addChatMessage("未知神秘用户", msgText.getText(), true);
                                        }
                                    } else {
                                        if (user_id.contains("teacher")) {
                                            addChatMessage(timUserProfile.getNickName(), msgText.getText(), false);
                                        } else {
                                            addChatMessage(timUserProfile.getNickName(), msgText.getText(), true);
                                        }
                                    }
                                }

                                // When the profile cannot be fetched the line is still shown,
                                // always under the placeholder name and marked as a student
                                // message.
                                @Override
                                public void onError(int code, String desc) {
                                    Log.d(TAG, "onNewMessages, 还是获取不到昵称 code=" + code + "  desc=" + desc);
                                    TIMTextElem msgText = (TIMTextElem) elem;
                                    addChatMessage("未知神秘用户", msgText.getText(), true);
                                }
                            });

                        } else if (elemType == TIMElemType.Custom) {
                            TIMCustomElem customElem = (TIMCustomElem) elem;
                            // Ext and data bytes are turned into strings with the platform default
                            // charset, as in every branch below.
                            if ("announcement".equals(new String(customElem.getExt()))) {
                                announcement = new String(customElem.getData());
                                showAnnouncement(announcement);
                            }
                        }
                    } else if (groupId.equals(String.valueOf(roomId))) {
                        TIMElem elem = msg.getElement(0);
                        if (elem.getType() == TIMElemType.Custom) {
                            TIMCustomElem customElem = (TIMCustomElem) elem;
                            Log.d(TAG, "onNewMessages,自定义消息的ext=" + new String(customElem.getExt()) + "...." + new Gson().toJson(customElem));
                            Log.d(TAG, "onNewMessages,自定义消息的extdata=" + new String(customElem.getData()));
                            // Class start uses the local clock as the start time, starts the
                            // 50-minute evaluation timer and switches the UI into live mode.
                            if ("classbegins".equals(new String(customElem.getExt()))) {
                                classStatus = 4;
                                classStartTime = System.currentTimeMillis();
                                startClassTimer();
                                resumeLiveUi();
                            } else if ("classover".equals(new String(customElem.getExt()))) {
                                if (confirmLinkMicDialog != null && confirmLinkMicDialog.isShowing()) {
                                    //老师停止了互动，关闭连麦弹框
                                    onTeacherCancelledApply();
                                }
                                if (classTimer != null) classTimer.cancel();
                                if (evaluateDialogHolder != null && evaluateDialogHolder.isShowing()) {
                                    evaluateDialogHolder.dismiss();
                                }
                                classStatus = 5;
                                welfareButton.setVisibility(View.GONE);
                                onClassOver(new String(customElem.getData()));

                            } else if ("newuser".equals(new String(customElem.getExt()))) {//有新的加入群聊的消息
                                // A join notice uses the nickname carried with the message and
                                // only asks for the sender profile when that nickname is empty.
                                if ("".equals(msg.getSenderNickname())) {//如果获取不到昵称，去获取发送者资料
                                    Log.d(TAG, "onNewMessages,获取不到昵称");
                                    msg.getSenderProfile(new TIMValueCallBack<TIMUserProfile>() {
                                        @Override
                                        public void onSuccess(final TIMUserProfile timUserProfile) {
                                            Log.d(TAG, "onNewMessages,获取到昵称 =" + timUserProfile.getNickName());
                                            if ("".equals(timUserProfile.getNickName())) {
                                                showJoinNotice("未知神秘用户");
                                            } else {
                                                showJoinNotice(timUserProfile.getNickName());
                                            }
                                        }

                                        @Override
                                        public void onError(int code, String desc) {
                                            Log.d(TAG, "onNewMessages, 还是获取不到昵称 code=" + code + "  desc=" + desc);
                                            showJoinNotice("未知神秘用户");
                                        }
                                    });
                                } else {
                                    showJoinNotice(msg.getSenderNickname());
                                }
                            } else if ("banned".equals(new String(customElem.getExt()))) {//禁言相关通知的消息
                                // Data looks like {"type":"all","status":true} for a room-wide
                                // mute, or {"type":"single","userId":...,"status":...} for one
                                // user; a single ban applies only when userId equals this device's
                                // IM id, not the numeric userId.
                                JSONObject rawJsonData = null;
                                Log.d(TAG, "onNewMessages,收到禁言通知");
                                try {
                                    rawJsonData = new JSONObject(new String(customElem.getData()));
                                    String ban_type = rawJsonData.getString("type");
                                    if ("all".equals(ban_type)) {
                                        Log.d(TAG, "onNewMessages,全员禁言");
                                        allMuted = rawJsonData.getBoolean("status");
                                    } else if ("single".equals(ban_type)) {
                                        Log.d(TAG, "onNewMessages,单人禁言");
                                        String user_id = rawJsonData.getString("userId");
                                        if (imUserId.equals(user_id)) {
                                            Log.d(TAG, "onNewMessages,你被禁言");
                                            selfBanned = rawJsonData.getBoolean("status");
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else if ("refresh".equals(new String(customElem.getExt()))) {
                                String msgData = new String(customElem.getData());
                                JSONObject rawJsonData = null;
                                try {
                                    rawJsonData = new JSONObject(msgData);
                                    // A "come" value of 1 comes from a student who just entered
                                    // (sendRefreshStatus); each student answers after a random
                                    // delay with its own link state. "applyNum" updates the
                                    // link-mic queue shown to applicants.
                                    if (rawJsonData.has("come") && 1 == rawJsonData.getInt("come")) {
                                        Log.d(TAG, "onNewMessages,收到刷新在线状态");
                                        sendDelayedRefresh();
                                    }
                                    rawJsonData.has("onlineNum");
                                    if (rawJsonData.has("applyNum")) {
                                        int applyCount = rawJsonData.getInt("applyNum");
                                        updateApplyQueue(String.valueOf(applyCount));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else if ("forceFinishLive".equals(new String(customElem.getExt()))) {
                                String msgData = new String(customElem.getData());
                                JSONObject rawJsonData = null;
                                try {
                                    rawJsonData = new JSONObject(msgData);
                                    if (rawJsonData.has("userId")) {
                                        //表示是我
                                        if (rawJsonData.getString("userId").equals(String.valueOf(userId))) {
                                            if (linkMode == 1 || linkMode == 2) {
                                                stopLinkMic();
                                                ToastUtils.showCenterToast(TICClassMainActivity.this, "老师已结束了连麦");
                                            }
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else if ("tell_tea_suggest_call".equals(new String(customElem.getExt()))) {
                                //老师邀请连麦，判断是不是我的userId
                                if (controllerMask.getPlayMode() == 2) {
                                    if (evaluateDialogHolder != null && evaluateDialogHolder.isShowing()) {
                                        evaluateDialogHolder.dismiss();
                                    }
                                }
                                String tellTeaSuggest = new String(customElem.getData());
                                JSONObject rawJsonData = null;
                                try {
                                    rawJsonData = new JSONObject(tellTeaSuggest);
                                    if (rawJsonData.has("userId")) {
                                        //表示是我
                                        if (rawJsonData.getString("userId").equals(String.valueOf(userId))) {
                                            // A teacher invitation is accepted for display only
                                            // when this student is idle (0) or waiting on its own
                                            // application (3); onLinkGranted(2, 2) rings and shows
                                            // the video invitation.
                                            if (linkMode == 0 || linkMode == 3) {
                                                onLinkGranted(2, 2);
                                            }
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else if ("tell_tea_cancel_suggest_call".equals(new String(customElem.getExt()))) {
                                String tellTeaSuggestCancel = new String(customElem.getData());
                                JSONObject rawJsonData = null;
                                try {
                                    rawJsonData = new JSONObject(tellTeaSuggestCancel);
                                    if (rawJsonData.has("userId")) {
                                        //表示是我
                                        if (rawJsonData.getString("userId").equals(String.valueOf(userId))) {
                                            // Teacher withdrew an invitation addressed to this
                                            // student: closes the confirm dialog, stops capture
                                            // and the ring, and resets the link button.
                                            onTeacherCancelledApply();
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else if ("tell_tea_refuse_apply_call".equals(new String(customElem.getExt()))) {
                                String tellTeaRefuseApply = new String(customElem.getData());
                                JSONObject rawJsonData = null;
                                try {
                                    rawJsonData = new JSONObject(tellTeaRefuseApply);
                                    if (rawJsonData.has("userId")) {
                                        //表示是我
                                        if (rawJsonData.getString("userId").equals(String.valueOf(userId))) {
                                            // Teacher refused this student's application; the
                                            // button goes back to the apply state.
                                            onTeacherRejectedLink();
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else if ("tell_tea_agree_apply_call".equals(new String(customElem.getExt()))) {
                                //老师同意了连麦，判断是不是我的userId
                                String tellTeaAgree = new String(customElem.getData());
                                JSONObject rawJsonData = null;
                                try {
                                    rawJsonData = new JSONObject(tellTeaAgree);
                                    if (rawJsonData.has("userId")) {
                                        //表示是我
                                        if (rawJsonData.getString("userId").equals(String.valueOf(userId))) {
                                            // The grant is shown only when tellType is "audio"
                                            // (onLinkGranted(1, 1)) or "video" (onLinkGranted(1,
                                            // 2)); any other or missing tellType leaves the
                                            // application pending.
                                            if (rawJsonData.has("tellType")) {
                                                String tellType = rawJsonData.getString("tellType");
                                                if (tellType.equals("audio")) {
                                                    onLinkGranted(1, 1);
                                                } else if (tellType.equals("video")) {
                                                    onLinkGranted(1, 2);
                                                }
                                            }

                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else if ("tell_stu_ask_user_info".equals(new String(customElem.getExt()))) {
                                String tellTeaReplyUserInfo = new String(customElem.getData());
                                JSONObject rawJsonData = null;
                                try {
                                    rawJsonData = new JSONObject(tellTeaReplyUserInfo);
                                    if (rawJsonData.has("askUserId")) {
                                        //如果自己在连麦就回复
                                        if (!rawJsonData.getString("askUserId").equals(String.valueOf(userId))) {
                                            if (linkMode == 1 || linkMode == 2) {
                                                replyUserInfo();
                                            }
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else if ("tell_stu_reply_user_info".equals(new String(customElem.getExt()))) {
                                String tellStuReplyUserInfo = new String(customElem.getData());
                                JSONObject rawJsonData = null;
                                try {
                                    rawJsonData = new JSONObject(tellStuReplyUserInfo);
                                    if (rawJsonData.has("userId")) {
                                        //其他连麦学生的资料
                                        if (!rawJsonData.getString("userId").equals(String.valueOf(userId))) {
                                            if (rawJsonData.has("name")) {
                                                studentName = rawJsonData.getString("name");
                                            }
                                            if (rawJsonData.has("headUrl")) {
                                                studentHeadUrl = rawJsonData.getString("headUrl");
                                            }
                                            refreshStudentInfo();
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            } else if ("tell_all_delete_teacher_message".equals(new String(customElem.getExt()))) {
                                clearTeacherMessages();
                            } else if ("adminBroadcast".equals(new String(customElem.getExt()))) {//直播间的在线人数和福利弹框的消息
                                String msgData = new String(customElem.getData());
                                JSONObject rawJsonData = null;
                                try {
                                    rawJsonData = new JSONObject(msgData);
                                    if (rawJsonData.has("type")) {
                                        String broadcastType = rawJsonData.getString("type");
                                        // Online count update, e.g.
                                        // {"type":"groupOnlineCount","count":120} shows "120人观看".
                                        if ("groupOnlineCount".equals(broadcastType)) {//在线人数更新
                                            if (rawJsonData.has("count")) {
                                                int onlineNum = rawJsonData.getInt("count");
                                                updateOnlineCount(String.valueOf(onlineNum));
                                            }
                                        } else if ("welfarePopUp".equals(broadcastType)) {//福利的弹框
                                            String targetUserId = rawJsonData.getString("userId");
                                            // An empty target userId addresses every student;
                                            // otherwise only the matching student gets the welfare
                                            // button and pop. The "info" field is parsed by Gson
                                            // into the pop content.
                                            if (targetUserId.isEmpty() || targetUserId.equals(String.valueOf(userId))) {
                                                welfareButton.setVisibility(View.VISIBLE);
                                                welfarePopHistory = new Gson().fromJson(rawJsonData.getString("info"), LiveRoomBean.WelfarePopHistory.class);
                                                showWelfarePop();
                                            }
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else if ("tell_all_delete_teacher_message".equals(new String(customElem.getExt()))) {
                                clearTeacherMessages();
                            }
                        }
                    }
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display on for the whole class and lets the window resize when the soft
        // keyboard opens.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_tic_class_main);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        lastCommentTime = "";
        // 视频区域高度为屏幕宽度的 9/16
        videoHeight = (int) (getResources().getDisplayMetrics().widthPixels * 0.5625F);
        //发送广播给小窗口，让其关闭
        final Intent intent = new Intent(SuperPlayerBroadcastReceiver.ACTION_BROADCASTTYPE);
        intent.putExtra(SuperPlayerBroadcastReceiver.BROADCASTTYPE, SuperPlayerBroadcastReceiver.SuperPlayer_Float_Close_All);
        BroadcastHelper.send(this, intent);

        // A deep link is recognised by the intent action equal to the scheme-host string and
        // carries the course id as the "courseId" query parameter; other launches pass it as the
        // "COURSEID" extra.
        if (getResources().getString(R.string.schemehost).equals(getIntent().getAction())) {
            Uri uri = getIntent().getData();
            courseId = uri.getQueryParameter("courseId");
        } else {
            courseId = getIntent().getStringExtra("COURSEID");
        }
        Log.i("tag", "course===========" + courseId);
        aiCourseId = getIntent().getStringExtra("AiCourseId");
        // Created before initViews, which appends the swappable views to it.
        swapViews = new ArrayList<>();

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("source", getIntent().getStringExtra("SOURCE"));
            AnalyticsTracker.trackWithProperties("liveInit", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //记录直播间
        Application.jumpType = 1;
        Application.courseId = courseId;
        Application.hasCourse = false;

        initViews();
        initWebView();
        configFloatWindow();
        initInputListeners();
        // Step order matters: the views, web view, float window config and input listeners must
        // exist before the room request, whose success path writes into them.
        loadRoomInfo(courseId, aiCourseId);

        //监听Home键
        if (homeWatcher == null) {
            homeWatcher = new HomeWatcherReceiver();
            homeWatcher.setChange(new HomeWatcherReceiver.OnStatusChange() {
                @Override
                public void OnClickHome() {
                    Log.d(TAG, "Home键广播====OnClickHome");
                    Application.hasCourse = true;
                    unregisterHomeReceiver(TICClassMainActivity.this);
                    if (linkMode == 1 || linkMode == 2) {
                        //如果连麦了，结束连麦
                        stopLinkMic();
                    }
                }
            });
            final IntentFilter homeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            registerReceiver(homeWatcher, homeFilter);
        }

        evaluateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEvaluateDialog();
            }
        });

        adviserButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showClassAdviser();
            }
        });
        //点击打开福利弹框
        welfareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showWelfarePop();
            }
        });

        reloginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRelogin();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cleans up the web view by loading a blank page, clearing history and detaching it from
        // its parent, stops the refresh interval, the ring and the class timer.
        super.onDestroy();
        refreshLayout.setRefreshing(false);
        unregisterHomeReceiver(this);
        resetPlaceholder();
        releaseBoardView();
        if (webView != null) {
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        if (refreshDisposable != null) {
            refreshDisposable.dispose();
            refreshDisposable = null;
        }
        stopLinkMicMusic();
        if (classTimer != null) classTimer.cancel();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each time the page returns to the foreground the course recommendations are fetched
        // again; the result is posted to the UI thread through CoureRecommendRunnable and failures
        // are ignored.
        KotlinNativeUtilsKt.sendRequest(this, LiveService.class, liveService -> liveService.getCoureRecommend(courseId), bean -> {
            runOnUiThread(new CoureRecommendRunnable(this, bean));
            return Unit.INSTANCE;
        }, throwable -> Unit.INSTANCE);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Handles a relaunch into the existing activity. The same course id (compared ignoring
        // case) only returns to window mode; a different id tears the current room down and loads
        // the new one.
        super.onNewIntent(intent);
        String newcourseid;
        if (getResources().getString(R.string.schemehost).equals(intent.getAction())) {
            Uri uri = intent.getData();
            newcourseid = uri.getQueryParameter("courseId");
        } else {
            newcourseid = intent.getStringExtra("COURSEID");
        }
        Log.i("tag", "course===========new====" + newcourseid);

        aiCourseId = intent.getStringExtra("AiCourseId");
        //记录直播间
        Application.jumpType = 1;
        Application.courseId = newcourseid;
        Application.hasCourse = false;
        // Registers a fresh Home receiver only if the previous one was unregistered; unlike the
        // one in onCreate, this handler does not end an active link.
        if (homeWatcher == null) {
            homeWatcher = new HomeWatcherReceiver();
            homeWatcher.setChange(new HomeWatcherReceiver.OnStatusChange() {
                @Override
                public void OnClickHome() {
                    Log.d(TAG, "Home键广播====OnClickHome");
                    Application.hasCourse = true;
                    unregisterHomeReceiver(TICClassMainActivity.this);
                }
            });
            final IntentFilter homeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            registerReceiver(homeWatcher, homeFilter);
        }
        if (courseId.equalsIgnoreCase(newcourseid)) {
            //是同一个房间
            Log.d(TAG, "====直播间:进入的是同一个==" + courseId);
            if (controllerMask != null) controllerMask.switchPlayMode(1, false);
        } else {
            //新的房间清理
            Log.d(TAG, "====直播间:进入的是不同的==" + newcourseid);
            // Resets everything tied to the old room: chat history, evaluation state, start time,
            // buttons, availability flags and application type, then leaves the old TRTC room and
            // comment group while roomId still holds the old number.
            messages.clear();
            controllerMask.setMessList(messages);
            messageAdapter.notifyDataSetChanged();
            hasEvaluated = false;
            classStartTime = 0L;
            welfareButton.setVisibility(View.GONE);
            evaluateButton.setVisibility(View.GONE);
            applyCountView.setVisibility(View.GONE);

            resetControllerState();
            lastCommentTime = "";
            leaveRoomCleanup();
            roomContainer.setStudentAvable(false);
            roomContainer.setStudentLink(false);
            teacherVideoAvailable = false;
            teacherAudioAvailable = false;
            studentVideoAvailable = false;
            studentAudioAvailable = false;

            applyType = 0;
            if (controllerMask != null) controllerMask.showStatusUnstarted();
            // Returns to the unswapped layout so the new room starts with the board in the large
            // slot.
            if (viewsSwapped) swapVideoViews();

            // Closes any floating live-room window before the new room loads.
            Intent intentfloat = new Intent(LiveBroadcastReceiver.ACTION_BROADCASTTYPE);
            intentfloat.putExtra(LiveBroadcastReceiver.BROADCASTTYPE, LiveBroadcastReceiver.LiveRoom_Float_Close);
            BroadcastHelper.send(this, intentfloat);

            // Runs on the main thread 100 ms later; the new course id is captured by the lambda,
            // so it does not depend on the courseId field assigned at the end of this method.
            teacherNameView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (controllerMask != null) {
                        controllerMask.resetPlayMode();
                        controllerMask.setCourseId(newcourseid);
                    }
                    loadRoomInfo(newcourseid, aiCourseId);
                }
            }, 100);

            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("source", intent.getStringExtra("SOURCE"));
                AnalyticsTracker.trackWithProperties("liveInit", jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Updated last, after the comparison above has used the old value.
        courseId = newcourseid;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 1 is forwarded to the superclass; results for other codes are not
        // passed on.
        if (requestCode == 1) {
            for (int index = 0; index < grantResults.length; index++) {
                if (grantResults[index] != 0) {
                    ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[index]);
                }
            }
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onBackPressed() {
        Log.i("tag", "back===============back");
        if (webContainer.getVisibility() == View.VISIBLE) {
            webContainer.setVisibility(View.GONE);
            webTitleView.setText("");
            return;
        }
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            Log.i("tag", "back==========1=====back");
            if (linkMode == 1 || linkMode == 2) {
                //学生端连麦的时候，禁止一切的其它操作
                if (exitLinkDialog != null && !exitLinkDialog.isShowing()) {
                    exitLinkDialog.show();
                    return;
                }
            }
            if (controllerMask != null) controllerMask.setPlayMode(1);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Log.i("tag", "back==========2=====back");
            if (controllerMask != null) controllerMask.setPlayMode(2);
        }
    }

    ///////////////////////////////////  Tencent cloud ////////////////////////////////////////////

    private void initTRTCCloud() {
        // Idempotent while trtcCloud is set; the listener forwards TRTC events back to the
        // RoomEventCallback methods of this activity.
        if (trtcCloud == null) {
            trtcCloud = TRTCCloud.sharedInstance(this);
            trtcCloud.setListener(new RoomEventForwarder(this));
        }
    }

    /**
     * Called only after the signalling group has been joined; it needs a non-null boardController,
     * which loadRoomInfo creates before IM login.
     */
    private void enterRoomAndBoard() {
        chatConversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, String.valueOf(roomId + "_gg"));
        signalConversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, String.valueOf(roomId));
        initTRTCCloud();
        TRTCCloudDef.TRTCParams trtcParams = new TRTCCloudDef.TRTCParams();
        trtcParams.sdkAppId = SDK_APP_ID;
        trtcParams.userId = imUserId;
        trtcParams.roomId = roomId;
        // Enters as audience in the live scene; link-mic paths later switch to the anchor role to
        // publish.
        trtcParams.role = TRTCCloudDef.TRTCRoleAudience;
        trtcParams.userSig = imUserSig;
        trtcCloud.enterRoom(trtcParams, TRTCCloudDef.TRTC_APP_SCENE_LIVE);
        // 初始化白板参数
        TEduBoardController.TEduBoardAuthParam authParam = new TEduBoardController.TEduBoardAuthParam(
                SDK_APP_ID, imUserId, imUserSig);
        TEduBoardController.TEduBoardInitParam initParam = new TEduBoardController.TEduBoardInitParam();
        // timSync makes the whiteboard sync its data through the IM channel of the room.
        initParam.timSync = true;
        boardController.init(authParam, roomId, initParam);
        boardController.addCallback(boardCallback);
        // From here on incoming IM messages reach imEventListener; exitClassroom and
        // leaveRoomCleanup remove it.
        TUIKit.addIMEventListener(imEventListener);
    }

    /**
     * Switches the UI into live mode: shows the room container with teacher info, refreshes the
     * float controller, and resets the link button only while the student is idle so an ongoing
     * link or application keeps its button state.
     */
    private void resumeLiveUi() {
        if (controllerMask != null) {
            controllerMask.setPlayState(4);
            controllerMask.hideStatus();
            roomContainer.setVisibility(View.VISIBLE);
            roomContainer.setTeacherInfo(teacherName, teacherAvatarUrl);
            roomContainer.setTeacherAvailable(teacherVideoAvailable);
        }
        if (floatController != null) {
            floatController.updateLiveState();
            floatController.setVideo(teacherVideoAvailable);
        }
        if (linkMode == 0) {
            linkMicButton.setImageResource(R.mipmap.icon_link_mic);
            linkMicText.setAlpha(1.0f);
            linkMicText.setText("申请连麦");
            if (controllerMask != null) controllerMask.hideLoading();
        }
    }

    /**
     * Ends this student's own link: stops publishing and local capture, returns to the audience
     * role, hides the student slot and resets linkMode to 0. Does nothing when trtcCloud is null.
     */
    private void stopLinkMic() {
        if (trtcCloud != null) {
            trtcCloud.stopPublishing();
            trtcCloud.stopLocalAudio();
            trtcCloud.stopLocalPreview();
            trtcCloud.switchRole(TRTCCloudDef.TRTCRoleAudience);
            roomContainer.setStudentAvable(false);
            roomContainer.setStudentLink(false);
            resetToApplyState();
        }
    }

    @Override
    public void onEnterRoom(long result) {
        TXCLog.i(TAG, "TICManager: TRTC onEnterRoom elapsed: " + result);
    }

    @Override
    public void onExitRoom(int reason) {
        TXCLog.i(TAG, "TICManager: TRTC onExitRoom :" + reason);
    }

    /**
     * A user leaving the room is handled as losing video, audio and sub stream at once.
     */
    @Override
    public void onUserExit(String userId, int reason) {
        TXCLog.i(TAG, "TICManager: onUserExit: " + userId);
        handleVideoAvailable(userId, false);
        handleAudioAvailable(userId, false);
        handleSubStreamAvailable(userId, false);
    }

    @Override
    public void onError(int errCode, String errMsg, Bundle extraInfo) {
        TXCLog.i(TAG, "TICManager: TRTC onError :" + errCode + "====" + errMsg);
    }

    @Override
    public void onFirstVideoFrame(String userId, int streamType, int width,
            int height) {
        TXCLog.i(TAG, "TICManager: onFirstVideoFrame :" + userId + "|" + streamType);
    }

    @Override
    public void onRecvSEIMsg(String userId, byte[] bytes) {
    }

    @Override
    public void onRecvCustomCmdMsg(String userID, int cmdID, int seq, byte[] message) {
    }

    @Override
    public void onAudioEffectFinished(int effectId, int code) {
    }

    @Override
    public void onUserVoiceVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> userVolumes, int totalVolume) {
    }

    @Override
    public void onNetworkQuality(final TRTCCloudDef.TRTCQuality trtcQuality, ArrayList<TRTCCloudDef.TRTCQuality> arrayList) {
    }

    @Override
    public void onConnectOtherRoom(String userId, int errorCode, String errorMsg) {
    }

    @Override
    public void onDisConnectOtherRoom(int errorCode, String errorMsg) {
    }

    /**
     * 播放模式切换后重新绑定视频渲染视图
     *
     * @param mode 3 为小窗口播放，1 为窗口播放
     */
    @Override
    public void onPlayModeChanged(int mode) {
        // Only mode 3 (float) and mode 1 (window) rebind views; for any other mode only the mute
        // handling at the end runs.
        Log.i("tag", "dsadasd===========1======");
        if (trtcCloud != null && floatTeacherView != null) {
            TXCloudVideoView renderView;
            if (mode == 3) {
                //小窗口播放
                Log.d(TAG, "直播调试====切换小窗口==live_status=" + classStatus);
                // The float controller mirrors classStatus: 4 shows the live teacher video, 5 the
                // ended state, anything else the not-started state.
                if (classStatus == 4) {
                    floatController.updateLiveState();
                    floatController.setVideo(teacherVideoAvailable);
                } else if (classStatus == 5) {
                    floatController.showEnded();
                } else {
                    floatController.showNotStarted();
                }
                Log.d(TAG, "直播调试====切换小窗口==mFloatVideo=" + studentVideoAvailable + " | " + studentAudioAvailable);
                // Clearing the user id on the room container's view detaches the teacher from the
                // in-page view before rendering into the float view.
                roomContainer.getCloudVideoView().setUserId("");
                if (teacherVideoAvailable) {
                    trtcCloud.setRemoteViewFillMode(teacherUserId, TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FILL);
                    trtcCloud.startRemoteView(teacherUserId, floatTeacherView);
                    floatTeacherView.setUserId(teacherUserId);
                }
                // Student audio alone marks the float as linked and shows the profile; student
                // video additionally renders that student's stream into the float student view.
                if (studentAudioAvailable) {
                    floatController.setStudentLinkStatus(true);
                    floatController.setStudentInfo(studentName, studentHeadUrl);
                } else {
                    floatController.setStudentLinkStatus(false);
                }
                if (!studentVideoAvailable) {
                    floatController.setStudentVideo(false);
                } else {
                    floatController.setStudentLinkStatus(true);
                    floatController.setStudentVideo(true);
                    roomContainer.getStudentVideoView().setUserId("");
                    trtcCloud.setRemoteViewFillMode(studentUserId, TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FILL);
                    trtcCloud.startRemoteView(studentUserId, floatStudentView);
                    renderView = floatStudentView;
                    renderView.setUserId(studentUserId);
                }
            } else if (mode == 1) {
                //Window窗口播放
                Log.d(TAG, "直播调试====切换Window窗口==");
                // Window mode reverses the float binding: teacher and student streams move back
                // into the room container's views, and the float views lose their user ids.
                roomContainer.setTeacherAvailable(teacherVideoAvailable);
                floatTeacherView.setUserId("");
                if (teacherVideoAvailable) {
                    TXCloudVideoView teacherView = roomContainer.getCloudVideoView();
                    trtcCloud.setRemoteViewFillMode(teacherUserId, TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FILL);
                    trtcCloud.startRemoteView(teacherUserId, teacherView);
                    teacherView.setUserId(teacherUserId);
                }
                if (studentAudioAvailable) {
                    roomContainer.setStudentLink(true);
                    roomContainer.setStudentInfo(studentName, studentHeadUrl);
                } else {
                    roomContainer.setStudentLink(false);
                }
                if (!studentVideoAvailable) {
                    roomContainer.setStudentAvable(false);
                } else {
                    roomContainer.setStudentLink(true);
                    roomContainer.setStudentAvable(true);
                    renderView = roomContainer.getStudentVideoView();
                    if (renderView != null) {
                        if (floatStudentView != null) {
                            floatStudentView.setUserId("");
                        }
                        trtcCloud.setRemoteViewFillMode(studentUserId, TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FILL);
                        trtcCloud.startRemoteView(studentUserId, renderView);
                        renderView.setUserId(studentUserId);
                    }
                }
            }
            // Returning to window mode also triggers onRelogin, which refreshes the board and
            // repeats IM login and group setup.
            if (mode == 1) {
                Log.i("tag", "dsadasd===========2======" + mode);
                onRelogin();
            }
            // Undoes the blanket mute from onPausePlay, then mutes and stops only the last
            // non-teacher, non-student user again.
            trtcCloud.muteAllRemoteVideoStreams(false);
            trtcCloud.muteAllRemoteAudio(false);
            trtcCloud.muteRemoteAudio(otherUserId, true);
            trtcCloud.stopRemoteSubStreamView(otherUserId);
            trtcCloud.stopRemoteView(otherUserId);
        }
    }

    /**
     * 切到后台时暂停远端画面和声音
     */
    @Override
    public void onPausePlay() {
        Log.i("tag", "dsadasd=================");
        if (trtcCloud != null) {
            // Pauses board video, stops both remote renders, mirrors classStatus on the float
            // controller and mutes all remote audio and video until onPlayModeChanged unmutes
            // them.
            boardController.pauseVideo();
            trtcCloud.stopRemoteView(teacherUserId);
            trtcCloud.stopRemoteView(studentUserId);
            if (classStatus == 4) {
                floatController.showLiving();
            } else if (classStatus == 5) {
                floatController.showEnded();
            } else {
                floatController.showNotStarted();
            }
            trtcCloud.muteAllRemoteAudio(true);
            trtcCloud.muteAllRemoteVideoStreams(true);
        }
    }

    @Override
    public void onUserSubStreamAvailable(String userId, boolean available) {
        TXCLog.i(TAG, "TICManager: onUserSubStreamAvailable :" + userId + "|" + available);
        handleSubStreamAvailable(userId, available);
    }

    @Override
    public void onUserVideoAvailable(final String userId, boolean available) {
        TXCLog.i(TAG, "TICManager: onUserVideoAvailable->render userId: " + userId + ", available:" + available);
        handleVideoAvailable(userId, available);
    }

    @Override
    public void onUserAudioAvailable(final String userId, boolean available) {
        TXCLog.i(TAG, "TICManager: onUserAudioAvailable :" + userId + "|" + available);
        handleAudioAvailable(userId, available);
    }

    /**
     * Public entry for both TRTC audio callbacks and onUserExit. Ids are classified by substring
     * in a fixed order, so an id containing both "teacher" and "student" counts as teacher.
     */
    public void handleAudioAvailable(String identifier, boolean available) {
        Log.i(TAG, "onTICUserAudioAvailable:" + identifier + "|" + available);
        if (identifier.contains("teacher")) {
            teacherUserId = identifier;
            teacherAudioAvailable = available;
        } else if (identifier.contains("student")) {
            studentUserId = identifier;
            studentAudioAvailable = available;
        } else {
            otherUserId = identifier;
            // Unknown users are remembered and muted; the method stops here without touching the
            // layout.
            trtcCloud.muteRemoteAudio(identifier, true);
            return;
        }
        // Layout changes only while this student is not linked, because a linked student's own
        // preview already fills the student slot.
        if (linkMode != 1 && linkMode != 2) {
            // A linked student heard by audio moves the room container into the large slot and
            // shows that student's profile in the float or window view, depending on the mask's
            // play mode.
            if (studentAudioAvailable) {
                if (!viewsSwapped) {
                    swapVideoViews();
                }
                if (controllerMask.getPlayMode() == 3) {
                    Log.d(TAG, "直播调试====Float窗口推流==");
                    floatController.setStudentLinkStatus(true);
                    floatController.setStudentInfo(studentName, studentHeadUrl);
                } else {
                    Log.d(TAG, "直播调试====Window窗口推流==");
                    roomContainer.setStudentInfo(studentName, studentHeadUrl);
                    roomContainer.setStudentLink(true);
                }
            } else if (!studentVideoAvailable) {
                roomContainer.setStudentLink(false);
                if (viewsSwapped) {
                    swapVideoViews();
                }
                floatController.setStudentLinkStatus(false);
                floatController.setStudentVideo(studentVideoAvailable);
            }
        }
    }

    public void handleSubStreamAvailable(String identifier, boolean available) {
    }

    /**
     * Public entry for TRTC video callbacks and onUserExit. Teacher video is drawn into the float
     * view in play mode 3 and into the room container otherwise; the other view is detached by
     * clearing its user id.
     */
    public void handleVideoAvailable(String identifier, boolean available) {
        Log.i(TAG, "onTICUserVideoAvailable:" + identifier + "|" + available);
        if (identifier.contains("teacher")) {
            teacherUserId = identifier;
            teacherVideoAvailable = available;
        } else if (identifier.contains("student")) {
            studentUserId = identifier;
            studentVideoAvailable = available;
        } else {
            // Unknown users never get a render view.
            trtcCloud.stopRemoteView(identifier);
            return;
        }
        if (floatController != null) {
            // Stops the teacher render as soon as the teacher's video goes away, then mirrors the
            // flag on the float controller.
            if (!teacherVideoAvailable) {
                trtcCloud.stopRemoteView(teacherUserId);
            }
            floatController.setVideo(teacherVideoAvailable);
        }

        if (teacherVideoAvailable) {
            TXCloudVideoView renderView;
            if (controllerMask.getPlayMode() == 3) {
                //小窗口播放
                Log.d(TAG, "直播调试====Float窗口推流==");
                if (floatTeacherView != null) {
                    roomContainer.getCloudVideoView().setUserId("");
                    trtcCloud.setRemoteViewFillMode(teacherUserId, TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FILL);
                    trtcCloud.startRemoteView(teacherUserId, floatTeacherView);
                    renderView = floatTeacherView;
                    renderView.setUserId(teacherUserId);
                }
            } else {
                Log.d(TAG, "直播调试====Window窗口推流==");
                roomContainer.setTeacherAvailable(true);
                renderView = roomContainer.getCloudVideoView();
                if (renderView != null) {
                    if (floatTeacherView != null) {
                        floatTeacherView.setUserId("");
                    }
                    trtcCloud.setRemoteViewFillMode(teacherUserId, TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FILL);
                    trtcCloud.startRemoteView(teacherUserId, renderView);
                    renderView.setUserId(teacherUserId);
                }
            }
        } else {
            roomContainer.setTeacherAvailable(false);
        }
        // When this student is linked, the student slot shows the local preview, so remote student
        // video is not bound.
        if (linkMode == 1 || linkMode == 2) {
            //自己连麦了
            return;
        }
        // Another student's video swaps the layout and is rendered into the float student view
        // (mode 3) or the room container's student view; a missing target view returns before the
        // user id is set.
        if (studentVideoAvailable) {
            //有学生视频连麦
            if (!viewsSwapped) {
                swapVideoViews();
            }

            TXCloudVideoView renderView;
            if (controllerMask.getPlayMode() == 3) {
                Log.d(TAG, "直播调试====Float窗口推流==");
                floatController.setStudentLinkStatus(true);
                floatController.setStudentVideo(studentVideoAvailable);
                if (floatStudentView == null)
                    return;
                roomContainer.getStudentVideoView().setUserId("");
                trtcCloud.setRemoteViewFillMode(studentUserId, TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FILL);
                trtcCloud.startRemoteView(studentUserId, floatStudentView);
                renderView = floatStudentView;
            } else {
                Log.d(TAG, "直播调试====Window窗口推流==");
                roomContainer.setStudentLink(true);
                roomContainer.setStudentAvable(true);
                renderView = roomContainer.getStudentVideoView();
                if (renderView == null) {
                    return;
                }
                if (floatStudentView != null) {
                    floatStudentView.setUserId("");
                }
                trtcCloud.setRemoteViewFillMode(studentUserId, TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FILL);
                trtcCloud.startRemoteView(studentUserId, renderView);
            }
            renderView.setUserId(studentUserId);
        } else {
            roomContainer.setStudentAvable(false);
            trtcCloud.stopRemoteView(studentUserId);
            if (!studentAudioAvailable) {
                roomContainer.setStudentLink(false);
                if (viewsSwapped) {
                    swapVideoViews();
                }
                floatController.setStudentLinkStatus(false);
                floatController.setStudentVideo(studentVideoAvailable);
                floatController.setStudentVideo(studentVideoAvailable);
            }
        }
    }

    public String getCourseId() {
        return courseId;
    }

    @Override
    public JSONObject getTrackProperties() throws JSONException {
        // Page title sent with automatic page-view tracking.
        JSONObject object = new JSONObject();
        object.put("$title", "直播页");
        return object;
    }

    @Override
    public String getScreenUrl() {
        return "exampleapp://page/live_live";
    }

    /**
     * Re-launches this activity with the course id as a string and SOURCE "0". A linked student
     * first sees the exit-link dialog and the launch is skipped; if that dialog is missing or
     * already open the launch goes ahead.
     */
    public void openClassroomAgain(int newcourseid) {
        if (linkMode == 1 || linkMode == 2) {
            //学生端连麦的时候，禁止一切的其它操作
            if (exitLinkDialog != null && !exitLinkDialog.isShowing()) {
                exitLinkDialog.show();
                return;
            }
        }
        Intent intent = new Intent(TICClassMainActivity.this, TICClassMainActivity.class);
        intent.putExtra("COURSEID", String.valueOf(newcourseid));
        intent.putExtra("SOURCE", "0");
        startActivity(intent);
    }

    @Override
    public void clickFloatClose() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("source", "0");
            AnalyticsTracker.trackWithProperties("sClose", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the main page with push_type "7" in the extras, after the same linked-student guard as
     * openClassroomAgain.
     */
    public void openHomeMain() {
        if (linkMode == 1 || linkMode == 2) {
            //学生端连麦的时候，禁止一切的其它操作
            if (exitLinkDialog != null && !exitLinkDialog.isShowing()) {
                exitLinkDialog.show();
                return;
            }
        }
        if (controllerMask.getPlayMode() == 1)
            controllerMask.setPlayMode(1);
        Intent intent = new Intent(TICClassMainActivity.this, MainActivity2.class);
        Bundle bundle = new Bundle();
        bundle.putString("push_type", "7");
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * The int parameter courseId shadows the field of the same name and is what goes into the
     * extras. The Home receiver is unregistered before leaving, then Back handling runs and the
     * activity finishes.
     */
    public void openPlayback(String url, final int courseId, String img, String name) {
        if (linkMode == 1 || linkMode == 2) {
            //学生端连麦的时候，禁止一切的其它操作
            if (exitLinkDialog != null && !exitLinkDialog.isShowing()) {
                exitLinkDialog.show();
                return;
            }
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("source", "0");
            AnalyticsTracker.trackWithProperties("livePlayBack", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //注销监听Home广播
        unregisterHomeReceiver(this);
        Intent intent = new Intent(TICClassMainActivity.this, SuperPlayerActivity.class);
        intent.putExtra("courseId", String.valueOf(courseId));
        intent.putExtra("avatar", img);
        intent.putExtra("name", name);
        intent.putExtra("videoUrl", url);
        startActivity(intent);
        onBackPressed();
        finish();
    }

    /**
     * Opens a URL in the shared web view page with its title shown.
     */
    public void openWebView(String url) {
        if (controllerMask.getPlayMode() == 1)
            controllerMask.setPlayMode(1);
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("key_url", url);
        intent.putExtra("key_show_web_title", true);
        startActivity(intent);
    }

    /**
     * Type 1 shares to a WeChat chat, 2 to QQ and 3 to the WeChat timeline; other values do
     * nothing.
     */
    @Override
    public void onShareView(int type) {
        if (linkMode == 1 || linkMode == 2) {
            //学生端连麦的时候，禁止一切的其它操作
            if (exitLinkDialog != null && !exitLinkDialog.isShowing()) {
                exitLinkDialog.show();
                return;
            }
        }
        if (1 == type) {
            shareWebToSession();
        } else if (2 == type) {
            shareToQQ();
        } else if (3 == type) {
            shareWebToTimeline();
        }
    }

    @Override
    public void onStartFloatWindowPlay() {
        // Unregisters the Home receiver and moves the whole task to the background without
        // finishing, which leaves the floating window playing.
        unregisterHomeReceiver(this);
        moveTaskToBack(true);
    }

    @Override
    public void onStartFullScreenPlay() {
        // Entering full screen hides the page content, refreshes both containers' sizes and makes
        // whichever container holds the large slot fill the screen.
        Log.i("tag", "id===========2=");
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("source", "1");
            AnalyticsTracker.trackWithProperties("liveSwitch", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        contentLayout.setVisibility(View.GONE);
        videoLayout.setVisibility(View.GONE);
        boardContainer.refreshScreenSize();
        roomContainer.refreshScreenSize();
        if (viewsSwapped) {
            roomContainer.setPlayMude(true);
            boardContainer.positionBoard(true);
        } else {
            boardContainer.setPlayMude(true);
            roomContainer.adjustPosition(true);
        }

        roomContainer.updateLayout(false, !viewsSwapped);
        if (rootLayout != null) {
            // The posted task runs after the new layout; a linked student then restarts local
            // audio, for video also restarts the preview into the room container's student view,
            // and publishes again under imUserId. When not linked it returns before publishing.
            rootLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    rootLayout.requestLayout();
                    rootLayout.invalidate();
                    if (trtcCloud != null) {
                        if (linkMode == 1) {
                            //语音连麦中
                            roomContainer.setStudentLink(true);
                            trtcCloud.startLocalAudio();
                            roomContainer.setStudentInfo(userName, userAvatarUrl);
                            roomContainer.setStudentAvable(false);
                        } else if (linkMode == 2) {
                            //视频连麦中
                            roomContainer.setStudentLink(true);
                            roomContainer.setStudentAvable(true);
                            trtcCloud.startLocalAudio();
                            trtcCloud.stopLocalPreview();
                            trtcCloud.startLocalPreview(true, roomContainer.getStudentVideoView());
                        } else {
                            return;
                        }
                        trtcCloud.startPublishing(imUserId, 0);
                    }
                }
            }, 0);

        }
        if (controllerMask != null) {
            controllerMask.pausePlayback();
            controllerMask.setLiveTitle(announcement);
        }
        // Full screen uses pan mode so the keyboard does not resize the video; leaving full screen
        // restores resize mode.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        animateWelfareButton(true);
    }

    @Override
    public void onStopFullScreenPlay() {
        // Reverses onStartFullScreenPlay: shows the page content and puts the containers back in
        // their in-page positions.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("source", "0");
            AnalyticsTracker.trackWithProperties("liveSwitch", jsonObject);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        contentLayout.setVisibility(View.VISIBLE);
        videoLayout.setVisibility(View.VISIBLE);

        boardContainer.refreshScreenSize();
        roomContainer.refreshScreenSize();
        if (viewsSwapped) {
            // When swapped, the room container gets the board's original top-slot params back, so
            // it returns to the video-height area.
            roomContainer.setLayoutParams(boardLayoutParams);
            roomContainer.setPlayMude(false);
            boardContainer.positionBoard(false);
        } else {
            boardContainer.setPlayMude(false);
            roomContainer.adjustPosition(false);
        }

        animateWelfareButton(false);

        roomContainer.updateLayout(true, !viewsSwapped);
        if (rootLayout != null) {
            rootLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    rootLayout.requestLayout();
                    rootLayout.invalidate();
                }
            }, 0);
        }
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    ///////////////////////////////////  初始化视图 ////////////////////////////////////////

    private void initViews() {
        rootLayout = (RelativeLayout) findViewById(R.id.rootLayout);
        contentLayout = (RelativeLayout) findViewById(R.id.contentLayout);

        backButton = (ImageView) findViewById(R.id.backButton);
        teacherNameView = (TextView) findViewById(R.id.teacherNameView);
        teacherAvatarView = (CircleImageView) findViewById(R.id.teacherAvatarView);

        boardContainer = (LiveBoardContainer) findViewById(R.id.liveBoardContainer);
        controllerMask = (LiveControllerMask) findViewById(R.id.liveMask);
        floatController = controllerMask.getControllerFloat();
        floatTeacherView = floatController.getFloatVideoView();
        floatStudentView = floatController.getFloatStudentVideoView();
        videoLayout = (RelativeLayout) findViewById(R.id.videoLayout);
        roomContainer = (LiveRoomContainer) findViewById(R.id.liveRoomContainer);

        webContainer = (RelativeLayout) findViewById(R.id.webContainer);
        webCloseButton = (ImageView) findViewById(R.id.webCloseButton);
        webTitleView = (TextView) findViewById(R.id.webTitleView);
        chromeLayout = (RelativeLayout) findViewById(R.id.chromeLayout);
        webView = (WebView) findViewById(R.id.webView);

        commentInput = (EditText) findViewById(R.id.commentInput);
        hotWordsButton = (ImageView) findViewById(R.id.hotWordsButton);
        shareButton = (ImageView) findViewById(R.id.shareButton);
        bottomLayout = (RelativeLayout) findViewById(R.id.bottomLayout);
        linkMicButton = (ImageView) findViewById(R.id.linkMicButton);
        linkMicText = (TextView) findViewById(R.id.tv_linkMic);
        lectureButton = (ImageView) findViewById(R.id.lectureButton);
        applyCountView = (TextView) findViewById(R.id.linkMicApplyCount);
        onlineCountView = (TextView) findViewById(R.id.onlineCountView);
        placardLayout = (RelativeLayout) findViewById(R.id.placardLayout);
        // This view id comes from the player library's resources rather than the app's.
        placardCloseButton = (ImageView) findViewById(com.tencent.liteav.demo.play.R.id.image_live_placard_close);
        placardText = (TextView) findViewById(R.id.text_live_placard);
        messageList = (RecyclerView) findViewById(R.id.chatRecyclerView);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refreshLayout);
        joinNoticeView = (TextView) findViewById(R.id.announcementView);
        newMessageHint = (TextView) findViewById(R.id.tv_new_message_hint);
        welfareButton = (ImageView) findViewById(R.id.welfareButton);
        frameLayout = (FrameLayout) findViewById(R.id.welfareContainer);
        adviserButton = (ImageView) findViewById(R.id.adviserButton);
        evaluateButton = (ImageView) findViewById(R.id.evaluateButton);
        reloginButton = (ImageView) findViewById(R.id.reloginButton);

        // Swappable views in their fixed order: board (0), mask (1), video layout (2), room
        // container (3), chrome (4), web container (5), welfare button (6).
        controllerMask.setCourseId(courseId);
        swapViews.add(boardContainer);
        swapViews.add(controllerMask);
        swapViews.add(videoLayout);
        swapViews.add(roomContainer);
        swapViews.add(chromeLayout);
        swapViews.add(webContainer);
        swapViews.add(welfareButton);

        roomContainer.setVisibility(View.GONE);
        boardContainer.setmMoveable(false);
        roomContainer.setmMoveable(true);
        // Initially the board is the fixed large view and the room container is the small movable
        // one.
        roomContainer.updateLayout(true, true);

        boardContainer.getLayoutParams().height = videoHeight;
        controllerMask.getLayoutParams().height = videoHeight;
        boardLayoutParams = (RelativeLayout.LayoutParams) boardContainer.getLayoutParams();
        // The content below starts 44 dp under the video area, e.g. at density 3 and a 1080 px
        // screen: 132 + 607 = 739 px top margin.
        final int videoTopMargin = DensityUtils.dp2px(this, 44.0F) + videoHeight;
        ((RelativeLayout.LayoutParams) videoLayout.getLayoutParams()).topMargin = videoTopMargin;

        backButton.setOnClickListener(v -> {
            onBackPressed();
        });

        webCloseButton.setOnClickListener(v -> {
            webContainer.setVisibility(View.GONE);
            webTitleView.setText("");
        });

        // Tapping the small view swaps: the board is small only when swapped, and the room
        // container only when not swapped.
        boardContainer.setOnClickListener(v -> {
            if (viewsSwapped) {
                swapVideoViews();
            }
        });

        roomContainer.setOnClickListener(v -> {
            if (!viewsSwapped) {
                swapVideoViews();
            }
        });

        controllerMask.setMaskCallback(this);
        if (controllerMask != null)
            controllerMask.setMessList(messages);
        // Dialogs are built once here and reused; each is shown only if it is not already showing.
        lectureDialog = new LiveLectureDialog(this);

        shareDialog = new BottomShareDialog(this);
        shareDialog.setContainerBackground(R.drawable.live_ic_share); //设置标题图片
        shareDialog.setTitleText("分享给好友一起学习~", "#E6E6E6"); //设置标题文字和颜色
        shareDialog.setShareTextColor("#CCCCCC");
        shareDialog.setPlaceholderColor("#1B2C4D");
        shareDialog.setCancelText("取消", "#E6E6E6"); //设置取消按钮的文字、颜色
        // Each share target repeats the linked-student guard before sharing.
        shareDialog.setListener(new BottomShareDialog.ShareListener() {
            @Override
            public void onQq() {
                if (linkMode == 1 || linkMode == 2) {
                    //学生端连麦的时候，禁止一切的其它操作
                    if (exitLinkDialog != null && !exitLinkDialog.isShowing()) {
                        exitLinkDialog.show();
                        return;
                    }
                }
                shareToQQ();
            }

            @Override
            public void onFriend() {
                //朋友圈
                if (linkMode == 1 || linkMode == 2) {
                    //学生端连麦的时候，禁止一切的其它操作
                    if (exitLinkDialog != null && !exitLinkDialog.isShowing()) {
                        exitLinkDialog.show();
                        return;
                    }
                }
                shareWebToTimeline();
            }

            @Override
            public void onWechat() {
                //微信好友
                if (linkMode == 1 || linkMode == 2) {
                    //学生端连麦的时候，禁止一切的其它操作
                    if (exitLinkDialog != null && !exitLinkDialog.isShowing()) {
                        exitLinkDialog.show();
                        return;
                    }
                }
                shareWebToSession();
            }

            @Override
            public void onCancel() {
            }
        });

        launchLinkMicDialog = new LiveLaunchLinkMicDialog(this);
        // Video asks for microphone and camera and then applies with type 2; voice asks for the
        // microphone only and applies with type 1.
        launchLinkMicDialog.setListener(new LiveLaunchLinkMicDialog.LaunchLinkMicListener() {
            @Override
            public void onVideoSelected() {
                //点击视频连麦
                reportConnectionType(1);
                requestMicCameraPermission();
            }

            @Override
            public void onMicSelected() {
                //点击语音连麦
                reportConnectionType(0);
                requestMicPermission();
            }
        });

        stopLinkDialog = new LiveStopLinkDialog(this);
        stopLinkDialog.setStopListener(new LiveStopLinkDialog.StopLinkListener() {
            @Override
            public void onCancel() {
            }

            // Status 0 ends a running link and restores the unswapped layout; status 1 withdraws a
            // pending application. Ending does nothing while linkMode is 0.
            @Override
            public void onConfirm(int status) {
                Log.d(TAG, "结束的弹框：status " + status);  //0：结束连麦 1：取消申请
                if (status == 0) {
                    if (linkMode != 0) {
                        reportEndConfirm(0);
                        if (trtcCloud != null) {
                            stopLinkMic();
                            if (viewsSwapped) {
                                swapVideoViews();
                            }
                        }
                    }
                } else if (status == 1) {
                    sendCancelApply();
                    reportCancelConfirm(0);
                }
            }
        });

        confirmLinkMicDialog = new LiveConfirmLinkMicDialog(this);
        confirmLinkMicDialog.setListener(new LiveConfirmLinkMicDialog.ConfirmLinkMicListener() {
            // Declining the teacher's invitation stops any preview and capture, reports the
            // refusal, tells the teacher and silences the ring.
            @Override
            public void onCancel() {
                //发送拒绝连麦的消息
                if (trtcCloud != null) {
                    trtcCloud.stopLocalPreview();
                    trtcCloud.stopLocalAudio();
                }
                reportConnectionRefuse(0);
                sendRefuseSuggestCall();
                stopLinkMicMusic();
            }

            @Override
            public void onConfirm(final int status) {
                //1 是语音，2 是视频
                Log.d(TAG, "连麦的弹框：status " + status);
                applyType = status;
                reportConnectionAgree(1);
                RxPermissions rxPermissions = new RxPermissions(TICClassMainActivity.this);
                RxErrorHandler rxErrorHandler = RxErrorHandler
                        .builder()
                        .with(TICClassMainActivity.this)
                        .responseErrorListener(new ErrorMessageHandler())
                        .build();
                PermissionUtil.requestPermission(new PermissionUtil.RequestPermission() {
                    @Override
                    public void onRequestPermissionSuccess() {
                        stopLinkMicMusic();
                        if (trtcCloud != null) {
                            roomContainer.setStudentLink(true);
                            trtcCloud.switchRole(TRTCCloudDef.TRTCRoleAnchor);
                            if (status == 1) {
                                trtcCloud.startLocalAudio();
                                roomContainer.setStudentInfo(userName, userAvatarUrl);
                                roomContainer.setStudentAvable(false);
                            } else if (status == 2) {
                                roomContainer.setStudentAvable(true);
                                trtcCloud.startLocalAudio();
                                trtcCloud.stopLocalPreview();
                                trtcCloud.startLocalPreview(true, roomContainer.getStudentVideoView());
                            }
                            trtcCloud.startPublishing(imUserId, 0);
                            if (!viewsSwapped) {
                                swapVideoViews();
                            }
                            // linkMode is set only after publishing starts, so replyUserInfo,
                            // which follows, includes the profile data.
                            linkMode = status;
                            setLinkingState();
                            confirmLinkMicDialog.cancel();
                            //回复自己的基本资料
                            replyUserInfo();
                        }
                    }

                    @Override
                    public void onRequestPermissionFailure(List<String> permissions) {
                        ToastUtils.showCenterToast(TICClassMainActivity.this, "需要麦克风和摄像头权限");
                    }

                    @Override
                    public void onRequestPermissionFailureWithAskNeverAgain(List<String> permissions) {
                        ToastUtils.showCenterToast(TICClassMainActivity.this, "需要麦克风和摄像头权限");
                    }
                }, rxPermissions, rxErrorHandler, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
            }

            @Override
            public void onModeChanged(final int status) {
                if (status == 1) {
                    reportConnectionType(0);
                } else if (status == 2) {
                    reportConnectionType(1);
                }
                RxPermissions rxPermissions = new RxPermissions(TICClassMainActivity.this);
                RxErrorHandler rxErrorHandler = RxErrorHandler
                        .builder()
                        .with(TICClassMainActivity.this)
                        .responseErrorListener(new ErrorMessageHandler())
                        .build();
                PermissionUtil.requestPermission(new PermissionUtil.RequestPermission() {
                    @Override
                    public void onRequestPermissionSuccess() {
                        Log.d("TAG", "onNewMessages,OnMode==type==" + status);
                        if (status == 2) {
                            if (trtcCloud != null) {
                                trtcCloud.setLocalViewFillMode(TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FILL);
                                trtcCloud.startLocalPreview(true, confirmLinkMicDialog.getCloudVideoView());
                            }
                        } else {
                            if (trtcCloud != null) {
                                trtcCloud.stopLocalPreview();
                            }
                        }
                    }

                    @Override
                    public void onRequestPermissionFailure(List<String> permissions) {
                        ToastUtils.showCenterToast(TICClassMainActivity.this, "需要麦克风和摄像头权限");
                    }

                    @Override
                    public void onRequestPermissionFailureWithAskNeverAgain(List<String> permissions) {
                        ToastUtils.showCenterToast(TICClassMainActivity.this, "需要麦克风和摄像头权限");
                    }
                }, rxPermissions, rxErrorHandler, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
            }
        });

        exitLinkDialog = new LiveExitLinkDialog(this);
        exitLinkDialog.setListener(new LiveExitLinkDialog.ExitLinkListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onConfirm() {
                // Ends the link and runs Back handling again; with linkMode now 0 it no longer
                // stops at this dialog.
                stopLinkMic();
                onBackPressed();
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareDialog != null && !shareDialog.isShowing()) {
                    shareDialog.show();
                }
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("source", "0");
                    AnalyticsTracker.trackWithProperties("liveShare", jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        linkMicButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Link-mic is only available while the class is live (status 4). Applying (3)
                // opens the cancel dialog, linked (1 or 2) opens the end dialog, idle (0) opens
                // the type chooser.
                if (classStatus != 4) {
                    return;
                }
                if (linkMode != 0) {
                    if (linkMode == 3) {
                        //取消申请
                        if (stopLinkDialog != null && !stopLinkDialog.isShowing()) {
                            stopLinkDialog.setMode(1);
                            stopLinkDialog.show();
                        }
                        reportConnectionCancel(0);
                    } else {
                        //结束连麦
                        if (stopLinkDialog != null && !stopLinkDialog.isShowing()) {
                            stopLinkDialog.setMode(0);
                            stopLinkDialog.show();
                        }
                        reportConnectionEnd(0);
                    }
                } else {
                    //连麦申请
                    if (launchLinkMicDialog != null && !launchLinkMicDialog.isShowing()) {
                        launchLinkMicDialog.show();
                    }
                    reportConnectionApply(0);
                    reportConnectionApply(0);
                }
            }
        });

        placardCloseButton.setOnClickListener(v -> placardLayout.setVisibility(View.GONE));

        lectureButton.setOnClickListener(v -> {
            if (lectureDialog != null && !lectureDialog.isShowing()) {
                lectureDialog.show();
            }
        });

        assetManager = getResources().getAssets();
        // One player for the whole activity; playLinkMicMusic resets it before loading the ring
        // file.
        linkMicPlayer = new MediaPlayer();
        linkMicPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
            }
        });

        // Hides the join notice; showJoinNotice reschedules it 2 seconds after each notice.
        hideJoinNoticeTask = new Runnable() {
            @Override
            public void run() {
                joinNoticeView.setVisibility(View.GONE);
            }
        };
        messageAdapter = new ChatMessPortraitAdapter(messages);
        messageList.setLayoutManager(new LinearLayoutManager(this));
        messageList.setAdapter(messageAdapter);

        // Tapping the new-message hint hides it and jumps to the latest message.
        newMessageHint.setOnClickListener(v -> {
            newMessageHint.setVisibility(View.GONE);
            messageAdapter.notifyDataSetChanged();
            if (messageAdapter.getItemCount() > 0) {
                messageList.smoothScrollToPosition(messageAdapter.getItemCount() - 1);
            }
        });

        // 滚动到底部时隐藏新消息提示
        messageList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // canScrollVertically(1) is false at the bottom of the list, where the hint is no
                // longer needed.
                if (!messageList.canScrollVertically(1)) {
                    newMessageHint.setVisibility(View.GONE);
                }
            }
        });

        // 30 dp square icon anchored bottom-right with 5 dp margins, added to the board container
        // only while swapped.
        floatIcon = new ImageView(this);
        floatIcon.setImageResource(R.mipmap.live_ic_float);
        floatIconParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(this, 30.0F),
                DensityUtils.dp2px(this, 30.0F));
        floatIconParams.setMargins(0, 0, DensityUtils.dp2px(this, 5.0F),
                DensityUtils.dp2px(this, 5.0F));
        floatIconParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        floatIconParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        refreshLayout.setRefreshing(false);
        // Pull-to-refresh loads the next page of older comments.
        refreshLayout.setOnRefreshListener(() -> loadComments(true));
    }

    /**
     * Detaches the whiteboard render view from the container so the static controller's view is
     * not left inside this activity's layout.
     */
    private void releaseBoardView() {
        if (boardController != null) {
            View boardView = boardController.getBoardRenderView();
            if (boardContainer != null && boardView != null) {
                boardContainer.removeView(boardView);
            }
        }
    }

    // 从网络中拉取直播间信息
    private void loadRoomInfo(String courseid, String aicourseid) {
        // Clears per-room UI before the request so stale welfare, notice and refresh state from a
        // previous room are not shown.
        welfareButton.setVisibility(View.GONE);
        announcement = "";
        placardLayout.setVisibility(View.GONE);
        refreshLayout.setRefreshing(false);
        KotlinNativeUtilsKt.sendRequest(this, LiveService.class, liveService -> {
            // A non-null AI course id selects the AI room endpoint; otherwise the plain live-room
            // endpoint is used.
            if (aicourseid != null) {
                return liveService.getAiLiveRoom(courseid, aicourseid);
            }
            return liveService.getLiveRoom(courseid);
        }, bean -> {
            Log.d(TAG, "=====请求直播间数据成功====");
            // TRTC and the whiteboard controller must exist before applyRoomInfo, whose IM login
            // leads on to enterRoomAndBoard.
            initTRTCCloud();
            initBoardController();
            applyRoomInfo(bean);
            hasEvaluated = bean.getHasEvaluateCourse();
            welfareUrl = bean.getWelfareUrl();
            // The first welfare history entry fills the pop; an empty history hides the button.
            if (!bean.getWelfarePopHistory().isEmpty()) {
                welfareButton.setVisibility(View.VISIBLE);
                welfarePopHistory = bean.getWelfarePopHistory().get(0);
            } else {
                welfareButton.setVisibility(View.GONE);
            }
            // The real start time has the form "2023-01-01 19:00:00"-style "yyyy-MM-dd HH:mm:ss"
            // in the device time zone; an empty string means the class has not started and no
            // timer is set, and a parse failure is only logged.
            if (!bean.courseRealStartTime.isEmpty()) {
                DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                try {
                    classStartTime = sdf.parse(bean.courseRealStartTime).getTime();
                    startClassTimer();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            return Unit.INSTANCE;
        }, throwable -> {
            Log.d(TAG, "=====请求直播间数据失败=====");
            // Failure handling is posted to the UI thread through RoomInfoFailedRunnable.
            runOnUiThread(new RoomInfoFailedRunnable(TICClassMainActivity.this));
            return Unit.INSTANCE;
        });
    }

    private void initBoardController() {
        // The static controller is reused across instances while non-null; only exitClassroom
        // clears it.
        if (boardController == null) {
            boardController = new TEduBoardController(this);
        }
    }

    /**
     * Called from the whiteboard's init callback. The render view replaces all children of the
     * board container, so floatIcon is re-added when the views are swapped; drawing and
     * video-status sync are turned off for students.
     */
    void attachBoardView() {
        boardController.showVideoControl(false);
        View view = boardController.getBoardRenderView();
        view.setBackgroundColor(Color.parseColor("#000000"));
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        boardContainer.removeAllViews();
        boardContainer.addView(view, layoutParams);

        boardController.setDrawEnable(false);
        boardController.setSyncVideoStatusEnable(false);
        if (viewsSwapped) {
            boardContainer.removeView(floatIcon);
            boardContainer.addView(floatIcon, floatIconParams);
        }
    }

    /**
     * Replaces the hot-word button's click listener with one bound to this list; picking a word
     * sends it as a comment and closes the popup, shown 10 dp above the button.
     */
    private void setupHotWords(final ArrayList<String> hotWords) {
        hotWordsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("source", "0");
                    AnalyticsTracker.trackWithProperties("liveHotWords", jsonObject);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                final CommentHotPopWindow window = new CommentHotPopWindow();
                window.setCommentHotList(hotWords);
                window.setContext(TICClassMainActivity.this);
                window.setLayoutId(R.layout.hot_words_shadow_dialog);
                window.setSelectListener(new PopupBuilder.OnSelectListener() {
                    @Override
                    public void onSelect(String mess) {
                        sendComment(mess);
                        window.dismiss();
                    }
                });
                window.ensureCreated();
                window.showAt(hotWordsButton, 0, 0,
                        0 - DimensUtils.dpToPx(hotWordsButton.getContext(), 10.0F));
            }
        });
    }

    private void initInputListeners() {
        commentInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Hides the keyboard whenever the input loses focus.
                if (!hasFocus) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(commentInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        });
        commentInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Text is trimmed first, e.g. "  hi  " is sent as "hi"; blank input is ignored,
                // and more than 500 characters shows a toast and keeps the text for editing.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    if (commentInput.getText().toString().trim().isEmpty()) {
                        Timber.tag(TAG).d("===评论为空===");

                    } else {
                        Timber.tag(TAG).d("===点击发送评论===");

                        String inputmess = commentInput.getText().toString().trim();
                        if (inputmess.length() > 500) {
                            ToastUtils.showCenterToast(TICClassMainActivity.this, "内容不超过500个字");
                        } else {
                            commentInput.setText("");
                            sendComment(inputmess);
                        }
                    }
                    // Toggling focusability drops focus, which through the focus listener above
                    // hides the keyboard.
                    commentInput.setFocusable(false);
                    commentInput.setFocusableInTouchMode(false);
                    commentInput.setFocusableInTouchMode(true);
                }
                // Returns true for every editor action, not only send, so the default IME handling
                // never runs.
                return true;
            }
        });
    }

    /**
     * 进入全屏模式时隐藏顶部和底部栏
     */
    @Override
    public void fullScreen(boolean onOff) {
        // true hides the top chrome and bottom bar; false shows them again unless fullScreenLock
        // is nonzero.
        int visibility;
        if (onOff) {
            visibility = View.GONE;
        } else {
            if (fullScreenLock != 0) {
                return;
            }
            visibility = View.VISIBLE;
        }
        chromeLayout.setVisibility(visibility);
        bottomLayout.setVisibility(visibility);
    }

    /**
     * Public handler taking a View, passing straight through to exitClassroom.
     */
    public void onQuitClsssroomClick(View view) {
        exitClassroom();
    }

    // 退出直播间
    private void exitClassroom() {
        // Tells the server first, then leaves TRTC and destroys its shared instance, drops the
        // whiteboard callback and clears the static controller so the next entry builds a new one,
        // removes the IM listener, quits both groups and finishes. The group quits are
        // asynchronous and finish does not wait for them.
        notifyLeaveRoom();
        if (trtcCloud != null) {
            trtcCloud.exitRoom();
            trtcCloud.setListener(null);
            TRTCCloud.destroySharedInstance();
        }
        if (boardController != null) {
            boardController.removeCallback(boardCallback);
            boardController = null;
        }
        TUIKit.removeIMEventListener(imEventListener);

        TIMGroupManager.getInstance().quitGroup(roomId + "_gg", new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                Log.e("TRTCVideoRoom", "quitGroup err code = " + code + ", desc = " + desc);
            }

            @Override
            public void onSuccess() {
                Log.e("TRTCVideoRoom", "quit group succ groupId");
            }
        });
        //退出聊天室
        TIMGroupManager.getInstance().quitGroup("" + roomId, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                Log.e("TRTCVideoRoom", "quitGroup err code = " + code + ", desc = " + desc);
            }

            @Override
            public void onSuccess() {
                Log.e("TRTCVideoRoom", "quit group succ groupId");
            }
        });
        unregisterHomeReceiver(this);
        finish();
    }

    @Override
    public void onApplyAudioLink() {
        // Applications from the controller mask: 1 is audio and 2 is video, as in sendApplyCall.
        sendApplyCall(1);
    }

    @Override
    public void onApplyVideoLink() {
        sendApplyCall(2);
    }

    /**
     * Ends this student's link from the mask and restores the unswapped layout.
     */
    @Override
    public void onStopLink() {
        stopLinkMic();
        if (viewsSwapped) {
            swapVideoViews();
        }
    }

    @Override
    public void onAcceptLink(int mode) {
        stopLinkMicMusic();
        if (trtcCloud != null) {
            roomContainer.setStudentLink(true);
            trtcCloud.switchRole(TRTCCloudDef.TRTCRoleAnchor);
            if (mode == 1) {
                trtcCloud.startLocalAudio();
                roomContainer.setStudentInfo(userName, userAvatarUrl);
                roomContainer.setStudentAvable(false);
            } else if (mode == 2) {
                roomContainer.setStudentAvable(true);
                trtcCloud.startLocalAudio();
                trtcCloud.stopLocalPreview();
                trtcCloud.startLocalPreview(true, roomContainer.getStudentVideoView());
            }
            trtcCloud.startPublishing(imUserId, 0);
            if (!viewsSwapped) {
                swapVideoViews();
            }
            linkMode = mode;
            setLinkingState();
            replyUserInfo();
        }
    }

    @Override
    public void onRelogin() {
        // Refreshes the whiteboard and repeats the IM login chain; a successful login creates and
        // joins both groups again and tells the server the student entered.
        boardController.refresh();
        TUIKit.login(imUserId, imUserSig, new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                Log.d(TAG, "=====IM登录成功====");
                // 更新自己的资料
                updateSelfNickname();
                // 创建信令群
                createChatGroup();
                // 创建评论群
                createCommentGroup();
                // 通知服务器进入房间
                notifyEnterRoom();
            }

            @Override
            public void onError(String module, final int code, final String desc) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showCenterToast(TICClassMainActivity.this, "房间登录失败，请退出重试");
                    }
                });
            }
        });
    }

    @Override
    public void onShowClassAdviser() {
        showClassAdviser();
    }

    @Override
    public void onRequestEvaluate() {
        // Opens the rating dialog only when none is showing, so repeated requests do not stack
        // dialogs.
        if (evaluateDialogHolder == null || !evaluateDialogHolder.isShowing()) {
            showEvaluateDialog();
        }
    }

    @Override
    public void onLoadMoreComments() {
        // Older comments requested from the full-screen mask, so the list scrolls to the end
        // instead of keeping the pull-to-refresh position.
        loadComments(false);
    }

    @Override
    public void onCancelApply() {
        sendCancelApply();
    }

    @Override
    public void onRefuseLinkInvite() {
        // Same as declining in the confirm dialog but without the analytics report.
        if (trtcCloud != null) {
            trtcCloud.stopLocalPreview();
            trtcCloud.stopLocalAudio();
        }
        sendRefuseSuggestCall();
        stopLinkMicMusic();
    }

    @Override
    public void onStopLocalPreview() {
        if (trtcCloud != null) {
            trtcCloud.stopLocalPreview();
        }
    }

    @Override
    public void onVideoViewCreated(TXCloudVideoView videoView) {
    }

    @Override
    public void onOpenHome() {
        openHomeMain();
    }

    @Override
    public void onFloatClosed() {
    }

    // 课程已结束时退出直播间，否则切回窗口播放
    @Override
    public void onClickSmallReturnBtn() {
        if (classStatus == 5) {
            exitClassroom();
        } else {
            if (controllerMask != null)
                controllerMask.switchPlayMode(3, false);
        }
    }

    @Override
    public void onClickFloatCloseBtn() {
    }

    @Override
    public void onClickFloatCloseAllBtn() {
        Log.i("tag", "shenme============");
        exitClassroom();
    }

    @Override
    public void onSendComment(String chatInput) {
        sendComment(chatInput);
    }

    /**
     * Empty or null text leaves the current notice untouched; otherwise both the portrait placard
     * and the mask title are updated.
     */
    private void showAnnouncement(String announcement) {
        if (!"".equals(announcement) && announcement != null) {
            showPlacard(announcement);
            controllerMask.setLiveTitle(announcement);
        }
    }

    /**
     * A marquee only scrolls when the TextView is selected and single-line; a repeat limit of -1
     * keeps it scrolling indefinitely.
     */
    public void showPlacard(String announcement) {
        placardLayout.setVisibility(View.VISIBLE);
        placardText.setText(announcement);
        placardText.setSelected(true);
        placardText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        placardText.setMarqueeRepeatLimit(-1);
        placardText.setSingleLine(true);
    }

    /**
     * Loads the page into the embedded web view and shows its container; a null or empty URL does
     * nothing.
     */
    public void showWebPage(String url, String title) {
        if (url != null && !"".equals(url)) {
            webView.loadUrl(url);
            webTitleView.setText(title);
            webContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Writes into the player library's global config singleton: floating window enabled, 160 x 120
     * dp at the top-left, one cached item.
     */
    private void configFloatWindow() {
        SuperPlayerGlobalConfig prefs = SuperPlayerGlobalConfig.getInstance();
        prefs.enableFloatWindow = true;

        SuperPlayerGlobalConfig.TXRect rect = new SuperPlayerGlobalConfig.TXRect();
        rect.x = 0;
        rect.y = 0;
        rect.width = DensityUtils.dp2px(this, 160.0F);
        rect.height = DensityUtils.dp2px(this, 120.0F);
        prefs.floatViewRect = rect;
        prefs.maxCacheItem = 1;
    }

    /**
     * If the user has scrolled up (the list can still scroll down), the list is refreshed and the
     * new-message hint shown instead of jumping; at the bottom it scrolls smoothly to the newest
     * line.
     */
    private void scrollToLatestMessage() {
        if (messageAdapter != null && messages != null && messages.size() > 0) {
            if (messageList.canScrollVertically(1)) {
                newMessageHint.setVisibility(View.VISIBLE);
                messageAdapter.notifyDataSetChanged();
            } else {
                newMessageHint.setVisibility(View.GONE);
                messageAdapter.notifyDataSetChanged();
                if (messageAdapter.getItemCount() > 0) {
                    messageList.smoothScrollToPosition(messageAdapter.getItemCount() - 1);
                }
            }
        }
    }

    /**
     * Names longer than 4 characters are cut to 4, e.g. "abcdefg" becomes "abcd...加入学习". Portrait
     * shows the text for 2 seconds, restarting the timer on each new notice; landscape hands it to
     * the mask.
     */
    public void showJoinNotice(String userName) {
        if (userName == null) {
            return;
        }
        String name;
        if (userName.length() > 4) {
            name = userName.substring(0, 4);
        } else {
            name = userName;
        }
        String notice = name + "...加入学习";
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            joinNoticeView.setVisibility(View.VISIBLE);
            joinNoticeView.setText(notice);
            if (hideJoinNoticeTask != null) {
                joinNoticeView.getHandler().removeCallbacks(hideJoinNoticeTask);
                joinNoticeView.getHandler().postDelayed(hideJoinNoticeTask, 2000);
            }
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (controllerMask != null)
                controllerMask.setNotice(notice);
        }
    }

    // 交换白板与老师视频的位置
    private void swapVideoViews() {
        // Exchanges layout params between list entries 0 and 3 and swaps their places in the list,
        // so each call undoes the previous one. Starting from [board, mask, videoLayout, room,
        // ...] the list becomes [room, mask, videoLayout, board, ...].
        if (swapViews != null && swapViews.size() > 2) {
            final View view = swapViews.get(3);
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            final View firstView = swapViews.get(0);
            view.setLayoutParams(firstView.getLayoutParams());
            firstView.setLayoutParams(layoutParams);

            swapViews.set(0, view);
            swapViews.set(3, firstView);

            viewsSwapped = !viewsSwapped;
            // Bringing every view to the front in list order restores the stacking: the small view
            // at index 3 is drawn above the large one, with chrome, web container and welfare
            // button on top.
            for (int index = 0; index < swapViews.size(); ++index) {
                final View sw = swapViews.get(index);
                rootLayout.bringChildToFront(sw);
            }

            // After swapping, the board becomes the movable small view with floatIcon; unswapping
            // removes the icon and makes the room container movable again.
            if (viewsSwapped) {
                boardContainer.setmMoveable(true);
                roomContainer.setmMoveable(false);
                boardContainer.addView(floatIcon, floatIconParams);
                roomContainer.setChangeImageVisible(false);
            } else {
                boardContainer.setmMoveable(false);
                roomContainer.setmMoveable(true);
                boardContainer.removeView(floatIcon);
                roomContainer.setChangeImageVisible(true);
            }
            roomContainer.updateLayout(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT, !viewsSwapped);
        }
    }

    /**
     * Pages older comments 25 at a time, using lastCommentTime as endTime; with an empty cursor
     * the method only clears the spinners. true shows the pull-to-refresh spinner, false the
     * mask's spinner.
     */
    public void loadComments(final boolean scrollToLatest) {
        refreshLayout.setRefreshing(false);
        if (controllerMask != null) controllerMask.setRefreshStatus(false);
        if (lastCommentTime != null && !"".equals(lastCommentTime)) {
            if (scrollToLatest) {
                refreshLayout.setRefreshing(true);
            } else {
                if (controllerMask != null) controllerMask.setRefreshStatus(true);
            }
            RequestBody build = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("courseId", courseId)
                    .addFormDataPart("endTime", lastCommentTime)
                    .addFormDataPart("limit", "25")
                    .build();
            KotlinNativeUtilsKt.sendRequest(this, LiveService.class, liveService -> liveService.getComment(build), bean -> {
                refreshLayout.setRefreshing(false);
                if (controllerMask != null) controllerMask.setRefreshStatus(false);
                if (bean.getComments().size() > 0) {
                    List<LiveChatMessBean.CommentsBean> comments = bean.getComments();
                    // The first comment of the page becomes the new cursor and the page is
                    // inserted before existing messages; role 1 is a student and any other role a
                    // teacher.
                    lastCommentTime = comments.get(0).getTime();
                    List<UserMessage> userMessageList = new ArrayList<>();
                    for (int index = 0; index < comments.size(); index++) {
                        UserMessage userMessage = new UserMessage();
                        userMessage.setMess(comments.get(index).getContent());
                        userMessage.setName(comments.get(index).getUserName());
                        if (comments.get(index).getRole() == 1) {
                            userMessage.setStudent(true);
                        } else {
                            userMessage.setStudent(false);
                        }
                        userMessageList.add(userMessage);
                    }
                    messages.addAll(0, userMessageList);
                    messageAdapter.notifyDataSetChanged();
                    if (scrollToLatest) {
                        // After pull-to-refresh the list keeps the reader near the join point,
                        // e.g. 25 new comments in a 40-item list scroll to position 30; with 28
                        // items it scrolls to 25.
                        if (bean.getComments().size() + 5 < messages.size()) {
                            messageList.scrollToPosition(bean.getComments().size() + 5);
                        } else {
                            messageList.scrollToPosition(bean.getComments().size());
                        }
                        if (controllerMask != null) controllerMask.clearMessages();
                    } else {
                        messageList.scrollToPosition(messages.size() - 1);
                        if (controllerMask != null) {
                            controllerMask.setFullScreenMode(bean.getComments().size());
                        }
                    }
                } else {
                    // An empty page clears the cursor, so later calls do nothing until
                    // applyRoomInfo sets it again.
                    lastCommentTime = "";
                }
                return Unit.INSTANCE;
            }, throwable -> {
                refreshLayout.setRefreshing(false);
                if (controllerMask != null) controllerMask.setRefreshStatus(false);
                return Unit.INSTANCE;
            });
        }
    }

    /**
     * Opens the lecture detail page after the linked-student guard. The URL is the course's own
     * link plus "?version=154&courseId=<id>&webview=1&liveorigin=$<source>", e.g. course 12 from
     * source "1" ends in "courseId=12&webview=1&liveorigin=$1".
     */
    public void openLectureDetail(LiveLectureBean mLiveChatMess, String source) {
        if (linkMode == 1 || linkMode == 2) {
            //学生端连麦的时候，禁止一切的其它操作
            if (exitLinkDialog != null && !exitLinkDialog.isShowing()) {
                exitLinkDialog.show();
                return;
            }
        }

        if (controllerMask.getPlayMode() == 1)
            controllerMask.setPlayMode(1);

        Intent intent = new Intent(this, LiveDetailActivity.class);
        intent.putExtra("title", mLiveChatMess.getCourse_name());
        intent.putExtra("courseId", mLiveChatMess.getCourse_courseId());
        intent.putExtra("source", source);
        intent.putExtra("shareurl", mLiveChatMess.getCourse_shareUrl());
        String openURL = mLiveChatMess.getCourse_myselfUrl();
        String url = openURL + "?version=154&courseId=" + mLiveChatMess.getCourse_courseId() + "&webview=1" + "&liveorigin=$" + source;
        intent.putExtra(WebViewActivity.KEY_URL, url);
        startActivity(intent);
    }

    public void sendComment(final String content) {
        // The room-wide mute is checked before the personal ban, so its message wins when both
        // apply.
        if (allMuted) {
            ToastUtils.showCenterToast(TICClassMainActivity.this, "老师已开启了全员禁言");
            return;
        }
        if (selfBanned) {
            ToastUtils.showCenterToast(TICClassMainActivity.this, "你已被禁言");
            return;
        }
        String commentGroupId = String.valueOf(roomId + "_gg");
        if (chatConversation == null) {
            chatConversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, commentGroupId);
        }
        TIMMessage msg = new TIMMessage();
        TIMTextElem msg_elem = new TIMTextElem();
        msg_elem.setText(content);
        msg.addElement(msg_elem);
        msg.setSender(imUserId);

        // The message appears locally only after the send succeeds; error code 10016 shows the
        // sensitive-words toast and other errors stay silent.
        chatConversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onSuccess(TIMMessage timMessage) {
                Timber.tag(TAG).d("===发送成功===");
                addChatMessage(userName, content, true);
            }

            @Override
            public void onError(int code, String desc) {
                if (code == 10016) {
                    ToastUtils.showCenterToast(TICClassMainActivity.this, "你发送的评论中包含敏感词，请调整后再发～");
                }
            }
        });
    }

    private void initWebView() {
        WebSettings mWebSettings = webView.getSettings();
        // JavaScript, file access and mixed http/https content are allowed for the embedded pages;
        // zoom is off.
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setPluginState(WebSettings.PluginState.ON);//设置网页播放插件为可用状态
        mWebSettings.setSupportZoom(false);
        mWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        mWebSettings.setAllowFileAccess(true);
        mWebSettings.setDefaultTextEncodingName("utf-8");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 允许加载 http 与 https 混合内容
            mWebSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // With a WebViewClient set, both overrides return the default result, so links keep
        // loading inside this web view rather than an external browser.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
    }

    // 连麦中时回复自己的资料
    private void replyUserInfo() {
        if (signalConversation == null) {
            signalConversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, String.valueOf(roomId));
        }
        final TIMMessage msg = new TIMMessage();
        TIMCustomElem elem = new TIMCustomElem();
        elem.setExt("tell_stu_reply_user_info".getBytes());
        if (linkMode == 1 || linkMode == 2) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("userId", String.valueOf(userId));
                jsonObject.put("name", userName);
                jsonObject.put("headUrl", userAvatarUrl);
                elem.setData(jsonObject.toString().getBytes());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        msg.addElement(elem);
        msg.setSender(imUserId);
        signalConversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onSuccess(TIMMessage timMessage) {
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
    }

    /**
     * Safe to call repeatedly: the receiver is unregistered once and the field cleared.
     */
    private void unregisterHomeReceiver(Context context) {
        Log.d(TAG, "Home键广播====unregisterHomeKeyReceiver");
        if (homeWatcher != null) {
            context.unregisterReceiver(homeWatcher);
            homeWatcher = null;
        }
    }

    //申请连麦
    private void sendApplyCall(int type) {
        applyType = type;
        if (signalConversation == null) {
            signalConversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, String.valueOf(roomId));
        }
        final TIMMessage msg = new TIMMessage();
        TIMCustomElem elem = new TIMCustomElem();
        elem.setExt("tell_stu_apply_call".getBytes());
        if (type == 1) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("userId", String.valueOf(this.userId));
                jsonObject.put("tellType", "audio");
                elem.setData(jsonObject.toString().getBytes());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (type == 2) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("userId", String.valueOf(this.userId));
                jsonObject.put("tellType", "video");
                elem.setData(jsonObject.toString().getBytes());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        msg.addElement(elem);
        msg.setSender(imUserId);
        signalConversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onSuccess(TIMMessage timMessage) {
                ToastUtils.showCenterToast(TICClassMainActivity.this, "连麦申请已发送，等待老师同意");
                setApplyingState();
            }

            @Override
            public void onError(int code, String desc) {
                ToastUtils.showCenterToast(TICClassMainActivity.this, "申请连麦失败");
            }
        });
    }

    /**
     * Creates the signalling group as an open ChatRoom named after the room id; codes 10025
     * (already exists) and 10021 (id taken) are treated like success and lead to joining. Any
     * other error stops the chain, so enterRoomAndBoard is not reached.
     */
    private void createChatGroup() {
        final String groupId = String.valueOf(roomId);
        String groupName = String.valueOf(roomId);
        TIMGroupManager.CreateGroupParam param = new TIMGroupManager.CreateGroupParam("ChatRoom", groupName);
        param.setGroupId(groupId);
        param.setAddOption(TIMGroupAddOpt.TIM_GROUP_ADD_ANY);
        TIMGroupManager.getInstance().createGroup(param, new TIMValueCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                // 创建群成功
                TXCLog.i(TAG, "TICManager: createClassroom onSuccess:" + groupId + " msg:" + s);
                joinChatRoom();
            }

            @Override
            public void onError(int code, String s) {
                if (code == 10025) {
                    // 群已经存在
                    TXCLog.i(TAG, "TICManager: createClassroom 10025 onSuccess:" + groupId);
                    joinChatRoom();
                } else if (code == 10021) {
                    // 群ID被占用,直接加入群
                    TXCLog.i(TAG, "TICManager: createClassroom 10021 onSuccess:" + groupId);
                    joinChatRoom();
                } else {
                    TXCLog.i(TAG, "TICManager: createClassroom onError:" + code + " msg:" + s);
                }
            }
        });
    }

    //申请加入信令群
    private void joinChatRoom() {
        // Code 10013 (already a member) is handled like success. Either way the student enters
        // TRTC and the whiteboard, announces itself, starts the periodic refresh, asks linked
        // students for their profile and sends the "come" refresh.
        TIMGroupManager.getInstance().applyJoinGroup("" + roomId, "", new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                Log.e("TRTCVideoRoom", "applyJoinGroup 聊天室 err code = " + code + ", desc = " + desc);
                if (code == 10013) {
                    //已经是群成员
                    enterRoomAndBoard();
                    sendRefreshOrNewUser(false);
                    startRefreshTimer();
                    sendStudentAskInfo();
                    sendRefreshStatus();
                }
            }

            @Override
            public void onSuccess() {
                Log.i("TRTCVideoRoom", "applyJoinGroup 聊天室 success groupId " + roomId);
                enterRoomAndBoard();
                sendRefreshOrNewUser(false);
                startRefreshTimer();
                sendStudentAskInfo();
                sendRefreshStatus();
            }
        });
    }

    // 定时发送在线刷新消息
    private void startRefreshTimer() {
        if (refreshInterval <= 0) {
            refreshInterval = 30;
        }
        refreshDisposable = Flowable.interval(0, refreshInterval, TimeUnit.SECONDS)
                .subscribeWith(new DisposableSubscriber<Long>() {
                    @Override
                    public void onNext(Long aLong) {
                        sendRefreshOrNewUser(true);
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable t) {
                    }
                });
    }

    /**
     * Empty body, so completion of the whiteboard history sync changes nothing in this activity.
     */
    private void onBoardHistorySynced() {
    }

    /**
     * Same create-or-join logic as createChatGroup, applied to the comment group "<roomId>_gg".
     */
    private void createCommentGroup() {
        final String groupId = roomId + "_gg";
        String groupName = roomId + "_gg";
        TIMGroupManager.CreateGroupParam param = new TIMGroupManager.CreateGroupParam("ChatRoom", groupName);
        param.setGroupId(groupId);
        param.setAddOption(TIMGroupAddOpt.TIM_GROUP_ADD_ANY);
        TIMGroupManager.getInstance().createGroup(param, new TIMValueCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                // 创建群成功
                TXCLog.i(TAG, "TICManager: createClassroom onSuccess:" + groupId + " msg:" + s);
                joinCommentGroup();
            }

            @Override
            public void onError(int code, String s) {
                if (code == 10025) {
                    // 群已经存在
                    TXCLog.i(TAG, "TICManager: createClassroom 10025 onSuccess:" + groupId);
                    joinCommentGroup();
                } else if (code == 10021) {
                    // 群ID被占用,直接加入群
                    TXCLog.i(TAG, "TICManager: createClassroom 10021 onSuccess:" + groupId);
                    joinCommentGroup();
                } else {
                    TXCLog.i(TAG, "TICManager: createClassroom onError:" + code + " msg:" + s);
                }
            }
        });
    }

    private void joinCommentGroup() {
        // Each call builds a new board callback; enterRoomAndBoard registers whatever instance
        // this field holds at that moment.
        boardCallback = new BoardCallbackAdapter(this);
        TIMGroupManager.getInstance().applyJoinGroup(roomId + "_gg", "", new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                Log.e("TRTCVideoRoom", "applyJoinGroup err code = " + code + ", desc = " + desc);
            }

            @Override
            public void onSuccess() {
                Log.i("TRTCVideoRoom", "applyJoinGroup success groupId " + roomId + "_gg");
            }
        });
    }

    /**
     * 添加一条聊天消息
     *
     * @param isFromStudent 是否来自学生
     */
    public void addChatMessage(String name, String text, boolean isFromStudent) {
        UserMessage userMessage = new UserMessage();
        userMessage.setMess(text);
        userMessage.setName(name);
        userMessage.setStudent(isFromStudent);
        messages.add(userMessage);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            scrollToLatestMessage();
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (controllerMask != null)
                controllerMask.pausePlayback();
        }
    }

    // 弹出福利弹框
    public void showWelfarePop() {
        // Closes any open welfare or adviser dialog first, so only one bottom dialog is shown,
        // then builds a new welfare dialog.
        if (welfareDialog != null && welfareDialog.isShowing()) {
            welfareDialog.dismiss();
        }
        if (adviserDialog != null && adviserDialog.getDialog().isShowing()) {
            adviserDialog.dismiss();
        }
        welfareDialog = new WelfareImageDialog();
        welfareDialog.setContext(this);
        String imgurl;
        // Landscape (play mode 2) uses the landscape image and layout and makes the activity
        // window full screen; cancelling that dialog clears the flag again.
        if (controllerMask.getPlayMode() == 2) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            imgurl = welfarePopHistory.getImgLandscape();
            welfareDialog.setLayoutId(R.layout.layout_welfare_pop_horizontal);
        } else {
            imgurl = welfarePopHistory.getImgVeritical();
            welfareDialog.setLayoutId(R.layout.layout_welfare_pop);
        }
        welfareDialog.setCancelable(false);
        welfareDialog.setClickListener(R.id.tv_discription, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //关闭弹框
                welfareDialog.dismiss();
                sendCloseWelfarePop();
            }
        });
        welfareDialog.setClickListener(R.id.tv_button, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //关闭弹框并跳转福利页面
                welfareDialog.dismiss();
                sendCloseWelfarePop();
                Log.i("tag", "mw=================" + welfareUrl);
                // The welfare page gets webView=1, payCate=welfare and payId from the goods id
                // appended to welfareUrl, e.g. goods id 9 adds
                // "webView=1&payCate=welfare&payId=9", plus the course and AI course ids as
                // extras; Back handling then runs on this page.
                startActivity(new Intent(TICClassMainActivity.this, LiveWelfareWebViewActivity.class)
                        .putExtra(WebViewActivity.KEY_URL, Uri.parse(welfareUrl).buildUpon()
                                .appendQueryParameter("webView", "1")
                                .appendQueryParameter("payCate", "welfare")
                                .appendQueryParameter("payId", "" + welfarePopHistory.getGoodsId()).toString())
                        .putExtra("courseId", Application.courseId)
                        .putExtra("AiCourseId", aiCourseId));
                onBackPressed();
            }
        });
        welfareDialog.setImageUrl(imgurl);
        welfareDialog.show("dialog_type_bottom");
        // In landscape the dialog is pinned to the right edge, full height and full screen.
        if (controllerMask.getPlayMode() == 2) {
            welfareDialog.getDialog().getWindow().setGravity(Gravity.RIGHT);
            welfareDialog.getDialog().getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            welfareDialog.getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            welfareDialog.getDialog().setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }
            });
        }
    }

    /**
     * Fetches the class adviser for this course and shows it in a bottom dialog built anew on each
     * success, laid out for landscape or portrait like the welfare pop; failures are posted to
     * ClassAdviserFailedRunnable on the UI thread.
     */
    public void showClassAdviser() {
        RequestBody build = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("liveCourseId", courseId)
                .build();
        KotlinNativeUtilsKt.sendRequest(this, LiveService.class, liveService ->
                liveService.getClassAdviserInfo(build), bean -> {
            adviserDialog = new BottomDialogBuilder();
            adviserDialog.setActivity(this);
            int layoutRes;
            if (controllerMask.getPlayMode() == 2) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                layoutRes = R.layout.layout_adviser_pop_horizontal;
            } else {
                layoutRes = R.layout.layout_adviser_pop;
            }
            adviserDialog.setLayoutRes(layoutRes);
            adviserDialog.setCloseViewId(R.id.tv_discription);
            adviserDialog.show("dialog_type_bottom");
            final ImageView image = (ImageView) adviserDialog.getDialog().findViewById(R.id.iv_live_advisor);
            Glide.with(this).load(bean.getImageUrl()).into(image);
            ((TextView) adviserDialog.getDialog().findViewById(R.id.tv_advisor_content)).setText(bean.getDescInApp());
            if (controllerMask.getPlayMode() == 2) {
                adviserDialog.getDialog().getWindow().setGravity(Gravity.RIGHT);
                adviserDialog.getDialog().getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                adviserDialog.getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                adviserDialog.getDialog().setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    }
                });
            }

            return Unit.INSTANCE;
        }, throwable -> {
            Log.d(TAG, "=====请求直播间数据失败=====");
            runOnUiThread(new ClassAdviserFailedRunnable(TICClassMainActivity.this));
            return Unit.INSTANCE;
        });
    }

    /**
     * Applies one room response: resets linkMode, reads the local profile and ids, room number,
     * status, first notice, first teacher, share content and ban state, sets the link button by
     * status, starts IM login, then fills the chat, input, hot words, lecture data and evaluation
     * settings.
     */
    private void applyRoomInfo(LiveRoomBean bean) {
        linkMode = 0;
        userName = SpUtils.getString(this, "nickname", "");
        userAvatarUrl = SpUtils.getString(this, "profilePicUrl", "");
        userId = SpUtils.getLong(this, "userId", 0L);
        refreshInterval = bean.getRefreshInfoTime();
        imUserId = bean.getUserIdForIm();
        imUserSig = bean.getUserSigForIm();
        roomId = bean.getCourse().getRoomId();
        classStatus = bean.getCourse().getStatus();
        List<LiveRoomBean.AnnouncementsBean> announcements = bean.getAnnouncements();

        if (announcements.size() > 0) {
            announcement = announcements.get(0).getContent();
        }
        List<LiveRoomBean.CourseBean.TeacherSettingBean.TeahersBean> teahers = bean.getCourse().getTeacherSetting().getTeahers();
        // Only the first teacher in the list is shown; a missing or null entry leaves the previous
        // name and avatar.
        if (teahers != null && teahers.size() > 0 && teahers.get(0) != null) {
            teacherName = teahers.get(0).getName();
            teacherAvatarUrl = teahers.get(0).getProfilePicUrl();
        }
        shareUrl = bean.getShareUrl() + "?courseId=" + courseId;
        shareImageUrl = bean.getCourse().getShareSetting().getImg();
        shareDesc = bean.getCourse().getShareSetting().getDesc();
        shareTitle = bean.getCourse().getShareSetting().getTitle();
        allMuted = bean.getCourse().isBannedAll();
        selfBanned = bean.getCourse().isSelfHasBeenBanned();
        controllerMask.setPlayState(classStatus);
        teacherNameView.setText(teacherName);
        if (teacherAvatarUrl != null && !("").equals(teacherAvatarUrl)) {
            Glide.with(teacherAvatarView).load(teacherAvatarUrl).into(teacherAvatarView);
        }

        setTeacherName(teacherName);
        setTeacherAvatar(teacherAvatarUrl);

        // Status 4 enters live mode; any other status greys out the link button at 0.2 alpha and
        // hides the room container.
        if (classStatus == 4) {
            resumeLiveUi();
        } else {
            //未开始
            linkMicButton.setImageResource(R.mipmap.icon_link_mic_disabled);
            linkMicText.setAlpha(0.2f);
            linkMicText.setText("申请连麦");
            roomContainer.setVisibility(View.GONE);
        }
        // 登录IM
        TUIKit.login(imUserId, imUserSig, new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                Log.d(TAG, "=====IM登录成功====");
                // 更新自己的资料
                updateSelfNickname();
                // 创建信令群
                createChatGroup();
                // 创建评论群
                createCommentGroup();
                // 通知服务器进入房间
                notifyEnterRoom();
            }

            @Override
            public void onError(String module, final int code, final String desc) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showCenterToast(TICClassMainActivity.this, "房间登录失败，请退出重试");
                    }
                });
            }
        });
        if (!"".equals(announcement) && announcement != null) {
            showPlacard(announcement);
        }
        List<LiveRoomBean.CommentsLast> commentsLasts = bean.getCommentsLast();
        // The first of the latest comments seeds the paging cursor; role 1 lines are shown as
        // student lines and the rest as teacher lines.
        if (commentsLasts.size() > 0) {
            lastCommentTime = commentsLasts.get(0).getTime();
        }
        for (LiveRoomBean.CommentsLast comment : commentsLasts) {
            if (comment.getRole() == 1) { //学生，其余为老师
                addChatMessage(comment.getUserName(), comment.getContent(), true);
            } else {
                addChatMessage(comment.getUserName(), comment.getContent(), false);
            }
        }
        // Comments are allowed only when the course's comment support equals 1.
        if (bean.getCourse().getCommentSupport() != 1) {
            hideCommentInput();
        } else {
            showChatInput();
        }
        if (bean.getCourse().getStudentHotWords().size() > 0) {
            setupHotWords(bean.getCourse().getStudentHotWords());
            controllerMask.setRoomMembers(bean.getCourse().getStudentHotWords());
        }
        if (lectureDialog != null) {
            lectureDialog.setLectureData(bean.getCourse().getCourseSetting().getCoursewareInfos(), bean.getAdvertisements(), bean.getCoursesRecommend(),
                    bean.getShareUrl(), bean.getSelfWebviewUrl());
        }
        if (bean.getCourse().getEvaluationSetting() != null && bean.getCourse().getEvaluationSetting().getOpen() == 1) {
            evaluateEnabled = true;
            evaluateLabels = new ArrayList<>();
            evaluateLabels.addAll(bean.getCourse().getEvaluationSetting().getLabel());
        } else {
            evaluateEnabled = false;
        }
    }

    /**
     * Hides the comment input and hot-word button and calls the mask's showEnd.
     */
    private void hideCommentInput() {
        commentInput.setVisibility(View.GONE);
        hotWordsButton.setVisibility(View.GONE);
        if (controllerMask != null) controllerMask.showEnd();
    }

    /**
     * Shows the comment input and hot-word button and calls the mask's showBuffering.
     */
    private void showChatInput() {
        commentInput.setVisibility(View.VISIBLE);
        hotWordsButton.setVisibility(View.VISIBLE);
        if (controllerMask != null) controllerMask.showBuffering();
    }

    /**
     * On success closes the type chooser and applies for a video link; any refusal only shows a
     * toast.
     */
    private void requestMicCameraPermission() {
        RxPermissions rxPermissions = new RxPermissions(TICClassMainActivity.this);
        RxErrorHandler rxErrorHandler = RxErrorHandler
                .builder()
                .with(this)
                .responseErrorListener(new ErrorMessageHandler())
                .build();
        PermissionUtil.requestPermission(new PermissionUtil.RequestPermission() {
            @Override
            public void onRequestPermissionSuccess() {
                launchLinkMicDialog.cancel();
                sendApplyCall(2);
            }

            @Override
            public void onRequestPermissionFailure(List<String> permissions) {
                ToastUtils.showCenterToast(TICClassMainActivity.this, "需要麦克风和摄像头权限");
            }

            @Override
            public void onRequestPermissionFailureWithAskNeverAgain(List<String> permissions) {
                ToastUtils.showCenterToast(TICClassMainActivity.this, "需要麦克风和摄像头权限");
            }
        }, rxPermissions, rxErrorHandler, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
    }

    /**
     * Microphone only: on success closes the type chooser and applies for a voice link.
     */
    private void requestMicPermission() {
        RxPermissions rxPermissions = new RxPermissions(TICClassMainActivity.this);
        RxErrorHandler rxErrorHandler = RxErrorHandler
                .builder()
                .with(this)
                .responseErrorListener(new ErrorMessageHandler())
                .build();
        PermissionUtil.requestPermission(new PermissionUtil.RequestPermission() {
            @Override
            public void onRequestPermissionSuccess() {
                launchLinkMicDialog.cancel();
                sendApplyCall(1);
            }

            @Override
            public void onRequestPermissionFailure(List<String> permissions) {
                ToastUtils.showCenterToast(TICClassMainActivity.this, "需要麦克风权限");
            }

            @Override
            public void onRequestPermissionFailureWithAskNeverAgain(List<String> permissions) {
                ToastUtils.showCenterToast(TICClassMainActivity.this, "需要麦克风权限");
            }
        }, rxPermissions, rxErrorHandler, Manifest.permission.RECORD_AUDIO);
    }

    /**
     * Tells the server this student entered; the outcome is only logged.
     */
    private void notifyEnterRoom() {
        Log.i("TRTCVideoRoom", "notifyInRoom inRoom ");
        // 通知服务器进入房间
        KotlinNativeUtilsKt.sendRequest(this, LiveService.class, liveService ->
                liveService.notifyInRoom(courseId), bean -> {
            Log.i("TRTCVideoRoom", "notifyInRoom success ");
            return Unit.INSTANCE;
        }, throwable -> {
            Log.i("TRTCVideoRoom", "notifyInRoom fail ");
            return Unit.INSTANCE;
        });
    }

    /**
     * Tells the server this student left; the outcome is only logged.
     */
    private void notifyLeaveRoom() {
        Log.i("TRTCVideoRoom", "notifyLeaveRoom inRoom +");
        // 通知服务器离开房间
        KotlinNativeUtilsKt.sendRequest(this, LiveService.class, liveService ->
                liveService.notifyLeaveRoom(courseId), bean -> {
            Log.i("TRTCVideoRoom", "notifyLeaveRoom success groupId = " + roomId);
            return Unit.INSTANCE;
        }, throwable -> {
            Log.i("TRTCVideoRoom", "notifyLeaveRoom fail groupId = " + roomId);
            return Unit.INSTANCE;
        });
    }

    /**
     * Used for a room switch: unlike exitClassroom it keeps the static whiteboard controller (only
     * its callback is removed), quits only the comment group, does not finish, and clears
     * trtcCloud so initTRTCCloud builds a new instance for the next room.
     */
    private void leaveRoomCleanup() {
        if (boardContainer != null) {
            boardContainer.removeAllViews();
        }
        if (messages != null && messages.size() > 0) {
            messages.clear();
        }
        // 通知服务器离开房间
        notifyLeaveRoom();
        // 退出房间
        if (trtcCloud != null) {
            trtcCloud.exitRoom();
            trtcCloud.setListener(null);
            TRTCCloud.destroySharedInstance();
        }
        if (boardController != null) {
            boardController.removeCallback(boardCallback);
        }
        if (trtcCloud != null) {
            trtcCloud = null;
        }
        TUIKit.removeIMEventListener(imEventListener);
        TIMGroupManager.getInstance().quitGroup(roomId + "_gg", new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                Log.e("TRTCVideoRoom", "quitGroup err code = " + code + ", desc = " + desc);
            }

            @Override
            public void onSuccess() {
                Log.e("TRTCVideoRoom", "quit group succ groupId");
            }
        });
    }

    // 更新自己的昵称
    private void updateSelfNickname() {
        // Sets the IM nickname to the locally stored nickname, which other clients read through
        // getSenderProfile when showing chat lines and join notices.
        HashMap<String, Object> profileMap = new HashMap<>();
        profileMap.put("Tag_Profile_IM_Nick", userName);
        TIMFriendshipManager.getInstance().modifySelfProfile(profileMap, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                Log.e(TAG, "modifySelfProfile failed: " + code + " desc" + desc);
            }

            @Override
            public void onSuccess() {
                Log.e(TAG, "modifySelfProfile success");
            }
        });
    }

    /**
     * 通知老师端自己已进入房间
     */
    private void sendRefreshStatus() {
        if (signalConversation == null) {
            signalConversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, String.valueOf(roomId));
        }
        final TIMMessage msg = new TIMMessage();
        TIMCustomElem elem = new TIMCustomElem();
        // The "come": 1 flag makes other students answer with their own link state through
        // sendDelayedRefresh.
        elem.setExt("refresh".getBytes());
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userId", String.valueOf(userId));
            jsonObject.put("roleName", "学生");
            jsonObject.put("support", "tellphone");
            jsonObject.put("come", 1);
            elem.setData(jsonObject.toString().getBytes());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        msg.addElement(elem);
        msg.setSender(imUserId);
        signalConversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onSuccess(TIMMessage timMessage) {
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
    }

    /**
     * 随机延迟后回复自己当前的连麦状态
     */
    private void sendDelayedRefresh() {
        // Waits a random 0 to 1999 ms before replying, then reads linkMode at run time: 1 or 2
        // report "living" with audio or video, 3 reports "applying" with the stored applyType, 0
        // reports only the basic fields.
        Random random = new Random();
        rootLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                // rootLayout is checked again because the reply runs later.
                if (rootLayout == null) {
                    return;
                }
                if (signalConversation == null) {
                    signalConversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, String.valueOf(roomId));
                }
                TIMMessage msg = new TIMMessage();
                TIMCustomElem elem = new TIMCustomElem();
                elem.setExt("refresh".getBytes());
                int mode = linkMode;
                try {
                    if (mode == 1) {
                        JSONObject tellInfo = new JSONObject();
                        tellInfo.put("tellStatus", "living");
                        tellInfo.put("tellType", "audio");
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("userId", String.valueOf(userId));
                        jsonObject.put("roleName", "学生");
                        jsonObject.put("support", "tellphone");
                        jsonObject.put("tellInfo", tellInfo);
                        elem.setData(jsonObject.toString().getBytes());
                    } else if (mode == 2) {
                        JSONObject tellInfo = new JSONObject();
                        tellInfo.put("tellStatus", "living");
                        tellInfo.put("tellType", "video");
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("userId", String.valueOf(userId));
                        jsonObject.put("roleName", "学生");
                        jsonObject.put("support", "tellphone");
                        jsonObject.put("tellInfo", tellInfo);
                        elem.setData(jsonObject.toString().getBytes());
                    } else if (mode == 3) {
                        JSONObject tellInfo = new JSONObject();
                        tellInfo.put("tellStatus", "applying");
                        // With applyType 0 the applying payload carries no tellType at all.
                        if (applyType == 1) {
                            tellInfo.put("tellType", "audio");
                        } else if (applyType == 2) {
                            tellInfo.put("tellType", "video");
                        }
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("userId", String.valueOf(userId));
                        jsonObject.put("roleName", "学生");
                        jsonObject.put("support", "tellphone");
                        jsonObject.put("tellInfo", tellInfo);
                        elem.setData(jsonObject.toString().getBytes());
                    } else if (mode == 0) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("userId", String.valueOf(userId));
                        jsonObject.put("roleName", "学生");
                        jsonObject.put("support", "tellphone");
                        elem.setData(jsonObject.toString().getBytes());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                msg.addElement(elem);
                msg.setSender(imUserId);
                signalConversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {
                    @Override
                    public void onSuccess(TIMMessage timMessage) {
                    }

                    @Override
                    public void onError(int code, String desc) {
                    }
                });
            }
        }, random.nextInt(2000));
    }

    /**
     * 发送刷新或新用户加入的消息
     *
     * @param refresh true 为在线刷新，false 为新用户加入
     */
    private void sendRefreshOrNewUser(final boolean refresh) {
        if (signalConversation == null) {
            signalConversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, String.valueOf(roomId));
        }
        final TIMMessage msg = new TIMMessage();
        TIMCustomElem elem = new TIMCustomElem();
        if (refresh) {
            elem.setExt("refresh".getBytes());
            String txt = "{\"userId\":\"" + userId + "\",\"idInIm\":\"" + imUserId + "\",\"roleName\":\"学生\",\"support\":\"tellphone\"}";
            elem.setData(txt.getBytes());
        } else {
            elem.setExt("newuser".getBytes());
            String txt = "{\"userName\":\"" + userName + "\",\"idInIm\":\"" + imUserId + "\",\"userId\":\"" + userId + "\"}";
            elem.setData(txt.getBytes());
        }
        msg.addElement(elem);
        msg.setSender(imUserId);
        signalConversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onSuccess(TIMMessage timMessage) {
                Timber.tag(TAG).d("===发送成功===");
                if (!refresh)
                    showJoinNotice(userName);
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
    }

    /**
     * Switches the link button to its "end link" look and tells the mask the student is linked.
     */
    private void setLinkingState() {
        linkMicButton.setImageResource(R.mipmap.icon_link_mic_end);
        linkMicText.setText("结束连麦");
        if (controllerMask != null) controllerMask.showLinkingState();
    }

    private void resetControllerState() {
        // Calls the mask's showCover; used when a room switch resets the controller.
        if (controllerMask != null) controllerMask.showCover();
    }

    /**
     * 更新连麦排队人数
     */
    private void updateApplyQueue(String queueCount) {
        if (classStatus != 4) {
            return;
        }
        if (linkMode != 1 && linkMode != 2 && linkMode != 0) {
            if (applyCountView != null) {
                if (!"0".equals(queueCount)) {
                    applyCountView.setText(queueCount + "人在等");
                    applyCountView.setVisibility(View.VISIBLE);
                } else {
                    applyCountView.setVisibility(View.GONE);
                }
            }
            if (controllerMask != null)
                controllerMask.setHLinkQueue(queueCount);
        } else {
            if (applyCountView != null) {
                applyCountView.setVisibility(View.GONE);
            }
            if (controllerMask != null)
                controllerMask.setHLinkQueue("0");
        }
        // The mask receives the raw count in every live case.
        if (controllerMask != null)
            controllerMask.setLoadNumber(queueCount);
    }

    /**
     * stop is only valid while playing; reset always returns the player to idle so a new data
     * source can be set.
     */
    private void stopLinkMicMusic() {
        if (linkMicPlayer != null) {
            if (linkMicPlayer.isPlaying()) {
                linkMicPlayer.stop();
            }
            linkMicPlayer.reset();
        }
    }

    /**
     * status 1 means the teacher agreed to this student's application and 2 means a teacher
     * invitation; type 1 is audio and 2 is video. Rings, stops any local capture, then shows the
     * choice in the mask in landscape or in the confirm dialog otherwise.
     */
    private void onLinkGranted(final int status, int type) {
        playLinkMicMusic();
        if (trtcCloud != null) {
            trtcCloud.stopLocalPreview();
            trtcCloud.stopLocalAudio();
        }
        if (controllerMask.getPlayMode() == 2) {
            if (controllerMask != null)
                controllerMask.setProgress(status, type);
        } else {
            if (launchLinkMicDialog != null && launchLinkMicDialog.isShowing()) {
                launchLinkMicDialog.cancel();
            }
            if (stopLinkDialog != null && stopLinkDialog.isShowing()) {
                stopLinkDialog.cancel();
            }
            // The confirm dialog is filled and shown only when it is not already open, so a
            // repeated signal does not reset it.
            if (confirmLinkMicDialog != null && !confirmLinkMicDialog.isShowing()) {
                confirmLinkMicDialog.setParams(userAvatarUrl, userName, status, type);
                confirmLinkMicDialog.show();
            }
        }
    }

    /**
     * Loads the ring from assets into the shared player and loops it; prepare runs synchronously
     * and an IOException only logs, leaving the ring silent.
     */
    private void playLinkMicMusic() {
        AssetFileDescriptor afd;
        try {
            afd = assetManager.openFd("music_live_linkmic.mp3");
            linkMicPlayer.reset();
            linkMicPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
            linkMicPlayer.setLooping(true);
            linkMicPlayer.prepare();
            linkMicPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets the link button and tells the student the teacher refused.
     */
    private void onTeacherRejectedLink() {
        resetToApplyState();
        ToastUtils.showCenterToast(this, "老师拒绝了你的连麦");
    }

    //老师取消了连麦邀请
    private void onTeacherCancelledApply() {
        // Closes the invitation, returns the mask to chat, stops capture and the ring, resets the
        // link button and shows a toast.
        if (confirmLinkMicDialog != null && confirmLinkMicDialog.isShowing()) {
            confirmLinkMicDialog.cancel();
        }
        if (controllerMask != null)
            controllerMask.showChat();

        if (trtcCloud != null) {
            trtcCloud.stopLocalPreview();
            trtcCloud.stopLocalAudio();
        }
        stopLinkMicMusic();
        resetToApplyState();
        ToastUtils.showCenterToast(this, "老师取消了连麦申请");
    }

    //重置为申请连麦
    private void resetToApplyState() {
        linkMode = 0;
        linkMicButton.setImageResource(R.mipmap.icon_link_mic);
        linkMicText.setAlpha(1.0f);
        linkMicText.setText("申请连麦");
        if (controllerMask != null) controllerMask.hideLoading();
    }

    //取消申请连麦
    private void sendCancelApply() {
        if (signalConversation == null) {
            signalConversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, String.valueOf(roomId));
        }
        final TIMMessage msg = new TIMMessage();
        TIMCustomElem elem = new TIMCustomElem();
        elem.setExt("tell_stu_cancel_apply_call".getBytes());
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userId", String.valueOf(userId));
            elem.setData(jsonObject.toString().getBytes());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        msg.addElement(elem);
        msg.setSender(imUserId);
        signalConversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onSuccess(TIMMessage timMessage) {
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
        resetToApplyState();
    }

    //拒绝老师的连麦邀请
    private void sendRefuseSuggestCall() {
        if (signalConversation == null) {
            signalConversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, String.valueOf(roomId));
        }
        final TIMMessage msg = new TIMMessage();
        TIMCustomElem elem = new TIMCustomElem();
        elem.setExt("tell_stu_refuse_suggest_call".getBytes());
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userId", String.valueOf(userId));
            elem.setData(jsonObject.toString().getBytes());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        msg.addElement(elem);
        msg.setSender(imUserId);
        signalConversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onSuccess(TIMMessage timMessage) {
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
        resetToApplyState();
    }

    /**
     * Calls the mask's hideBuffering when the evaluation time is reached.
     */
    private void showLiveTimeHint() {
        if (controllerMask != null) controllerMask.hideBuffering();
    }

    // 开课 50 分钟后显示评价入口
    private void startClassTimer() {
        final long pastTime = System.currentTimeMillis() - classStartTime;
        if (pastTime / 1000 / 60 > 50) {
            evaluateButton.setVisibility(View.VISIBLE);
            showLiveTimeHint();
        }
        if (classTimer == null) {
            classTimer = new CountDownTimer(3000000 - pastTime, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    evaluateButton.setVisibility(View.VISIBLE);
                    showLiveTimeHint();
                }
            }.start();
        }
    }

    /**
     * Marks the student as applying (linkMode 3) with the button showing "cancel application".
     */
    private void setApplyingState() {
        linkMode = 3;
        linkMicButton.setImageResource(R.mipmap.icon_link_mic_end);
        linkMicText.setAlpha(1.0f);
        linkMicText.setText("取消申请");
        if (controllerMask != null) controllerMask.showPlayerError();
    }

    // 向正在连麦的学生询问资料
    private void sendStudentAskInfo() {
        if (signalConversation == null) {
            signalConversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, String.valueOf(roomId));
        }
        final TIMMessage msg = new TIMMessage();
        TIMCustomElem elem = new TIMCustomElem();
        elem.setExt("tell_stu_ask_user_info".getBytes());
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("askUserId", String.valueOf(userId));
            elem.setData(jsonObject.toString().getBytes());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        msg.addElement(elem);
        msg.setSender(imUserId);
        signalConversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onSuccess(TIMMessage timMessage) {
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
    }

    private void resetPlaceholder() {
    }

    /**
     * Removes teacher lines from the shared list through the iterator, which allows removal during
     * the loop; the list view is refreshed after each removal and any exception is swallowed.
     */
    private void clearTeacherMessages() {
        try {
            placardLayout.setVisibility(View.GONE);
            if (controllerMask != null) {
                controllerMask.showLoading();
            }
            for (final Iterator<UserMessage> iterator = messages.iterator(); iterator.hasNext(); ) {
                final UserMessage userMessage = iterator.next();
                if (!userMessage.isStudent()) {
                    iterator.remove();
                    scrollToLatestMessage();
                    if (controllerMask != null) controllerMask.pausePlayback();
                }
            }
        } catch (Exception ex) {
            // Suppress
        }
    }

    /**
     * Each report method sends one analytics event whose "source" property is the given number.
     */
    private void reportConnectionAgree(int mode) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("source", mode);
            AnalyticsTracker.trackWithProperties("connectionAgree", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports confirming the withdrawal of an application.
     */
    private void reportCancelConfirm(int mode) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("source", mode);
            AnalyticsTracker.trackWithProperties("cancelConfirm", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports the chosen link type: 0 voice, 1 video at the call sites.
     */
    private void reportConnectionType(int mode) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("source", mode);
            AnalyticsTracker.trackWithProperties("connectionType", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports confirming the end of a running link.
     */
    private void reportEndConfirm(int mode) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("source", mode);
            AnalyticsTracker.trackWithProperties("endConfirm", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports declining a teacher invitation.
     */
    private void reportConnectionRefuse(int mode) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("source", mode);
            AnalyticsTracker.trackWithProperties("connectionRefuse", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports tapping the apply button.
     */
    private void reportConnectionApply(int mode) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("source", mode);
            AnalyticsTracker.trackWithProperties("connectionApply", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports tapping the button while an application is pending.
     */
    private void reportConnectionCancel(int mode) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("source", mode);
            AnalyticsTracker.trackWithProperties("connectionCancel", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports tapping the button while linked.
     */
    private void reportConnectionEnd(int mode) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("source", mode);
            AnalyticsTracker.trackWithProperties("connectionEnd", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the rating as a multipart form with courseId, star, labels and content; success marks
     * the course as rated so onClassOver will not open the dialog again.
     */
    private void submitEvaluation(int star, String suggestion, String content) {
        KotlinNativeUtilsKt.sendRequest(this, LiveService.class, liveService -> liveService.evaluateCourse(
                new MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("courseId", courseId)
                        .addFormDataPart("star", String.valueOf(star))
                        .addFormDataPart("labels", suggestion)
                        .addFormDataPart("content", content)
                        .build()), result -> {
            ToastUtils.showCenterToast(TICClassMainActivity.this, "提交成功");
            hasEvaluated = Boolean.TRUE;
            return Unit.INSTANCE;
        }, throwable -> {
            ToastUtils.showCenterToast(TICClassMainActivity.this, "提交失败");
            return Unit.INSTANCE;
        });
    }

    /**
     * Order of teardown: ended status, own link stopped (any nonzero linkMode), float ended,
     * unswapped layout, mask status text with the message data and evaluation flag, room container
     * hidden, rating prompt if enabled and not yet rated, then a disabled link button and hidden
     * queue.
     */
    private void onClassOver(String audioUrl) {
        classStatus = 5;
        if (linkMode != 0) {
            stopLinkMic();
        }
        controllerMask.setPlayState(5);
        if (floatController != null) {
            floatController.showEnded();
        }
        if (viewsSwapped) {
            swapVideoViews();
        }
        if (controllerMask.getPlayMode() == 2) {
            controllerMask.setPlayMode(2);
        }

        if (controllerMask != null) {
            controllerMask.setStatusText(audioUrl, evaluateEnabled);
        }
        roomContainer.setVisibility(View.GONE);

        if (evaluateEnabled && !hasEvaluated) {
            onRequestEvaluate();
        }

        linkMode = 0;
        linkMicButton.setImageResource(R.mipmap.icon_link_mic_disabled);
        linkMicText.setAlpha(0.2f);
        linkMicText.setText("申请连麦");

        if (applyCountView != null) {
            applyCountView.setVisibility(View.GONE);
        }

        if (controllerMask != null)
            controllerMask.setHLinkQueue("0");
    }

    // 显示其他连麦学生的资料
    private void refreshStudentInfo() {
        // Pushes the other linked student's stored profile to both the window and float views.
        roomContainer.setStudentInfo(studentName, studentHeadUrl);
        floatController.setStudentInfo(studentName, studentHeadUrl);
    }

    //通知关闭福利弹框
    private void sendCloseWelfarePop() {
        if (signalConversation == null) {
            signalConversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, String.valueOf(roomId));
        }
        final TIMMessage msg = new TIMMessage();
        TIMCustomElem elem = new TIMCustomElem();
        elem.setExt("tell_manager_closeWalfarePop".getBytes());
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("askUserId", String.valueOf(userId));
            elem.setData(jsonObject.toString().getBytes());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        msg.addElement(elem);
        msg.setSender(imUserId);
        signalConversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onSuccess(TIMMessage timMessage) {
                Log.i("tag", "dsad=====");
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
    }

    //更新直播间在线人数
    private void updateOnlineCount(String onlineCount) {
        if (onlineCountView != null) {
            onlineCountView.setText(onlineCount + "人观看");
        }
        if (controllerMask != null)
            controllerMask.setHLivePeople(onlineCount);
    }

    // 横竖屏切换时移动福利按钮
    public void animateWelfareButton(Boolean isShow) {
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;
        Log.i("tag", "y===========" + welfareButton.getX() + "....." + width + isShow + "......" + height);
        if (isShow) {
            welfareButton.setImageResource(R.mipmap.welfare_button_close);
            welfareButton.getX();
            ObjectAnimator anim = ObjectAnimator.ofFloat(welfareButton, "translationX", height - 300);
            anim.setDuration(100);
            anim.start();
            ((RelativeLayout.LayoutParams) welfareButton.getLayoutParams()).setMargins(0, 200, DensityUtils.dp2px(this, 20.0F), width / 5 * 3);
        } else {
            welfareButton.setImageResource(R.mipmap.welfare_button_open);
            float currentX = welfareButton.getX();
            ObjectAnimator anim = ObjectAnimator.ofFloat(welfareButton, "translationX", -currentX, 0.0F);
            anim.setDuration(100);
            anim.start();
            ((RelativeLayout.LayoutParams) welfareButton.getLayoutParams()).setMargins(DensityUtils.dp2px(this, 20.0F), 200, 0, DensityUtils.dp2px(this, 160.0F));
        }
    }

    /**
     * Builds a new rating dialog each time with the course labels; submitting closes it and sends
     * the rating. Landscape uses the horizontal layout and full-screen flag, cleared again on
     * cancel.
     */
    public void showEvaluateDialog() {
        evaluateDialogHolder = new LiveEvaluateDilog();
        evaluateDialogHolder.setContext(this);
        evaluateDialogHolder.setEvaluateTags(evaluateLabels);
        evaluateDialogHolder.setMEvaluateOnSelectListener(new LiveEvaluateDilog.OnEvaluateSubmitListener() {
            @Override
            public void onSubmit(int score, String selectedSuggestion, String content) {
                evaluateDialogHolder.dismiss();
                submitEvaluation(score, selectedSuggestion, content);
            }
        });
        if (controllerMask.getPlayMode() == 2) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            evaluateDialogHolder.setLayoutId(R.layout.layout_evaluate_horizontal);
            evaluateDialogHolder.show("dialog_type_bottom");
            evaluateDialogHolder.applyWindowLayout();
            evaluateDialogHolder.getDialog().setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }
            });
        } else {
            evaluateDialogHolder.setLayoutId(R.layout.layout_evaluate);
            evaluateDialogHolder.show("dialog_type_bottom");
        }
    }

    /**
     * Forwards the teacher avatar URL to the mask.
     */
    public void setTeacherAvatar(String teacherAvatar) {
        if (controllerMask != null)
            controllerMask.setTeacherAvatar(teacherAvatar);
    }

    /**
     * Forwards the teacher name to the mask.
     */
    public void setTeacherName(String teacherName) {
        if (controllerMask != null)
            controllerMask.setTeacherName(teacherName);
    }

    // 分享到微信朋友圈
    public void shareWebToTimeline() {
        // Runs on a new thread because Glide's blocking get() must not run on the main thread. A
        // failed download falls back to the default thumbnail, the thumbnail is compressed with
        // bitmapToBytes at 30, and the page is sent to the WeChat timeline; without WeChat a toast
        // is posted to the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap;
                try {
                    bitmap = Glide.with(TICClassMainActivity.this).asBitmap()
                            .load(shareImageUrl).submit().get();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    bitmap = null;
                } catch (ExecutionException e) {
                    e.printStackTrace();
                    bitmap = null;
                }
                Bitmap thumb = bitmap == null
                        ? BitmapFactory.decodeResource(getResources(), R.mipmap.share_default_thumb) : bitmap;
                byte[] thumbData = ImageFileUtils.Companion.bitmapToBytes(thumb, 30);
                Activity activity = TICClassMainActivity.this;
                IWXAPI iwxapi = WXAPIFactory.createWXAPI(activity, activity.getString(R.string.wx_app_id), true);
                iwxapi.registerApp(getString(R.string.wx_app_id));
                if (iwxapi.isWXAppInstalled()) {
                    WXWebpageObject webpageObject = new WXWebpageObject(shareUrl);
                    WXMediaMessage message = new WXMediaMessage(webpageObject);
                    message.title = shareTitle;
                    message.description = shareDesc;
                    message.thumbData = thumbData;
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = WxShareUtils.Companion.buildTransaction("webpage");
                    req.message = message;
                    req.scene = SendMessageToWX.Req.WXSceneTimeline;
                    iwxapi.sendReq(req);
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showCenterToast(TICClassMainActivity.this, "未安装微信");
                        }
                    });
                }
            }
        }).start();
    }

    // 分享到QQ
    public void shareToQQ() {
        // Requests storage write permission first; QqSharePermissionCallback receives the result
        // together with the QQ API instance.
        Tencent tencent = Tencent.createInstance(getString(R.string.qq_app_id), this, "com.example.app.fileProvider");
        PermissionUtil.requestPermission(new QqSharePermissionCallback(this, tencent), new RxPermissions(this),
                RxErrorHandler.builder().with(this).responseErrorListener(new ErrorMessageHandler()).build(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    // 分享给微信好友
    public void shareWebToSession() {
        // Same steps as shareWebToTimeline, but the share goes to a WeChat chat instead of the
        // timeline.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap;
                try {
                    bitmap = Glide.with(TICClassMainActivity.this).asBitmap()
                            .load(shareImageUrl).submit().get();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    bitmap = null;
                } catch (ExecutionException e) {
                    e.printStackTrace();
                    bitmap = null;
                }
                Bitmap thumb = bitmap == null
                        ? BitmapFactory.decodeResource(getResources(), R.mipmap.share_default_thumb) : bitmap;
                byte[] thumbData = ImageFileUtils.Companion.bitmapToBytes(thumb, 30);
                Activity activity = TICClassMainActivity.this;
                IWXAPI iwxapi = WXAPIFactory.createWXAPI(activity, activity.getString(R.string.wx_app_id), true);
                iwxapi.registerApp(getString(R.string.wx_app_id));
                if (iwxapi.isWXAppInstalled()) {
                    WXWebpageObject webpageObject = new WXWebpageObject(shareUrl);
                    WXMediaMessage message = new WXMediaMessage(webpageObject);
                    message.title = shareTitle;
                    message.description = shareDesc;
                    message.thumbData = thumbData;
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = WxShareUtils.Companion.buildTransaction("webpage");
                    req.message = message;
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                    iwxapi.sendReq(req);
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showCenterToast(TICClassMainActivity.this, "未安装微信");
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Static and holding the activity only weakly, so the whiteboard controller, which is static,
     * does not keep a finished activity alive; callbacks that need the activity do nothing once it
     * has been collected.
     */
    private static class BoardCallbackAdapter implements TEduBoardController.TEduBoardCallback {
        WeakReference<TICClassMainActivity> activityRef;

        BoardCallbackAdapter(TICClassMainActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onTEBAddBoard(List<String> boardidList, String fileId) {
            Log.i(TAG, "onTEBAddBoard:" + fileId);
        }

        @Override
        public void onTEBAddImageElement(String imageUrl) {
            Log.i(TAG, "onTEBAddImageElement:" + imageUrl);
        }

        @Override
        public void onTEBAddImagesFile(String fileId) {
        }

        @Override
        public void onTEBAddTranscodeFile(String fileId) {
            Log.i(TAG, "onTEBFileUploadProgress9:");
        }

        @Override
        public void onTEBBackgroundH5StatusChanged(String boardId, String url, int status) {
            Log.i(TAG, "onTEBBackgroundH5StatusChanged:" + boardId + " url:" + boardId + " status:" + status);
        }

        @Override
        public void onTEBDeleteBoard(List<String> boardidList, String fileId) {
            Log.i(TAG, "onTEBFileUploadProgress8:");
        }

        @Override
        public void onTEBDeleteFile(String fileId) {
        }

        @Override
        public void onTEBError(int code, String msg) {
        }

        @Override
        public void onTEBFileTranscodeProgress(String file, String errorCode, String errorMsg,
                TEduBoardController.TEduBoardTranscodeFileResult result) {
        }

        @Override
        public void onTEBFileUploadProgress(String path, int currentBytes, int totalBytes, int uploadSpeed, float percent) {
            Log.i(TAG, "onTEBFileUploadProgress:" + path + " percent:" + percent);
        }

        @Override
        public void onTEBFileUploadStatus(String path, int status, int errorCode, String errorMsg) {
            Log.i(TAG, "onTEBFileUploadStatus:" + path + " status:" + status);
        }

        @Override
        public void onTEBGotoBoard(String boardId, String fileId) {
            Log.i(TAG, "onTEBFileUploadProgress7:");
            // Uses the static controller directly rather than through the activity reference.
            boardController.pauseVideo();
        }

        @Override
        public void onTEBGotoStep(int currentStep, int total) {
            Log.i(TAG, "onTEBFileUploadProgress6:");
        }

        @Override
        public void onTEBH5FileStatusChanged(String fileId, int status) {
        }

        @Override
        public void onTEBHistroyDataSyncCompleted() {
            // Forwards history-sync completion to the activity when it is still alive.
            TICClassMainActivity activity = activityRef.get();
            if (activity != null) {
                activity.onBoardHistorySynced();
            }
        }

        @Override
        public void onTEBImageStatusChanged(String boardId, String url, int status) {
        }

        @Override
        public void onTEBInit() {
            // The board view is attached only once the whiteboard reports that it has finished
            // initialising.
            TICClassMainActivity activity = activityRef.get();
            if (activity != null) {
                activity.attachBoardView();
            }
        }

        @Override
        public void onTEBRectSelected() {
            Log.i(TAG, "onTEBFileUploadProgress5:");
        }

        @Override
        public void onTEBRedoStatusChanged(boolean canRedo) {
            Log.i(TAG, "onTEBFileUploadProgres11:");
            // Stores redo availability on the activity when it is still alive.
            TICClassMainActivity activity = activityRef.get();
            if (activity != null) {
                activity.canRedo = canRedo;
            }
        }

        @Override
        public void onTEBRefresh() {
            Log.i(TAG, "onTEBFileUploadProgress4:");
        }

        @Override
        public void onTEBSetBackgroundImage(String url) {
            Log.i(TAG, "onTEBSetBackgroundImage:" + url);
        }

        @Override
        public void onTEBSwitchFile(String fileId) {
            Log.i(TAG, "onTEBFileUploadProgress3:");
        }

        @Override
        public void onTEBSyncData(String data) {
        }

        @Override
        public void onTEBUndoStatusChanged(boolean canUndo) {
            Log.i(TAG, "onTEBFileUploadProgress10:");
            // Stores undo availability on the activity when it is still alive.
            TICClassMainActivity activity = activityRef.get();
            if (activity != null) {
                activity.canUndo = canUndo;
            }
        }

        @Override
        public void onTEBVideoStatusChanged(String fileId, int status, float progress, float duration) {
            Log.i(TAG, "onTEBVideoStatusChanged1:" + fileId + " =status:" + status + "=progress:" + progress);
        }

        @Override
        public void onTEBWarning(int code, String msg) {
        }
    }
}
