/*
 * Shows a full-screen link-mic confirmation overlay whose behaviour is driven by its visibility.
 * Each time it becomes visible, it loads the nickname and avatar from shared preferences and
 * applies the mode set by setLinkMode. In voice-only mode it requests the microphone; in video
 * mode it requests microphone and camera and starts a TRTC local preview. It then runs a 30-second
 * countdown. Closing, sending or letting the countdown run out all hide the view first, which
 * stops the preview and the countdown, and then report to the ConfirmListener. Callers set the
 * mode and listener before showing it.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.live.widget;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.jess.arms.utils.PermissionUtil;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.ErrorMessageHandler;
import com.brarelio.ai.xjenglish.app.utils.ToastUtils;
import com.brarelio.ai.xjenglish.app.utils.glide.BlurTransformation;
import com.brarelio.ai.xjenglish.app.utils.SharedPrefsKt;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
 * Acts as its own click listener. All state lives in the fields below, and only onClick and
 * onVisibilityChanged change it.
 */
public class TCLinkConfirmView extends RelativeLayout implements View.OnClickListener {

    // 仅语音
    private static final int MIC_MODE = 1;
    // 语音和视频
    private static final int VIDEO_MODE = 2;

    private TextView hintText;
    TextView sendText;
    /**
     * Re-fetched from TRTCCloud.sharedInstance before each preview start or stop instead of being
     * kept from construction.
     */
    TRTCCloud trtcCloud;
    /**
     * May stay null. Every call through it is null-checked, so the view still hides itself without
     * a listener.
     */
    private TCLinkConfirmView.ConfirmListener callBack;
    // 1=老师同意了连麦申请  2=老师邀请连麦
    private int linkType = 0;
    /**
     * Starts in VIDEO_MODE until setLinkMode overrides it. The camera toggle flips it between
     * MIC_MODE and VIDEO_MODE, and its current value is what onSend reports.
     */
    private int cameraMode = VIDEO_MODE;

    CircleImageView avatar;
    TextView studentName;
    ImageView cameraButton;
    ImageView background;
    TXCloudVideoView cloudVideoView;
    TextView cameraText;
    TextView cancelText;

    /**
     * Used for preferences, Glide, toasts and TRTC, and cast to Activity for RxPermissions, so
     * this view must be built with an Activity context.
     */
    private Context context;

    /**
     * Holds the countdown started by the latest VISIBLE transition. It is disposed when the view
     * is hidden or detached, so the timer cannot hide the view or call onClose afterwards.
     */
    private Disposable countdownDisposable;

    public TCLinkConfirmView(Context context) {
        super(context);
        initView(context);
    }

