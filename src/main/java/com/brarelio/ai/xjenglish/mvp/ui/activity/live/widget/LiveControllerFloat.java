/*
 * Implements a small floating player window for a live class. It inflates a layout holding the
 * teacher's video, a student's linked video, avatars, names, status text and Lottie animations,
 * and it reports user actions to a LiveActionListener. The view handles its own touches: a drag
 * turns the finger position into a window origin, which is written into SuperPlayerGlobalConfig's
 * float rect and passed to onDrag, while a press with no movement calls onTapFloat. The close and
 * play/pause buttons call the listener. A local broadcast receiver, registered only while the view
 * is attached, maps close broadcasts to onFloatAction and show/hide broadcasts to this view's
 * visibility. The show*, setVideo and setStudent* methods switch the mask, text, video views and
 * animations between the not-started, live and ended states.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.live.widget;

import android.content.Context;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.AnalyticsTracker;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.liteav.demo.play.SuperPlayerGlobalConfig;
import com.tencent.liteav.demo.play.broadcast.LiveBroadcastReceiver;
import com.tencent.rtmp.ui.TXCloudVideoView;

import de.hdodenhof.circleimageview.CircleImageView;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;

public class LiveControllerFloat extends RelativeLayout implements View.OnClickListener {
    
    /**
     * downX and downY are the finger's position inside this view at ACTION_DOWN. The raw fields
     * are screen positions with the status bar height subtracted.
     */
    private float downX;
    private float downY;
    private float downRawX;
    private float downRawY;
    private float moveRawX;
    private float moveRawY;
    private Context context;
    private TXCloudVideoView floatVideoView;// 主播画面
    private TXCloudVideoView floatStudentVideoView;// 学生连麦画面
    private LiveActionListener callback;
    private LiveBroadcastReceiver broadcastReceiver;
    /**
     * Tracks the play/pause toggle: onClick flips it after a button press handled with a listener
     * set, and resetToPaused clears it.
     */
    private boolean videoPlaying = false;// 视频是否正在播放
    private int cachedStatusBarHeight;
    private RelativeLayout maskLayout;
    private RelativeLayout studentLayout;
    private LottieAnimationView teacherAnimation;
    private LottieAnimationView studentAnimation;
    private TextView unstartText;
    private CircleImageView teacherAvatar;
    private CircleImageView studentAvatar;
    private TextView teacherNameText;
    private TextView studentNameText;
    private String teacherAvatarUrl = "";
    private String teacherName = "";
    private String studentAvatarUrl = "";
    private String studentName = "";
    /**
     * Set by setVideo; updateLiveState reads it to decide whether to replay the live animation.
     */
    private boolean videoShown = false;// 视频是否正在显示

    public LiveControllerFloat(Context context) {
        super(context);
        init(context);
    }

    public LiveControllerFloat(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LiveControllerFloat(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
    
    private void init(Context context) {
        this.context = context;
        // Inflating with this view as root attaches the layout's children directly to it, so the
        // findViewById calls below search inside it.
        LayoutInflater.from(context).inflate(R.layout.live_controller_float, this);
        floatVideoView = findViewById(R.id.float_cloud_video_view);
        floatStudentVideoView = findViewById(R.id.float_studen_video);

        ImageView closeButton = findViewById(R.id.iv_float_action_close);
        closeButton.setOnClickListener(this);
        ImageView stopButton = findViewById(R.id.iv_stop);
        stopButton.setOnClickListener(this);

        maskLayout = findViewById(R.id.rl_mask_float);
        unstartText = findViewById(R.id.text_live_float_unstart);
        studentLayout = findViewById(R.id.layout_student);
        teacherAvatar = findViewById(R.id.iv_teacher_avatar);
        studentAvatar = findViewById(R.id.iv_student_avatar);
        teacherNameText = findViewById(R.id.tv_teacher_name);
        studentNameText = findViewById(R.id.tv_student_name);
        teacherAnimation = findViewById(R.id.lav_animation);
        studentAnimation = findViewById(R.id.lav_animation_student);
    }

    /**
     * The window's top-left is the finger's screen position minus the point where the finger sat
     * inside the view. Example: a press at (40, 30) in the view, then raw (500, 800) with a 60px
     * status bar, gives moveRaw (500, 740) and an origin of (460, 710). This view does not move
     * itself; the shared rect and the listener carry the position.
     */
    private void moveFloatWindow() {
        int x = (int) (moveRawX - downX);
        int y = (int) (moveRawY - downY);

        //更新小窗口viewRect值
        SuperPlayerGlobalConfig.TXRect viewRect = SuperPlayerGlobalConfig.getInstance().floatViewRect;
        // The global rect is updated only when it exists, and always before the listener is
        // called.
        if (viewRect != null) {
            viewRect.x = x;
            viewRect.y = y;
        }

        Log.d("LiveControllerFloat", "====手指滑动+X=" + x + "==Y=" + y);

        if (callback != null) {
            callback.onDrag(x, y);
        }
    }

    /**
     * Reads the platform's internal status_bar_height dimension by reflection and caches the pixel
     * size. Zero marks the cache as empty, so if the lookup fails the method returns 0 and tries
     * again on the next call.
     */
    private int getStatusBarHeight() {
        if (cachedStatusBarHeight == 0) {
            try {
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object obj = c.newInstance();
                Field field = c.getField("status_bar_height");
                int x = (Integer) field.get(obj);
                cachedStatusBarHeight = getResources().getDimensionPixelSize(x);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return cachedStatusBarHeight;
    }


    // 显示直播未开始
    public void showNotStarted() {
        // Also hides the student area, so a later link-in has to show it again through
        // setStudentLinkStatus.
        maskLayout.setVisibility(VISIBLE);
        unstartText.setVisibility(VISIBLE);
        unstartText.setText("直播未开始");
        studentLayout.setVisibility(GONE);
    }

    /**
     * 设置学生数据
     */
    public void setStudentInfo(String studentName, String avatarUrl) {
        // The full student name is shown here; only setStudentLinkStatus shortens it for display.
        this.studentName = studentName;
        this.studentAvatarUrl = avatarUrl;
        studentNameText.setText(this.studentName);
        Glide.with(this.context).load(this.studentAvatarUrl).into(studentAvatar);
    }


    //  显示正在直播
    public void showLiving() {
        // Leaves the student layout and the video views unchanged; it only removes the mask and
        // text and restarts the teacher animation from its asset file.
        maskLayout.setVisibility(GONE);
        unstartText.setVisibility(GONE);

        // 显示老师的正在直播动效
        teacherAnimation.setAnimation("images/ico_living.json");
        teacherAnimation.playAnimation();
    }

    /**
     * With video shown, only the mask is hidden and the teacher animation stays stopped as
     * setVideo left it. Otherwise showLiving also replays the animation.
     */
    public void updateLiveState() {
        if (videoShown) {
            maskLayout.setVisibility(GONE);
        } else {
            showLiving();
        }
    }


    //  显示直播结束
    public void showEnded() {
        maskLayout.setVisibility(VISIBLE);
        unstartText.setVisibility(VISIBLE);
        unstartText.setText("直播已结束");
        studentLayout.setVisibility(GONE);
    }


    /**
     * 重置到暂停状态
     */
    public void resetToPaused() {
        // Sets the same icon that the pause branch of onClick uses, so the next press takes the
        // resume branch.
        videoPlaying = false;
        ImageView stopButton = findViewById(R.id.iv_stop);
        stopButton.setImageResource(R.drawable.ic_vod_pause_normal);
    }

    public TXCloudVideoView getFloatStudentVideoView() {
        return floatStudentVideoView;
    }

    public TXCloudVideoView getFloatVideoView() {
        return floatVideoView;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The null check keeps one registration per attach. onDetachedFromWindow unregisters the
        // receiver and clears the field, so a later attach registers a new receiver.
        if (broadcastReceiver == null) {
            broadcastReceiver = new LiveBroadcastReceiver();
            broadcastReceiver.setmOnStatusChange(new LiveBroadcastReceiver.OnStatusChange() {
                @Override
                public void OnCloseAllVode() {
                    if (callback != null) {
                        // 4 is the same action code that the close button sends.
                        callback.onFloatAction(4);
                    }
                }

                @Override
                public void OnCloseVode() {
                    if (callback != null) {
                        callback.onFloatAction(3);
                    }
                }

                @Override
                public void OnHideVode() {
                    // Show and hide broadcasts only change this view's visibility and do not reach
                    // the listener.
                    setVisibility(GONE);
                }

                @Override
                public void OnShowVode() {
                    setVisibility(VISIBLE);
                }
            });
            IntentFilter filter = new IntentFilter(LiveBroadcastReceiver.ACTION_BROADCASTTYPE);
            LocalBroadcastManager.getInstance(context).registerReceiver(broadcastReceiver, filter);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        int id = view.getId();
        // The close button sends action 4 and then the close request, in that order; nothing
        // happens without a listener.
        if (id == R.id.iv_float_action_close) {
            if (callback != null) {
                callback.onFloatAction(4);
                callback.onCloseRequest();
            }
        } else if (id == R.id.iv_stop) {
            if (callback != null) {
                // While playing, a press pauses and logs the switch event with source "1"; while
                // paused, it resumes and logs source "0". The flag flips only when a listener is
                // set, so without one the icon and state stay unchanged.
                if (videoPlaying) {
                    callback.pauseVideo();
                    ImageView stopButton = findViewById(R.id.iv_stop);
                    stopButton.setImageResource(R.drawable.ic_vod_pause_normal);

                    try {
                        JSONObject properties = new JSONObject();
                        properties.put("source", "1");
                        AnalyticsTracker.trackWithProperties("sWindowSwitch", properties);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    callback.resumeVideo();
                    ImageView stopButton = findViewById(R.id.iv_stop);
                    stopButton.setImageResource(R.drawable.ic_vod_play_normal);

                    try {
                        JSONObject properties = new JSONObject();
                        properties.put("source", "0");
                        AnalyticsTracker.trackWithProperties("sWindowSwitch", properties);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                videoPlaying = !videoPlaying;
            }
        }
        // Runs for every click, whichever button was pressed and whether or not a listener is set.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (broadcastReceiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(broadcastReceiver);
            broadcastReceiver = null;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Always returning true keeps this view receiving the MOVE and UP events of the same
        // gesture.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 获取相对View的坐标，即以此View左上角为原点
                downX = event.getX();
                downY = event.getY();
                downRawX = event.getRawX();
                downRawY = event.getRawY() - getStatusBarHeight();
                // The move position starts equal to the down position, so a press with no MOVE
                // events counts as a tap.
                moveRawX = event.getRawX();
                moveRawY = event.getRawY() - getStatusBarHeight();
                break;
            case MotionEvent.ACTION_MOVE:
                moveRawX = event.getRawX();
                // 减去状态栏高度
                moveRawY = event.getRawY() - getStatusBarHeight();
                moveFloatWindow();
                break;
            case MotionEvent.ACTION_UP:
                // Because the check uses exact equality, any movement, even one pixel, makes the
                // gesture a drag, and no tap is reported.
                if (downRawX == moveRawX && downRawY == moveRawY) {
                    if (callback != null) {
                        callback.onTapFloat(1, true);
                        return true;
                    }
                }
                break;
        }
        return true;
    }

    public void setCallback(LiveActionListener callback) {
        this.callback = callback;
    }

    /**
     * On link-in, names longer than five characters are shown as their first five characters plus
     * "...", while the stored fields stay unchanged. setTeacherName has already shortened
     * teacherName, so "Alexander" is stored as "Alexa..." and shown the same way here. On
     * link-out, the teacher text is reset to the stored name, but the student text keeps whatever
     * it last showed.
     */
    public void setStudentLinkStatus(boolean isLinkIn) {
        if (isLinkIn) {
            studentLayout.setVisibility(VISIBLE);
            // 学生开始连麦，开启学生动效
            studentAnimation.setAnimation("images/ico_living.json");
            studentAnimation.playAnimation();
            if (teacherName.length() > 5) {
                teacherNameText.setText(teacherName.substring(0, 5) + "...");
            }
            if (studentName.length() >  5) {
                studentNameText.setText(studentName.substring(0, 5) + "...");
            }
        } else {
            studentLayout.setVisibility(GONE);
            // 学生取消连麦
            teacherNameText.setText(teacherName);
            studentAnimation.cancelAnimation();
        }
    }
    //设置学生画面
    public void setStudentVideo(boolean isShow) {
        // The student animation runs only while the student video is hidden.
        if (isShow) {
            floatStudentVideoView.setVisibility(VISIBLE);
            studentAnimation.cancelAnimation();
        } else {
            floatStudentVideoView.setVisibility(GONE);
            studentAnimation.playAnimation();
        }
    }

    /**
     * Glide is bound to this view here, while setStudentInfo binds to the stored context.
     */
    public void setTeacherAvatar(String avatarUrl) {
        this.teacherAvatarUrl = avatarUrl;
        Glide.with(this).load(this.teacherAvatarUrl).into(teacherAvatar);
    }


    /**
     * Stores the shortened name, so a name over five characters is kept as its first five
     * characters plus "...". A null name throws on length().
     */
    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
        if (this.teacherName.length() > 5) {
            this.teacherName = this.teacherName.substring(0, 5) + "...";
        }
        teacherNameText.setText(this.teacherName);
    }

    /**
     * Showing video hides the mask and stops the teacher animation. Hiding it falls back to
     * showLiving, which hides the mask and replays the animation. The flag is kept for
     * updateLiveState.
     */
    public void setVideo(boolean isShow) {
        Log.d("LiveControllerFloat", "直播调试====切换小窗口==setVideo=" + isShow);
        this.videoShown = isShow;
        if (this.videoShown) {
            maskLayout.setVisibility(GONE);
            teacherAnimation.cancelAnimation();
            floatVideoView.setVisibility(VISIBLE);
        } else {
            floatVideoView.setVisibility(GONE);
            showLiving();
        }
    }
}
