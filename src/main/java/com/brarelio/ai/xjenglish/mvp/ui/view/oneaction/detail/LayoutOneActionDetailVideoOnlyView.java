/*
 * Plays one video described by a OneActionBean inside an embedded GSY player. Because it takes a
 * bean rather than a OneActionInfo, it extends the base detail view directly and createView never
 * builds it. setView sizes the player to 16:9 of the available width, loads a thumbnail with Glide
 * and applies the option builder to the player. It also hides the inline title and back button and
 * routes the fullscreen button through a check in DensityUtils. onBackPressed reads the player
 * found in setView, so setView has to run first.
 */
package com.brarelio.ai.xjenglish.mvp.ui.view.oneaction.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.utils.DensityUtils;
import com.brarelio.ai.xjenglish.mvp.model.entity.OneActionBean;
import com.brarelio.ai.xjenglish.mvp.ui.view.MyGSYVideoPlayer;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class LayoutOneActionDetailVideoOnlyView extends LayoutOneActionDetailView {

    /**
     * Created in inflateView and applied to the player at the end of setView with build.
     */
    GSYVideoOptionBuilder playerBuilder;
    MyGSYVideoPlayer videoPlayer;

    public LayoutOneActionDetailVideoOnlyView(Context context) {
        this(context, null);
    }

    public LayoutOneActionDetailVideoOnlyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LayoutOneActionDetailVideoOnlyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflateView(context);

    }

    public static LayoutOneActionDetailVideoOnlyView create(Context context) {
        return new LayoutOneActionDetailVideoOnlyView(context);
    }

    public static int getResourceID()
    {
        return R.layout.item_one_action_detail_video;
    }

    @Override
    public void release() {
        // The static manager call is not tied to this instance's player.
        GSYVideoManager.releaseAllVideos();
    }

    public void inflateView(Context context) {
        LayoutInflater.from(context).inflate(getResourceID(), this, true);

        playerBuilder = new GSYVideoOptionBuilder();

    }

    @Override
    public boolean onBackPressed() {
        // In fullscreen the back press only leaves fullscreen and is reported as handled;
        // otherwise false leaves it to the caller.
        if (videoPlayer.isIfCurrentIsFullscreen()) {
            videoPlayer.onBackFullscreen();
            return true;
        }
        return false;
    }

    public void setView(OneActionBean info) {
        videoPlayer = (MyGSYVideoPlayer) findViewById(R.id.content_video);

        ViewGroup.LayoutParams lp = videoPlayer.getLayoutParams();
        int screenWidth = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay()
                .getWidth() - (int) getContext().getResources().getDimension(R.dimen.detail_list_margin_15) * 2;
        // For a 1080 px display with 45 px margins the width is 990, and 990 * 1080 / 1920
        // truncates to 556.
        lp.height = screenWidth * 1080 / 1920;
        videoPlayer.setLayoutParams(lp);

        // A missing video URL becomes an empty string before it reaches setUrl.
        if(info.getVideoUrl()==null){
            info.setVideoUrl("");
        }


        // The thumbnail view is built here, not taken from the layout; Glide fills it from the
        // image URL with a cross-fade, and the builder hands it to the player.
        ImageView imageView = new ImageView(getContext());
        Glide.with(getContext())
                .load(info.getImageUrl())
                .apply(
                        new RequestOptions()
                                .placeholder(R.mipmap.placeholder_16v9)
                                .centerInside()
                )
                .transition(new DrawableTransitionOptions().crossFade())
                .into(imageView);


        // Touch gestures are off, the stream is cached while it plays, the screen does not follow
        // device rotation, and the play tag is the action id as a string.
        playerBuilder
                .setIsTouchWiget(false)
                .setThumbImageView(imageView)
                .setUrl(info.getVideoUrl())
                .setVideoTitle(info.getVideoName())
                .setCacheWithPlay(true)
                .setRotateViewAuto(false)
                .setLockLand(true)
                .setPlayTag(String.valueOf(info.getOneActionId()))
                .setFullHideStatusBar(true)
                .setShowFullAnimation(true)
                .setNeedLockFull(true)
                .setVideoAllCallBack(new GSYSampleCallBack() {
                    @Override
                    public void onEnterFullscreen(String url, Object... objects) {
                        super.onEnterFullscreen(url, objects);

                        // Expects the first callback extra to be a String and writes it into the
                        // title of the current, fullscreen player.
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


                }).build(videoPlayer);

        videoPlayer.getTitleTextView().setVisibility(View.GONE);
        videoPlayer.getBackButton().setVisibility(View.GONE);
        // Replaces the player's own fullscreen handling with onFullscreenClick, which also reports
        // the click to analytics.
        videoPlayer.getFullscreenButton().setOnClickListener(this::onFullscreenClick);
    }

    @SensorsDataInstrumented
    private void onFullscreenClick(View view) {
        enterFullscreen(videoPlayer);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    // 手动全屏
    private void enterFullscreen(StandardGSYVideoPlayer videoPlayer) {
        // When DensityUtils disallows fullscreen, the tap does nothing.
        if (DensityUtils.isFullscreenAllowed(getContext())) {

            videoPlayer.startWindowFullscreen(getContext(), false, true);
        }

    }
}
