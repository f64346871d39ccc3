/*
 * Builds the video one-action row. It binds text and avatar like the multimedia row, sizes the
 * player container to 16:9 of the screen width, and configures the embedded GSY player through a
 * builder made during inflation. A tap on the player opens the detail screen. The fullscreen
 * button first stores exitFullscreenIfNeeded in the holder from setBackDetermineListener, so a
 * later back press can leave fullscreen and report whether it did.
 */
package com.brarelio.ai.xjenglish.mvp.ui.view.oneaction;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.utils.DensityUtils;
import com.brarelio.ai.xjenglish.mvp.model.entity.OneActionBean;
import com.brarelio.ai.xjenglish.mvp.state.BooleanCallbackHolder;
import com.brarelio.ai.xjenglish.mvp.ui.holder.OneActionBaseViewHolder;
import com.brarelio.ai.xjenglish.mvp.ui.holder.OneActionVideoViewHolder;
import com.brarelio.ai.xjenglish.mvp.ui.view.MyGSYVideoPlayer;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class LayoutOneActionViewVideo extends LayoutOneActionView {
    TextView titleView;
    TextView authorView;
    TextView abstractView;
    ImageView coverView;
    MyGSYVideoPlayer videoPlayer;
    ViewGroup playerContainer;
    /**
     * This builder is created once in inflateLayout and reused, so each setView call reapplies
     * every option before calling build.
     */
    GSYVideoOptionBuilder playerBuilder;


    /**
     * The host supplies this holder, and enterFullscreen stores the exit callback in it. It stays
     * null until setBackDetermineListener is called.
     */
    BooleanCallbackHolder backDetermineListener;

    private boolean pendingInit = false;

    public LayoutOneActionViewVideo(Context context) {
        this(context, null);
    }

    public LayoutOneActionViewVideo(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LayoutOneActionViewVideo(Context context, AttributeSet attrs,
                                    int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout(context);
    }

    /**
     * Returns true only when the player was in fullscreen and has just been told to leave it. It
     * returns false when no player is bound yet or the player is inline, so the back press is left
     * to the caller.
     */
    private Boolean exitFullscreenIfNeeded() {
        Boolean result = false;
        if (videoPlayer != null) {
            if (videoPlayer.isIfCurrentIsFullscreen()) {
                videoPlayer.onBackFullscreen();
                result = true;
            }
        }
        return result;
    }

    /**
     * The analytics call runs after fullscreen has started and records the click on the button
     * view.
     */
    @SensorsDataInstrumented
    private void onFullscreenClick(View view) {
        enterFullscreen(videoPlayer);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Despite its name, this sends no like request: a tap on the player lands here and opens the
     * detail screen.
     */
    private void toggleLike(OneActionBean bean, View view) {
        openDetail(bean);
    }

    /**
     * The back callback is stored before the player goes fullscreen, so a back press while in
     * fullscreen is routed to exitFullscreenIfNeeded.
     */
    private void enterFullscreen(StandardGSYVideoPlayer player) {
        //设置返回按键功能
        backDetermineListener.setCallback(this::exitFullscreenIfNeeded);
        player.startWindowFullscreen(getContext(),
                false, true
        );

    }


    public static LayoutOneActionViewVideo newInstance(Context context) {
        return new LayoutOneActionViewVideo(context);
    }


    public static int getResourceID() {
        return R.layout.item_one_action_video;
    }


    @Override
    void inflateLayout(Context context) {
        LayoutInflater.from(context).inflate(getResourceID(), this, true);
        // SetView relies on this builder being non-null, and it lives as long as the view.
        playerBuilder = new GSYVideoOptionBuilder();
    }






    public BooleanCallbackHolder getBackDetermineListener() {
        return backDetermineListener;
    }

    @Override
    public OneActionBaseViewHolder getViewHolder() {
        return new OneActionVideoViewHolder(this);
    }

    /**
     * This must run before the fullscreen button is tapped, because enterFullscreen calls
     * setCallback on this holder.
     */
    public void setBackDetermineListener(BooleanCallbackHolder backDetermineListener) {

        this.backDetermineListener = backDetermineListener;
    }

    @Override
    public void setView(OneActionBean bean) {
        super.setView(bean);

        titleView = (TextView) findViewById(com.jess.arms.R.id.title);
        titleView.setText(bean.getTitle());
        authorView = (TextView) findViewById(R.id.author);
        authorView.setText(bean.getAuthor());
        abstractView = (TextView) findViewById(R.id.abstractContent);
        abstractView.setText(bean.getAbstractContent());
        coverView = (ImageView) findViewById(R.id.iv_head_img);
        Glide.with(coverView)
                .load(bean.getProfilePicUrl())
                .apply(new RequestOptions()
                        .placeholder(R.mipmap.ico_my)
                        .centerCrop()
                )
                .into(coverView);
        videoPlayer = (MyGSYVideoPlayer) findViewById(R.id.iv_video);
        playerContainer = (ViewGroup) findViewById(R.id.oneaction_detail_player_container);
//按屏幕宽度（减去两侧边距）以16：9比例设置播放区域高度
        ViewGroup.LayoutParams layoutParams = playerContainer.getLayoutParams();
        // For example, on a screen 1080 px wide where 5 dp is 15 px, the height is (1080 − 30) ×
        // 1080 / 1920 = 590 px, with integer division dropping the fraction.
        layoutParams.height = (((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth() - 2 * DensityUtils.dp2px(getContext(), 5f)) * 1080 / 1920;
        playerContainer.setLayoutParams(layoutParams);
        // A tap on the inline player opens the detail screen rather than toggling playback.
        videoPlayer.setOnClickListener((view) -> toggleLike(bean, view));
        // A missing URL is replaced with an empty string on the bean itself before it reaches
        // setUrl.
        if (bean.getVideoUrl() == null) bean.setVideoUrl("");
        // Each bind creates a new thumbnail view and hands it to the builder, and the thumbnail
        // cross-fades in once the image loads.
        ImageView thumbnail = new ImageView(getContext());
        Glide.with(thumbnail)
                .load(bean.getImageUrl())
                .apply(new RequestOptions()
                        .placeholder(R.mipmap.placeholder_16v9)
                        .centerCrop()
                )
                .transition(new DrawableTransitionOptions().crossFade())
                .into(thumbnail);
        // Touch gestures are off and the player is tagged with the action id. Playback caches
        // while playing, fullscreen is locked landscape without auto-rotate, and the status bar is
        // hidden in fullscreen.
        playerBuilder.setIsTouchWiget(false)
                .setThumbImageView(thumbnail)
                .setUrl(bean.getVideoUrl())
                .setVideoTitle(bean.getTitle())
                .setCacheWithPlay(true)
                .setRotateViewAuto(false)
                .setLockLand(true)
                .setPlayTag(String.valueOf(bean.getOneActionId()))
                .setFullHideStatusBar(true)
                .setShowFullAnimation(true)
                .setNeedLockFull(true)
                .setVideoAllCallBack(new GSYSampleCallBack() {
                    @Override
                    public void onEnterFullscreen(String url, Object... objects) {
                        super.onEnterFullscreen(url, objects);
                        // Entering fullscreen unmutes the shared manager and shows the first extra
                        // argument, cast to String, as the fullscreen player's title.
                        GSYVideoManager.instance().setNeedMute(false);
                        videoPlayer.getCurrentPlayer().getTitleTextView().setText((String) objects[0]);
                    }

                    @Override
                    public void onPrepared(String url, Object... objects) {
                        super.onPrepared(url, objects);
                        videoPlayer.isIfCurrentIsFullscreen();

                    }

                    @Override
                    public void onQuitFullscreen(String url, Object... objects) {
                        super.onQuitFullscreen(url, objects);
                    }
                })
                .build(videoPlayer);

        // The inline title is hidden, so the title appears only through onEnterFullscreen.
        videoPlayer.getTitleTextView().setVisibility(View.GONE);
//隐藏左上角小标
        videoPlayer.getBackButton().setVisibility(View.GONE);


//设置全屏按键功能
        videoPlayer.getFullscreenButton().setOnClickListener((view) -> onFullscreenClick(view));


    }


}
