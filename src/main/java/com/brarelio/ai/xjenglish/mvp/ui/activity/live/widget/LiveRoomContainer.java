/*
 * Floating RelativeLayout that holds the teacher's and the student's video views, plus names,
 * avatars and a Lottie animation that plays while a video is marked unavailable. A
 * GestureDetector, fed from the touch listener, lets the user drag the container within the cached
 * screen bounds while movable is set. It also turns single taps into calls on the listener stored
 * by setOnClickListener. updateLayout resizes avatars and name text from the online flags and the
 * studentLinked flag set by setStudentLink. Full-screen params are built by reflection once the
 * view has its parent's params, and setPlayMude applies them.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.live.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.utils.DensityUtils;
import com.tencent.rtmp.ui.TXCloudVideoView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.reflect.Constructor;

public class LiveRoomContainer extends RelativeLayout {
    /**
     * Gate for dragging; set through setmMoveable and checked at the start of each scroll event.
     */
    private boolean movable;
    private GestureDetector gestureDetector;
    /**
     * Both are filled by the runnable posted in init, so they stay null until the view is attached
     * and that runnable has run.
     */
    private ViewGroup.LayoutParams originalParams;
    private ViewGroup.LayoutParams fullParams;
    private View.OnClickListener clickListener;
    /**
     * Display size in pixels, used as the drag limits and by adjustPosition.
     */
    private int screenWidth;
    private int screenHeight;

    private TXCloudVideoView cloudVideoView;
    private Context context;
    private TXCloudVideoView studentVideoView;
    private TextView teacherNameView, studentNameView;
    private CircleImageView teacherAvatar, studentAvatar;
    private LottieAnimationView teacherAnimation, studentAnimation;
    private RelativeLayout studentLayout;
    private ImageView changeImage;
    private String teacherName = "";
    private String studentName = "";
    /**
     * studentLinked is set only by setStudentLink and decides whether updateLayout shortens the
     * names.
     */
    private boolean teacherOnline, studentOnline, studentLinked;

    public LiveRoomContainer(Context context) {
        this(context, null);
    }

    public LiveRoomContainer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        bindViews(context);

        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {

            //用户按下屏幕时触发
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down keeps the following move and up events coming, because
                // the touch listener returns the detector's result.
                return true;
            }


            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Only RelativeLayout.LayoutParams carry the margins used for positioning; with
                // any other params type the scroll is still consumed but nothing moves.
                if (!movable) return false;
                //获取当前布局参数
                if (LiveRoomContainer.this.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) LiveRoomContainer.this.getLayoutParams();
                    //手指偏移量
                    float xMovement = e2.getX() - e1.getX();
                    // The offset is measured from the down event e1, not taken from the distance
                    // arguments, and is added to the current margin.
                    float yMovement = e2.getY() - e1.getY();

                    //当前布局距离左边间距+偏移量
                    float sumX = params.leftMargin + xMovement;
                    //可移动处理
                    if (sumX <= 0) {
                        //左侧到头
                        params.leftMargin = 0;
                    } else if (sumX >= screenWidth - params.width) {
                        //右侧到头
                        params.leftMargin = screenWidth - params.width;
                    } else {
                        // Example with a 1080 px wide screen and a 300 px wide container:
                        // leftMargin 700 plus a 120 px offset gives 820, past the 780 limit, so
                        // the margin is clamped to 780 and the right edge stays on screen.
                        params.leftMargin = (int) sumX;
                    }

                    //当前距离顶部距离+偏移量
                    float sumY = params.topMargin + yMovement;
                    // The vertical margin is clamped the same way, between 0 and screenHeight
                    // minus the container height.
                    if (sumY <= 0) {
                        //顶部距离
                        params.topMargin = 0;
                    } else if (sumY >= screenHeight - params.height) {
                        params.topMargin = screenHeight - params.height;
                    } else {
                        params.topMargin = (int) sumY;
                    }
                    // Setting the params again is what makes the parent lay the container out at
                    // its new position.
                    LiveRoomContainer.this.setLayoutParams(params);
                }
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (clickListener != null) {
                    // Taps reach the stored listener only through this callback, since
                    // setOnClickListener never registers it with the view itself.
                    clickListener.onClick(LiveRoomContainer.this);
                }
                return true;
            }
        });
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return gestureDetector.onTouchEvent(motionEvent);
            }
        });

        // Posted because layout params are only assigned once the view is added to a parent, which
        // has not happened during construction.
        post(new Runnable() {
            @Override
            public void run() {
                originalParams = LiveRoomContainer.this.getLayoutParams();
                try {
                    // Builds a new instance of whatever params class the parent supplied, through
                    // its (int, int) constructor, sized MATCH_PARENT both ways; if that
                    // constructor is missing or throws, the exception is printed and fullParams
                    // stays null.
                    Class<? extends ViewGroup.LayoutParams> classs = LiveRoomContainer.this.getLayoutParams().getClass();
                    Constructor<? extends ViewGroup.LayoutParams> constructor = classs.getDeclaredConstructor(Integer.TYPE, Integer.TYPE);
                    fullParams = constructor.newInstance(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void bindViews(Context context) {
        this.context = context;
        // Display size is cached once here; refreshScreenSize reads it again later.
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        // Inflates the layout into this container, so the findViewById calls below search its new
        // children.
        LayoutInflater.from(context).inflate(R.layout.live_room_txcloudview, this);
        //老师视频布局
        cloudVideoView = findViewById(R.id.room_cloud_video);
        cloudVideoView.setBackgroundColor(Color.BLACK);
        studentVideoView = findViewById(R.id.room_studen_video);
        studentVideoView.setBackgroundColor(Color.BLACK);
        //老师昵称
        teacherNameView = findViewById(R.id.tv_teacher_name);
        studentNameView = findViewById(R.id.tv_student_name);
        //老师头像
        teacherAvatar = findViewById(R.id.iv_teacher_avatar);
        studentAvatar = findViewById(R.id.iv_student_avatar);
        //老师动画
        teacherAnimation = findViewById(R.id.lav_animation_teacher);
        studentAnimation = findViewById(R.id.lav_animation_student);
        //学生布局
        studentLayout = findViewById(R.id.layout_student);
        //切换按钮
        changeImage = findViewById(R.id.image_change);
    }

    public void refreshScreenSize() {
        // The read is posted, so the new size only becomes visible once the runnable has run on
        // the message loop.
        post(new Runnable() {
            @Override
            public void run() {
                screenWidth = getResources().getDisplayMetrics().widthPixels;
                screenHeight = getResources().getDisplayMetrics().heightPixels;
            }
        });
    }

    public void setStudentInfo(String name, String url) {
        studentName = name;
        studentNameView.setText(studentName);
        // Glide loads the avatar asynchronously and ties the request to this view.
        Glide.with(this).load(url).into(studentAvatar);
    }

    public void setChangeImageVisible(boolean b) {
        changeImage.setVisibility(b ? VISIBLE : GONE);
    }

    public void updateLayout(boolean isTeacherOnline, boolean isStudentOnline) {
        teacherOnline = isTeacherOnline;
        studentOnline = isStudentOnline;
        // Four cases: both online, or only the student online, give 30 dp avatars and 9 sp names;
        // only the teacher online gives 70 dp and 14 sp; neither online gives 100 dp and 14 sp.
        // Avatar params are edited in place.
        if (teacherOnline) {
            if (studentOnline) {
                //老师在线学生在线
                ViewGroup.LayoutParams teacherParams = teacherAvatar.getLayoutParams();
                teacherParams.width = DensityUtils.dp2px(context, 30);
                teacherParams.height = DensityUtils.dp2px(context, 30);
                ViewGroup.LayoutParams studentParams = studentAvatar.getLayoutParams();
                studentParams.width = DensityUtils.dp2px(context, 30);
                studentParams.height = DensityUtils.dp2px(context, 30);
                // With the student linked, names over 5 characters are cut to their first 5 plus
                // "...", e.g. a 7-character name shows 5 characters and the dots; names of 5 or
                // fewer keep whatever text the view already shows.
                if (studentLinked) {
                    teacherNameView.setTextSize(9);
                    studentNameView.setTextSize(9);
                    if (teacherName.length() > 5) {
                        teacherNameView.setText(teacherName.substring(0, 5) + "...");
                    }
                    if (studentName.length() > 5) {
                        studentNameView.setText(studentName.substring(0, 5) + "...");
                    }
                } else {
                    teacherNameView.setTextSize(9);
                    studentNameView.setTextSize(9);
                    // Unlinked, the full names are set again, undoing any shortening from an
                    // earlier linked call.
                    teacherNameView.setText(teacherName);
                    studentNameView.setText(studentName);
                }
            } else {
                //老师在线学生掉线
                ViewGroup.LayoutParams teacherParams = teacherAvatar.getLayoutParams();
                teacherParams.width = DensityUtils.dp2px(context, 70);
                teacherParams.height = DensityUtils.dp2px(context, 70);
                ViewGroup.LayoutParams studentParams = studentAvatar.getLayoutParams();
                studentParams.width = DensityUtils.dp2px(context, 70);
                studentParams.height = DensityUtils.dp2px(context, 70);
                teacherNameView.setTextSize(14);
                studentNameView.setTextSize(14);
                teacherNameView.setText(teacherName);
                studentNameView.setText(studentName);
            }
        } else {
            if (studentOnline) {
                //老师掉线学生在线
                ViewGroup.LayoutParams teacherParams = teacherAvatar.getLayoutParams();
                teacherParams.width = DensityUtils.dp2px(context, 30);
                teacherParams.height = DensityUtils.dp2px(context, 30);
                ViewGroup.LayoutParams studentParams = studentAvatar.getLayoutParams();
                studentParams.width = DensityUtils.dp2px(context, 30);
                studentParams.height = DensityUtils.dp2px(context, 30);
                // Same text handling as the teacher-online branch above.
                if (studentLinked) {
                    teacherNameView.setTextSize(9);
                    studentNameView.setTextSize(9);
                    if (teacherName.length() > 5) {
                        teacherNameView.setText(teacherName.substring(0, 5) + "...");
                    }
                    if (studentName.length() > 5) {
                        studentNameView.setText(studentName.substring(0, 5) + "...");
                    }
                } else {
                    teacherNameView.setTextSize(9);
                    studentNameView.setTextSize(9);
                    teacherNameView.setText(teacherName);
                    studentNameView.setText(studentName);
                }
            } else {
                //老师掉线学生掉线
                ViewGroup.LayoutParams teacherParams = teacherAvatar.getLayoutParams();
                teacherParams.width = DensityUtils.dp2px(context, 100);
                teacherParams.height = DensityUtils.dp2px(context, 100);
                ViewGroup.LayoutParams studentParams = studentAvatar.getLayoutParams();
                studentParams.width = DensityUtils.dp2px(context, 100);
                studentParams.height = DensityUtils.dp2px(context, 100);
                teacherNameView.setTextSize(14);
                studentNameView.setTextSize(14);
                teacherNameView.setText(teacherName);
                studentNameView.setText(studentName);
            }
        }
    }

    /**
     * 设置教师信息
     */
    public void setTeacherInfo(String name, String url) {
        // Only stores and shows the full name; the linked-state shortening applies only when
        // updateLayout is called again.
        teacherName = name;
        teacherNameView.setText(teacherName);
        Glide.with(this).load(url).into(teacherAvatar);
    }

    /**
     * 调整位置
     */
    public void adjustPosition(boolean isMiniPlayer) {
        post(new Runnable() {
            @Override
            public void run() {
                // The right edge is pinned to the screen edge, and the top sits 300 px (mini) or
                // 800 px (large) above the bottom; e.g. a 1920 px tall screen and a 400 px tall
                // container give topMargin 1220 or 720.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
                if (isMiniPlayer) {
                    //小窗
                    params.leftMargin = screenWidth - params.width;
                    params.topMargin = screenHeight - params.height - 300;
                } else {
                    //大窗
                    params.leftMargin = screenWidth - params.width;
                    params.topMargin = screenHeight - params.height - 800;
                }
                setLayoutParams(params);
            }
        });
    }

    /**
     * 获取教师视频布局
     */
    public TXCloudVideoView getCloudVideoView() {
        return cloudVideoView;
    }


    public TXCloudVideoView getStudentVideoView() {
        return studentVideoView;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener listener) {
        // Replaces the normal click registration: the listener is only kept here and invoked from
        // onSingleTapUp.
        clickListener = listener;
    }

    public void setPlayMude(boolean isFullMode) {
        // Passing false changes nothing.
        if (isFullMode) {
            setLayoutParams(fullParams);
        }
    }

    public void setStudentAvable(boolean isAvable) {
        // When available, the video is shown and the fallback animation stopped; otherwise the
        // video is hidden and the Lottie file is loaded from the asset path and played.
        if (isAvable) {
            studentVideoView.setVisibility(VISIBLE);
            studentAnimation.cancelAnimation();
        } else {
            studentVideoView.setVisibility(GONE);
            studentAnimation.setAnimation("images/ico_blue_living.json");
            studentAnimation.playAnimation();
        }
    }

    public void setStudentLink(boolean islink) {
        // The flag only affects later updateLayout calls; this method itself resizes nothing.
        studentLinked = islink;
        if (islink) {
            studentLayout.setVisibility(VISIBLE);
            studentAnimation.setAnimation("images/ico_blue_living.json");
            studentAnimation.playAnimation();
        } else {
            studentLayout.setVisibility(GONE);
            studentAnimation.cancelAnimation();
        }
    }

    /**
     * 设置老师视频是否有效
     */
    public void setTeacherAvailable(boolean isAvable) {
        // Mirrors setStudentAvable for the teacher's video view and animation.
        if (isAvable) {
            cloudVideoView.setVisibility(VISIBLE);
            teacherAnimation.cancelAnimation();
        } else {
            cloudVideoView.setVisibility(GONE);
            teacherAnimation.setAnimation("images/ico_blue_living.json");
            teacherAnimation.playAnimation();
        }
    }

    public void setmMoveable(boolean moveable) {
        // Takes effect on the next scroll event, so a drag in progress stops moving once this is
        // set to false.
        movable = moveable;
    }

}
