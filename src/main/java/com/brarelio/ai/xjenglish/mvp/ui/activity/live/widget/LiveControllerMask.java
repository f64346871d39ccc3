/*
 * Hosts the live player's control overlays and moves them between three play modes: a portrait
 * 16:9 window inside the page, landscape full screen, and a system overlay float window. The child
 * controllers are inflated once, detached from their layout, and then added to this layout or to
 * the WindowManager as the mode needs. All of them report user actions through controlListener,
 * which turns them into calls on the LiveMaskCallback given to setMaskCallback. onSwitchMode does
 * the view, layout, orientation and window work of a mode change and keeps playMode in step with
 * it. The public setters mostly forward live room data to the full-screen, status and float views
 * behind null checks.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.live.widget;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.brarelio.ai.xjenglish.R;
import com.tencent.liteav.demo.im.adapter.UserMessage;
import com.tencent.liteav.demo.play.SuperPlayerGlobalConfig;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

/**
 * 直播控制悬浮蒙层
 */
public class LiveControllerMask extends RelativeLayout {
    /**
     * 非全屏小窗口模式
     */
    private static final int MODE_WINDOW = 1;
    /**
     * 全屏模式
     */
    private static final int MODE_FULLSCREEN = 2;
    /**
     * 悬浮窗模式
     */
    private static final int MODE_FLOAT = 3;
    /**
     * Passed to canDrawOverlay only before M, where the overlay permission is checked through
     * AppOpsManager instead of Settings.canDrawOverlays.
     */
    private static final int overlayOp = 24;//桌面悬浮窗op的id 反射AppOpsManager OP_SYSTEM_ALERT_WINDOW
    private LiveControllerWindow windowView;
    private LiveControllerFullScreen fullScreenView;
    private LiveControllerStatus statusView;
    /**
     * Inflated with the other controllers but never made a child of this layout; it is attached
     * only to the window manager while in float mode.
     */
    private LiveControllerFloat floatView;
    private Context context; //上下文
    private ViewGroup rootView; //根布局

    /**
     * Starts as MODE_WINDOW, which inflateViews relies on to add the window and status views at
     * construction; onSwitchMode updates it only once a switch completes, and resetPlayMode forces
     * it back.
     */
    private int playMode = MODE_WINDOW; //播放模式
    /**
     * Set only through setPlayState and read only by onFloatAction: 5 blocks the float switch and 4
     * picks the live display of the float view.
     */
    private int playState = 0; //当前播放状态
    /**
     * Null until the first float opens; the float close cases in onFloatAction and onDrag use it,
     * so they assume a float was opened first.
     */
    private WindowManager windowManager; //窗口管理器
    /**
     * Built fresh each time the float opens; with TOP|LEFT gravity its x and y are pixel offsets
     * from the top-left of the screen.
     */
    private WindowManager.LayoutParams floatLayoutParams; //悬浮窗布局参数