    public TCLinkConfirmView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Shared by both constructors. The layout is inflated with this view as root, so the found
     * widgets are its children.
     */
    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(this.context).inflate(R.layout.dialog_live_linkmic_confirm_h, this);
        cloudVideoView = (TXCloudVideoView) findViewById(R.id.cloud_video_view);
        hintText = (TextView) findViewById(R.id.tv_send_hint);
        avatar = (CircleImageView) findViewById(R.id.iv_student_avatar);
        studentName = (TextView) findViewById(R.id.tv_student_name);
        cameraButton = (ImageView) findViewById(R.id.iv_camera);
        cancelText = (TextView) findViewById(R.id.tv_cancel);
        sendText = (TextView) findViewById(R.id.tv_send);
        background = (ImageView) findViewById(R.id.image_bg);
        cameraText = (TextView) findViewById(R.id.tv_camera);
        // Only these four controls respond to taps, and tv_cancel and iv_close are handled
        // identically.
        cameraButton.setOnClickListener(this);
        cancelText.setOnClickListener(this);
        sendText.setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
    }

    /**
     * Must be called before the view is made visible, because onVisibilityChanged reads both
     * values at that moment. A linkType of 1 hides the camera toggle and any other value shows it.
     * A cameraMode other than 1 or 2 skips both mode branches there.
     */
    public void setLinkMode(int linkType, int cameraMode) {
        this.linkType = linkType;
        this.cameraMode = cameraMode;
    }

    /**
     * This is the render target passed to startLocalPreview, and it is shown only in VIDEO_MODE.
     */
    public TXCloudVideoView getCloudVideoView() {
        return cloudVideoView;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        int id = view.getId();
        // Hiding first runs the non-VISIBLE branch of onVisibilityChanged, which stops the preview
        // and disposes the countdown, and only then is the listener told.
        if (id == R.id.tv_cancel || id == R.id.iv_close) {
            setVisibility(GONE);
            if (callBack != null) {
                callBack.onClose();
            }
        } else if (id == R.id.tv_send) {
            // Uses the same hide-first order as cancel, and the listener receives the mode chosen
            // here: 1 for voice only or 2 for video.
            setVisibility(GONE);
            if (callBack != null) {
                callBack.onSend(cameraMode);
            }
        } else if (id == R.id.iv_camera) {
            // Leaving video needs no permission, so the switch happens at once. The listener hears
            // MIC_MODE, the preview stops, and the video view goes INVISIBLE so the layout keeps
            // its space.
            if (cameraMode == VIDEO_MODE) {
                cameraMode = MIC_MODE;
                if (callBack != null) {
                    callBack.onCameraSwitch(cameraMode);
                }
                trtcCloud = TRTCCloud.sharedInstance(context);
                trtcCloud.stopLocalPreview();
                cameraButton.setImageResource(R.mipmap.ico_live_camera_2);
                cameraText.setText("切换到视频");
                if (cloudVideoView != null) {
                    cloudVideoView.setVisibility(INVISIBLE);
                }
            } else if (cameraMode == MIC_MODE) {
                // cameraMode, the listener, the icon and the preview change only in
                // onRequestPermissionSuccess, so a denial leaves the view in MIC_MODE.
                // The (Activity) cast below requires that this view was built with an Activity
                // context; any other context throws ClassCastException.
                PermissionUtil.requestPermission(new PermissionUtil.RequestPermission() {
                    @Override
                    public void onRequestPermissionFailure(List<String> failedPermissions) {
                        ToastUtils.showCenterToast(context, "需要麦克风和摄像头权限");
                    }

                    @Override
                    public void onRequestPermissionFailureWithAskNeverAgain(List<String> failedPermissions) {
                        ToastUtils.showCenterToast(context, "需要麦克风和摄像头权限");
                    }

                    @Override
                    public void onRequestPermissionSuccess() {
                        // The permission result arrives asynchronously. If the view was closed,
                        // sent or timed out meanwhile, the hide path has already stopped the
                        // preview, so it must not be restarted here.
                        if (getVisibility() != VISIBLE) {
                            return;
                        }
                        cameraMode = VIDEO_MODE;
                        if (callBack != null) {
                            callBack.onCameraSwitch(VIDEO_MODE);
                        }
                        cameraButton.setImageResource(R.mipmap.ico_live_camera_1);
                        cameraText.setText("切换到语音");
                        if (cloudVideoView != null) {
                            cloudVideoView.setVisibility(VISIBLE);
                        }
                        trtcCloud = TRTCCloud.sharedInstance(context);
                        trtcCloud.setLocalViewFillMode(0);
                        // The true argument selects the front camera, and the preview renders into
                        // cloudVideoView.
                        trtcCloud.startLocalPreview(true, getCloudVideoView());
                    }
                }, new RxPermissions((Activity) context), RxErrorHandler.builder().with(context)
                        .responseErrorListener(new ErrorMessageHandler()).build(), Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
            }
        }
        // Every branch reaches this line, so each click is reported to the analytics SDK after the
        // handler has run.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        // The code checks only the new visibility value. Every VISIBLE transition therefore
        // reloads the UI, re-requests permissions and starts a fresh countdown.
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == VISIBLE) {
            // UI初始化
            String studentNameStr = SharedPrefsKt.getString(context, "nickname", "");
            String profilePicUrlStr = SharedPrefsKt.getString(context, "profilePicUrl", "");
            Glide.with(context).load(profilePicUrlStr).into(avatar);
            // The same avatar is loaded a second time, blurred and cross-faded in as the backdrop.
            Glide.with(context).load(profilePicUrlStr)
                    .apply(RequestOptions.bitmapTransform(new BlurTransformation(50, 3)))
                    .transition(new DrawableTransitionOptions().crossFade())
                    .into(background);
            studentName.setText(studentNameStr);
            //  判断是 老师邀请连麦 还是 学生申请连麦
            if (linkType == 1) {
                cameraButton.setVisibility(GONE);
                cameraText.setVisibility(GONE);
                // This is only the initial text; the first countdown tick replaces it right after
                // showing.
                hintText.setText("老师同意了你的连麦申请，30秒后自动忽略");
            } else {
                cameraButton.setVisibility(VISIBLE);
                cameraText.setVisibility(VISIBLE);
                hintText.setText("老师邀请你连麦，30秒后自动忽略");
            }

            // MIC_MODE requests only RECORD_AUDIO, and success needs no action because no preview
            // is started. The listener is told MIC_MODE so its state matches what is displayed.
            if (cameraMode == MIC_MODE) {
                cameraButton.setImageResource(R.mipmap.ico_live_camera_2);
                cameraText.setText("切换到视频");
                if (cloudVideoView != null) {
                    cloudVideoView.setVisibility(INVISIBLE);
                }
                if (callBack != null) {
                    callBack.onCameraSwitch(MIC_MODE);
                }
                PermissionUtil.requestPermission(new PermissionUtil.RequestPermission() {
                    @Override
                    public void onRequestPermissionFailure(List<String> failedPermissions) {
                        ToastUtils.showCenterToast(context, "需要麦克风权限");
                    }

                    @Override
                    public void onRequestPermissionFailureWithAskNeverAgain(List<String> failedPermissions) {
                        ToastUtils.showCenterToast(context, "需要麦克风权限");
                    }

                    @Override
                    public void onRequestPermissionSuccess() {
                    }
                }, new RxPermissions((Activity) context), RxErrorHandler.builder().with(context)
                        .responseErrorListener(new ErrorMessageHandler()).build(), Manifest.permission.RECORD_AUDIO);
            } else if (cameraMode == VIDEO_MODE) {
                // The video view is shown before permission is known. The preview starts only once
                // RECORD_AUDIO and CAMERA are both granted and the view is still visible.
                if (callBack != null) {
                    callBack.onCameraSwitch(VIDEO_MODE);
                }
                cameraButton.setImageResource(R.mipmap.ico_live_camera_1);
                cameraText.setText("切换到语音");
                if (cloudVideoView != null) {
                    cloudVideoView.setVisibility(VISIBLE);
                }
                PermissionUtil.requestPermission(new PermissionUtil.RequestPermission() {
                    @Override
                    public void onRequestPermissionFailure(List<String> failedPermissions) {
                        ToastUtils.showCenterToast(context, "需要麦克风和摄像头权限");
                    }

                    @Override
                    public void onRequestPermissionFailureWithAskNeverAgain(List<String> failedPermissions) {
                        ToastUtils.showCenterToast(context, "需要麦克风和摄像头权限");
                    }

                    @Override
                    public void onRequestPermissionSuccess() {
                        if (getVisibility() != VISIBLE) {
                            return;
                        }
                        trtcCloud = TRTCCloud.sharedInstance(context);
                        trtcCloud.setLocalViewFillMode(0);
                        trtcCloud.startLocalPreview(true, getCloudVideoView());
                    }
                }, new RxPermissions((Activity) context), RxErrorHandler.builder().with(context)
                        .responseErrorListener(new ErrorMessageHandler()).build(), Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
            }

            // 启动倒计时
            countdownDisposable = Flowable.intervalRange(0, 31, 0, 1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            Log.d("xxxxxx", "连麦弹框倒计时: " + aLong);
                            // intervalRange(0, 31, 0, 1, SECONDS) emits 0 through 30, the first at
                            // once and then one per second, so res counts 30, 29, … down to 0.
                            // After the tick carrying 30 the stream completes, about 30 seconds
                            // after showing. observeOn keeps these view updates on the main
                            // thread.
                            int res = (int) (30 - aLong);
                            String hint = "";
                            // linkType 1 and 2 each get their own wording, and any other value
                            // sets an empty hint.
                            if (linkType == 1) {
                                hint = "老师同意了你的连麦申请，" + res + " 秒后自动忽略";
                            } else if (linkType == 2) {
                                hint = "老师邀请你连麦，" + res + "秒后自动忽略";
                            }
                            hintText.setText(hint);
                        }
                    }).doOnComplete(new Action() {
                        @Override
                        public void run() throws Exception {
                            Log.d("xxxxxx", "连麦弹框倒计时完成");
                            // Expiry follows the same hide-then-onClose order as the cancel
                            // button, so the hide path stops the preview and disposes this
                            // subscription.
                            setVisibility(GONE);
                            if (callBack != null) {
                                callBack.onClose();
                            }
                        }
                    }).subscribe();
        } else {
            // Any non-VISIBLE value, INVISIBLE or GONE, stops the preview and cancels the
            // countdown. This happens even in MIC_MODE, where no preview was running.
            trtcCloud = TRTCCloud.sharedInstance(context);
            trtcCloud.stopLocalPreview();
            if (countdownDisposable != null) {
                countdownDisposable.dispose();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Covers removal from the window without a visibility change so the timer does not outlive
        // the view. The preview is not stopped here.
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
        }
        super.onDetachedFromWindow();
    }

    public void setCallBack(ConfirmListener callBack) {
        this.callBack = callBack;
    }

    /**
     * onSend and onCameraSwitch receive MIC_MODE (1) or VIDEO_MODE (2). onClose covers cancel,
     * close and countdown expiry.
     */
    public interface ConfirmListener {
        void onClose();

        void onSend(int mode);

        void onCameraSwitch(int mode);
    }
}