    /**
     * Captured in the posted runnable of inflateViews as the parent-supplied params object with
     * its height set to 16:9; while it is null, leaving full screen or the float is refused.
     */
    private ViewGroup.LayoutParams portraitParams;
    /**
     * While null, a full-screen request reports fullScreen(true) and hides the controls, then
     * returns without switching.
     */
    private ViewGroup.LayoutParams fullParams; //全屏参数
    private RelativeLayout.LayoutParams windowParams; //小窗口参数
    private RelativeLayout.LayoutParams fullScreenParams; //子条目全屏参数
    /**
     * Receiver of every forwarded action; each call site checks it for null, so events are dropped
     * until setMaskCallback is called.
     */
    private LiveMaskCallback mC;
    /**
     * 直播状态变化监听器
     */
    private LiveControllerStatus.StatusListener statusListener = new LiveControllerStatus.StatusListener() {
        @Override
        public void onEvaluateClick() {
            /**
             * 评价
             */
            if (mC != null) {
                mC.onRequestEvaluate();
            }
        }

        @Override
        public void onMoreCourseClick() {
            /**
             * 观看其他公开课
             */
            if (mC != null) {
                mC.onOpenHome();
            }
        }
    };
    /**
     * 子视图事件监听器
     */
    private LiveActionListener controlListener = new LiveActionListener() {
        @Override
        public void onFloatAction(int mode) {
            // The codes here are requests, not modes: 1 opens the float from the window, 2 returns
            // from full screen to the window, 3 closes the float and 4 closes the float and
            // reports close-all.
            switch (mode) {
                case MODE_WINDOW:
                    /**
                     * 切换到悬浮窗模式
                     */
                    if (playState == 5) {
                        return;
                    }
                    if (playState == 4) {
                        //直播中
                        floatView.updateLiveState();
                    } else {
                        //未开播
                        floatView.showNotStarted();
                    }
                    //切换到悬浮窗模式
                    onSwitchMode(MODE_FLOAT, false);
                    break;
                case MODE_FULLSCREEN:
                    //返回小窗口模式
                    onSwitchMode(MODE_WINDOW, false);
                    break;
                case MODE_FLOAT:
                    //移除悬浮窗
                    windowManager.removeView(floatView);
                    if (mC != null) {
                        mC.onClickFloatCloseBtn();
                    }
                    break;
                case MODE_FLOAT + 1:
                    //移除悬浮窗
                    windowManager.removeView(floatView);
                    if (mC != null) {
                        mC.onClickFloatCloseAllBtn();
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onDrag(int x, int y) {
            /**
             * 拖拽悬浮窗
             */
            Log.d("LiveControllerMask", "====手指滑动+X=" + x + "==Y=" + y);
            // x and y are stored as given and applied with updateViewLayout, which needs floatView
            // to be attached to windowManager at the time.
            floatLayoutParams.x = x;
            floatLayoutParams.y = y;
            windowManager.updateViewLayout(floatView, floatLayoutParams);
        }

        @Override
        public void onSwitchMode(int mode, boolean showAgain) {
            /**
             * 切换播放模式
             */
            if (playMode == mode) {
                return;
            }
            // fullScreen is reported before the params checks below, so it is called even when the
            // switch then returns early and playMode stays as it was.
            if (mode == MODE_FULLSCREEN) {
                if (mC != null) {
                    mC.fullScreen(true);
                }
            } else {
                if (mC != null) {
                    mC.fullScreen(false);
                }
            }
            //隐藏弹层
            fullScreenView.hideMask();
            //隐藏小窗口控制栏
            windowView.hideControls();
            //判断全屏参数是否可用
            if (mode == MODE_FULLSCREEN) {
                if (fullParams == null) {
                    return;
                }
                /**
                 * 全屏模式
                 */
                removeView(windowView);
                removeView(statusView);
                //添加全屏布局
                addView(fullScreenView, fullScreenParams);
                addView(statusView, fullScreenParams);
                //开启全屏播放
                setLayoutParams(fullParams);
                setScreenOrientation(MODE_FULLSCREEN);
                if (mC != null) {
                    mC.onStartFullScreenPlay();
                }
                if (fullScreenView != null) {
                    fullScreenView.adjustRefreshMargin();
                }
            } else if (mode == MODE_WINDOW) {
                /**
                 * 全屏退出成非全屏
                 */
                if (playMode == MODE_FULLSCREEN) { //全屏退出成非全屏
                    if (portraitParams == null) {
                        return;
                    }
                    removeView(fullScreenView);
                    removeView(statusView);
                    //添加小窗口布局
                    addView(windowView, windowParams);
                    addView(statusView, windowParams);
                    //恢复竖屏布局
                    setLayoutParams(portraitParams);
                    setScreenOrientation(MODE_WINDOW);
                    if (mC != null) {
                        mC.onStopFullScreenPlay();
                    }
                } else if (playMode == MODE_FLOAT) {
                    //悬浮窗退出成非全屏
                    try {
                        // The float belongs to the application window manager, so the live
                        // Activity may be in the background; it is relaunched by its own class
                        // with the course id only when showAgain is true.
                        Context context1 = getContext();
                        if (context1 instanceof Activity) {
                            Intent intent = new Intent(getContext(), context1.getClass());
                            intent.putExtra("COURSEID", courseId);
                            if (showAgain) {
                                // NEW_TASK is required when starting an Activity from the
                                // application context, which has no task of its own.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.getApplicationContext().startActivity(intent);
                            }
                            if (mC != null) {
                                mC.onFloatClosed();
                            }
                            // If portraitParams was never captured this returns after
                            // onFloatClosed but before the overlay is removed, and playMode stays
                            // MODE_FLOAT.
                            if (portraitParams == null) {
                                return;
                            }

                            // The mask's own children were left in place when the float opened, so
                            // removing the overlay is enough to be back in window mode.
                            windowManager.removeView(floatView);
                            if (mC != null) {
                                mC.onPlayModeChanged(MODE_WINDOW);
                            }
                        } else {
                            // Only an Activity context can be relaunched here; any other context
                            // gets a toast and playMode is unchanged.
                            Toast.makeText(context1, "悬浮播放失败", Toast.LENGTH_SHORT).show();
                            return;
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (mode == MODE_FLOAT) {
                /**
                 * 非全屏退出成悬浮窗
                 */

                SuperPlayerGlobalConfig prefs = SuperPlayerGlobalConfig.getInstance();
                // The shared player setting can turn the float off; the request is then dropped
                // with no message.
                if (!prefs.enableFloatWindow) return;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // From M on the permission is a user setting, so without it the system screen
                    // for this package is opened and the switch stops; the user must ask for the
                    // float again after granting it.
                    if (!Settings.canDrawOverlays(context)) { //获取悬浮窗的权限
                        Toast.makeText(context, "请开启悬浮窗权限,实现小窗口播放", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                        intent.setData(Uri.parse("package:" + context.getPackageName()));
                        context.startActivity(intent);
                        return;
                    }
                } else {
                    // Before M the AppOps result decides, and there is no settings screen to open,
                    // only a toast.
                    if (!canDrawOverlay(context, overlayOp)) { //获取悬浮窗的权限
                        Toast.makeText(context, "进入设置页面失败,请手动开启悬浮窗权限", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                /**
                 * 窗口返回操作
                 */
                if (mC != null) {
                    mC.onStartFloatWindowPlay();
                }
                //初始化并添加悬浮控制器
                windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);

                floatLayoutParams = new WindowManager.LayoutParams();
                // TYPE_PHONE can no longer be used by apps from O on, which need
                // TYPE_APPLICATION_OVERLAY for system overlays.
                floatLayoutParams.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
                // NOT_FOCUSABLE keeps key input with the app underneath, and NOT_TOUCH_MODAL lets
                // touches outside the float reach the windows behind it.
                floatLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
                floatLayoutParams.format = PixelFormat.TRANSLUCENT;
                floatLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;

                //设置初始位置和宽高
                SuperPlayerGlobalConfig.TXRect rect = prefs.floatViewRect;
                floatLayoutParams.x = rect.x;
                floatLayoutParams.y = rect.y;
                floatLayoutParams.width = rect.width;
                floatLayoutParams.height = rect.height;
                try {
                    // The float view is reset before it is attached; if the window manager refuses
                    // it, a toast is shown and playMode is left unchanged.
                    floatView.resetToPaused();
                    windowManager.addView(floatView, floatLayoutParams);
                } catch (Exception e) {
                    Toast.makeText(getContext(), "悬浮播放失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                //设置悬浮窗渲染view
                TXCloudVideoView floatVideoView = floatView.getFloatVideoView();
                // The float's render view is handed to the room so playback can draw into it; the
                // MODE_FLOAT change is reported only when that view exists.
                if (floatVideoView != null && mC != null) {
                    mC.onVideoViewCreated(floatVideoView);
                    mC.onPlayModeChanged(MODE_FLOAT);
                }
            }
            // Reached only when no branch returned early, so playMode always names the last switch
            // that finished.
            playMode = mode;
        }

        @Override
        public void share(int type) {
            //分享
            if (mC != null) {
                mC.onShareView(type);
            }
        }

        @Override
        public void refresh() {
            if (mC != null) {
                mC.onRelogin();
            }
        }

        @Override
        public void applyLink(int type) {
            if (mC != null) {
                // Type 1 asks for an audio link; any other value asks for a video link.
                if (type == 1) {
                    mC.onApplyAudioLink();
                } else {
                    mC.onApplyVideoLink();
                }
            }
        }

        @Override
        public void pauseVideo() {

            if (mC != null) {
                mC.onPausePlay();
            }
        }

        @Override
        public void resumeVideo() {
            // The room restarts its remote views itself when it comes back to the front.
        }

        @Override
        public void onCloseRequest() {
            if (mC != null) {
                mC.clickFloatClose();
            }
        }

        @Override
        public void onTapFloat(int mode, boolean showAgain) {
            // A tap on the float reuses the switch logic; with MODE_WINDOW and showAgain true it
            // relaunches the live Activity.
            onSwitchMode(mode, showAgain);
        }

        @Override
        public void sendMessage(String text) {
            if (mC != null) {
                mC.onSendComment(text);
            }
        }

        @Override
        public void loadMoreMessages() {
            if (mC != null) {
                mC.onLoadMoreComments();
            }
        }

        @Override
        public void startAudioLink() {
            if (mC != null) {
                mC.onApplyAudioLink();
            }
        }

        @Override
        public void startVideoLink() {
            if (mC != null) {
                mC.onApplyVideoLink();
            }
        }

        @Override
        public void openCamera() {
            // The room opens the camera itself once the teacher accepts the video link.
        }

        @Override
        public void cancelLinkRequest() {
            if (mC != null) {
                mC.onCancelApply();
            }
        }

        @Override
        public void endLink() {
            if (mC != null) {
                mC.onStopLink();
            }
        }

        @Override
        public void refuseLink() {
            if (mC != null) {
                mC.onRefuseLinkInvite();
            }
        }

        @Override
        public void agreeLink(int mode) {
            if (mC != null) {
                mC.onAcceptLink(mode);
            }
        }

        @Override
        public void evaluate() {
            if (mC != null) {
                mC.onRequestEvaluate();
            }
        }

        @Override
        public void addTeacher() {
            if (mC != null) {
                mC.onShowClassAdviser();
            }
        }
    };

    /**
     * Answers whether the overlay op is allowed for this app by calling the hidden checkOp through
     * reflection with Binder.getCallingUid(), which outside a binder call is this process's own
     * uid. Below KITKAT, and when the reflective call throws, it answers true so the float is
     * still attempted.
     */
    private boolean canDrawOverlay(Context context, int op) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            int result;
            try { //AppOpsManager的checkOp方法是hide的，所以反射调用
                result = (int) AppOpsManager.class.getDeclaredMethod("checkOp", int.class, int.class, String.class).invoke(manager, op, Binder.getCallingUid(), context.getPackageName());
                return result == AppOpsManager.MODE_ALLOWED;
            } catch (Exception e) {
                Log.e("LiveControllerMask", Log.getStackTraceString(e));
            }
        } else {
            return true;
        }
        return true;
    }
    /**
     * Put into the relaunch Intent as COURSEID when the float returns to the window; null until
     * setCourseId is called.
     */
    private String courseId;

    public LiveControllerMask(Context context) {
        this(context, null);
    }

    public LiveControllerMask(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        //初始化窗口View
        inflateViews(context);
    }

    /**
     * 设置屏幕模式
     *
     * @param mode
     */
    private void setScreenOrientation(int mode) {
        // Requires the context given at construction to be an Activity; values other than full
        // screen and window leave the orientation alone.
        switch (mode) {
            case MODE_FULLSCREEN:
                ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            case MODE_WINDOW:
                ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
        }
    }

    /**
     * 获取各类窗口的View
     *
     * @param context
     */
    private void inflateViews(Context context) {
        this.context = context;
        // Inflated with no parent so each controller can be detached and placed on its own; a view
        // has only one parent, which is why each is removed from rootView below.
        rootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.live_controller_mask, null);
        windowView = rootView.findViewById(R.id.live_controller_window); //主视图
        fullScreenView = rootView.findViewById(R.id.live_controller_fullscreen); //全屏播放视图
        statusView = rootView.findViewById(R.id.live_controller_status); //直播状态视图
        floatView = rootView.findViewById(R.id.live_controller_float); //float视图

        // Setting a click listener, even a null one, makes the status view clickable, so taps on
        // it are consumed instead of reaching the window controls underneath.
        statusView.setOnClickListener(null);
        //视图的参数
        windowParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        fullScreenParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        //设置回调
        windowView.setCallback(controlListener);
        fullScreenView.setCallback(controlListener);
        floatView.setCallback(controlListener);
        statusView.setListener(statusListener);
        //添加主视图的Child
        removeAllViews(); //首先移除所有子View，然后按需添加
        rootView.removeView(windowView);
        rootView.removeView(fullScreenView);
        rootView.removeView(statusView);
        // floatView stays detached here; it is attached only to the window manager when the float
        // opens.
        rootView.removeView(floatView);
        //小窗口默认模式
        if (playMode == MODE_WINDOW) {
            addView(windowView);
            addView(statusView);
            windowView.hideControls();
        }
        //获取竖屏高度
        post(new Runnable() {
            @Override
            public void run() {
                if (playMode == MODE_WINDOW) {
                    // 16:9 height from the screen width, e.g. 1080 px wide gives 1080 * 0.5625 =
                    // 607.5, truncated to 607 px.
                    int hight = (int) (getResources().getDisplayMetrics().widthPixels * (9f / 16f));
                    getLayoutParams().height = hight;
                    // Kept by reference, so portraitParams is the live params object carrying the
                    // new height.
                    portraitParams = getLayoutParams();
                }
                try {
                    Class[] types = new Class[]{int.class, int.class};
                    // Uses the (int, int) constructor of whatever params class the parent uses, so
                    // fullscreen keeps the parent's type. If no such constructor exists, fullParams
                    // stays null and fullscreen requests are ignored.
                    Constructor constructor = getLayoutParams().getClass().getDeclaredConstructor(types);
                    fullParams = (ViewGroup.LayoutParams) constructor.newInstance(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 暂停播放
     */
    public void pausePlayback() {
        // Only forwards to refreshMessages on the full-screen view; nothing else is done here.
        if (fullScreenView != null) {
            fullScreenView.refreshMessages();
        }
    }

    /**
     * 进入全屏
     *
     * @param stateType 限制状态
     */
    public void setFullScreenMode(int stateType) {
        if (fullScreenView != null) {
            // stateType is passed unchanged to refreshMessagesAt.
            fullScreenView.refreshMessagesAt(stateType);
        }
    }

    /**
     * 设置进度条
     *
     * @param position
     */
    public void setProgress(int position, int duration) {
        if (fullScreenView != null) {
            // Both values go to setLinkStatus, after which the confirm layout is shown.
            fullScreenView.setLinkStatus(position, duration);
            fullScreenView.showConfirmLayout();
        }
    }

    /**
     * 模式切换
     *
     * @param mode 模式
     */
    public void switchPlayMode(int mode, boolean showAgain) {
        // Only MODE_WINDOW and MODE_FLOAT are handled; any other value, full screen included, does
        // nothing. showAgain matters only for the window case, where it decides whether the live
        // Activity is relaunched.
        if (mode == MODE_WINDOW) {
            if (controlListener != null) {
                controlListener.onSwitchMode(MODE_WINDOW, showAgain);
            }
        } else if (mode == MODE_FLOAT) {
            if (controlListener != null) {
                controlListener.onSwitchMode(MODE_FLOAT, false);
            }
        }
    }

    /***
     * 设置直播标题
     * @param title
     */
    public void setLiveTitle(String title) {
        if (fullScreenView != null) {
            fullScreenView.showPlacard(title);
        }
    }

    /**
     * 设置状态栏文字
     *
     * @param string  文字
     * @param isStart 是否开始
     */
    public void setStatusText(String string, boolean isStart) {
        if (statusView != null) {
            // showStopped also makes the status view visible, with the evaluate button shown only
            // when isStart is true.
            statusView.showStopped(string, isStart);
        }
    }

    /**
     * 设置通知内容
     */
    public void setRoomMembers(List<String> memberList) {
        if (fullScreenView != null) {
            fullScreenView.setHotWords(memberList);
        }
    }

    /**
     * 重置播放模式
     */
    public void resetPlayMode() {
        // Changes the stored mode without moving any view or window, so a later switch to float or
        // window passes the same-mode check in onSwitchMode.
        playMode = MODE_WINDOW;
    }

    /**
     * 设置房间通知内容
     *
     * @param notice
     */
    public void setNotice(String notice) {
        if (fullScreenView != null) {
            fullScreenView.showTip(notice);
        }
    }

    /**
     * This and the following state methods each forward one call to the full-screen view, or to
     * the status view, and do nothing when that view is null.
     */
    public void showLoading() {
        if (fullScreenView != null) {
            fullScreenView.hidePlacard();
        }
    }

    public void hideLoading() {
        if (fullScreenView != null) {
            fullScreenView.showRequestLink();
        }
    }

    public void showPlayerError() {
        if (fullScreenView != null) {
            fullScreenView.showCancelRequest();
        }
    }

    public void showEnd() {
        if (fullScreenView != null) {
            fullScreenView.hideComment();
        }
    }

    public void showChat() {
        if (fullScreenView != null) {
            fullScreenView.hideConfirmLayout();
        }
    }

    public void clearMessages() {
        if (fullScreenView != null) {
            fullScreenView.updateMessages();
        }
    }

    public void hideStatus() {
        if (statusView != null) {
            statusView.hide();
        }
    }

    public void showStatusUnstarted() {
        if (statusView != null) {
            statusView.showUnstarted();
        }
    }


    public void showBuffering() {
        if (fullScreenView != null) {
            fullScreenView.showComment();
        }
    }

    public void hideBuffering() {
        if (fullScreenView != null) {
            fullScreenView.showEvaluate();
        }
    }

    public void showCover() {
        if (fullScreenView != null) {
            fullScreenView.hideEvaluate();
        }
    }

    public void showLinkingState() {
        if (fullScreenView != null) {
            fullScreenView.showEndLink();
        }
    }

    public void showPlaceholder() {
        if (fullScreenView != null) {
            fullScreenView.hideAllLinkViews();
        }
    }

    /**
     * Returns the float view itself, the same instance that sits in the window manager while in
     * float mode.
     */
    public LiveControllerFloat getControllerFloat() {
        return this.floatView;
    }

    public int getPlayMode() {
        return playMode;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setHLinkQueue(String string) {
        if (fullScreenView != null) {
            fullScreenView.setLoadingPeople(string);
        }
    }

    public void setHLivePeople(String stringExtra) {
        if (fullScreenView != null) {
            fullScreenView.setLivePeople(stringExtra);
        }
    }

    public void setLoadNumber(String loadNumber) {
        if (fullScreenView != null) {
            fullScreenView.setLoadNumber(loadNumber);
        }
    }

    /**
     * Replaces any earlier callback; passing null drops every forwarded event from then on.
     */
    public void setMaskCallback(LiveMaskCallback mC) {
        this.mC = mC;
    }

    public void setMessList(ArrayList<UserMessage> messList) {
        if (fullScreenView != null) {
            fullScreenView.setMessList(messList);
        }
    }

    public void setPlayMode(int mode) {
        if (controlListener != null) {
            // The value is a request code for onFloatAction (see there), not a mode to store;
            // hideAllLinkViews follows only for code 2.
            controlListener.onFloatAction(mode);
            if (mode == MODE_FULLSCREEN) {
                fullScreenView.hideAllLinkViews();
            }
        }
    }

    public void setPlayState(int mState) {
        // Only read when onFloatAction handles a float request.
        playState = mState;
    }

    public void setRefreshStatus(boolean flag) {
        if (fullScreenView != null) {
            fullScreenView.setRefreshStatus(flag);
        }
    }

    /**
     * The avatar goes to both the full-screen and the float views so the float shows the same
     * teacher whenever it opens.
     */
    public void setTeacherAvatar(String avatar) {
        if (fullScreenView != null) {
            fullScreenView.setAvatar(avatar);
        }
        if (floatView != null) {
            floatView.setTeacherAvatar(avatar);
        }
    }

    public void setTeacherName(String name) {
        if (fullScreenView != null) {
            fullScreenView.setName(name);
        }
        if (floatView != null) {
            floatView.setTeacherName(name);
        }
    }

    /**
     * 回调接口，回调事件回调给播放器模块
     */
    public interface MaskCallback {
        void onExitWindowMode(); //退出窗口模式

        void onCloseFullScreen(); //悬浮窗关闭回调

        void onEnterFloatWindow(); //悬浮窗移除回调

        void onShareTitle(String title); //分享直播房间

        void onPlayModeSelected(int mode); //模式选择回调

        void onEnterFullScreen(); //进入全屏模式回调

        void onExitFullScreen(); //退出全屏模式回调

        void onEvaluateStop(); //观看其他公开课

        void onOrientationRequest(int orientation); //进行屏幕旋转

        void onStartPlayback(); //开始播放

        void onPausePlayback(); //暂停播放

        void onResumePlayback(); //继续播放

        void onMute(); //静音

        void onUnmute(); //取消静音

        void onProgressChanged(int process); //播放进度修改回调

        void onStopPlayback(); //停止播放

        void onFloatVideoReady(TXCloudVideoView view); //设置浮动窗口的视频界面回调

        void onOverlayToggled(boolean isFullscreen); //全屏显示回调

        void onRefreshOverlayState(); //切换悬浮窗前回调

        void onRefreshRoom(); //刷新房间

        void onShowChat(); //显示聊天

        void onHideChat(); //隐藏聊天

        void onRaiseHand(); //举手

        void onLowerHand(); //放下手

        void onLeaveRoom(); //离开房间

        void onBeforePlaybackCheck(); //请求悬浮窗模式时回调
    }

    /**
     * What the live room (TICClassMainActivity) answers for the mask: play mode and float window,
     * sharing, link-mic requests, comments and the player's back/close buttons.
     */
    public interface LiveMaskCallback {
        /**
         * Called with MODE_WINDOW (1) after the float closes back to the window, and with
         * MODE_FLOAT (3) once the float's video view has been handed over.
         */
        void onPlayModeChanged(int mode);

        void onPausePlay();

        void clickFloatClose();

        void onShareView(int type);

        void onStartFloatWindowPlay();

        void onStartFullScreenPlay();

        void onStopFullScreenPlay();

        /**
         * Called at the start of every switch that passes the same-mode check: true only for full
         * screen, false for window and float.
         */
        void fullScreen(boolean onOff);

        void onApplyAudioLink();

        void onApplyVideoLink();

        void onStopLink();

        void onAcceptLink(int mode);

        void onRelogin();

        void onShowClassAdviser();

        void onRequestEvaluate();

        void onLoadMoreComments();

        void onCancelApply();

        void onRefuseLinkInvite();

        void onStopLocalPreview();

        /**
         * Receives the float's render view during the switch into float mode.
         */
        void onVideoViewCreated(TXCloudVideoView videoView);

        void onOpenHome();

        /**
         * Called when leaving the float for the window, before the overlay is removed and whether
         * or not the Activity is relaunched.
         */
        void onFloatClosed();

        void onClickSmallReturnBtn();

        void onClickFloatCloseBtn();

        void onClickFloatCloseAllBtn();

        void onSendComment(String chatInput);
    }
}
