/*
 * Binds a video feed item for a OneActionBean and drives its inline GSY player, on top of the base
 * class's comment, tag and like binding. bindData configures the player through a reused
 * GSYVideoOptionBuilder with a thumbnail, URL, title and play tag, and wires three taps. Tapping
 * the player toggles play and pause by the isPlaying flag; the fullscreen button enters fullscreen
 * and registers exitFullscreen with the injected back-press holder; the item itself opens the
 * detail screen. startPlay releases every other GSY video before playing this one and reports
 * completion through onPlayFinished, an empty hook like onPrepared2. setBackPressHandler must be
 * called before the fullscreen button is used.
 */
package com.brarelio.ai.xjenglish.mvp.ui.holder;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.jess.arms.R;
import com.brarelio.ai.xjenglish.app.utils.DensityUtils;
import com.brarelio.ai.xjenglish.mvp.model.entity.OneActionBean;
import com.brarelio.ai.xjenglish.mvp.state.BooleanCallbackHolder;
import com.brarelio.ai.xjenglish.mvp.ui.activity.oneaction.OneActionDetailActivity;
import com.brarelio.ai.xjenglish.mvp.ui.view.MyGSYVideoPlayer;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class OneActionVideoViewHolder extends OneActionBaseViewHolder {
    TextView abstractView;
    TextView authorView;
    /**
     * Set from outside through setBackPressHandler; startFullscreen uses it without a null check.
     */
    BooleanCallbackHolder backPressHandler;
    ImageView avatarView;
    ViewGroup coverContainer;
    /**
     * Reflects only this holder's own calls: set by startPlay, cleared by pausePlay, stopPlay and
     * the two completion callbacks, and read by onVideoClick.
     */
    private boolean isPlaying = false;

    GSYVideoOptionBuilder optionBuilder;
    MyGSYVideoPlayer videoPlayer;
    TextView titleView;

    public OneActionVideoViewHolder(View itemView) {
        super(itemView);
        // One builder per holder, reused on every bind; each bind sets all its options again
        // before build.
        this.optionBuilder = new GSYVideoOptionBuilder();
    }

    /**
     * Switches the player to fullscreen, then reports the click through
     * SensorsDataAutoTrackHelper.
     */
    @SensorsDataInstrumented
    private void onFullscreenClick(View view) {
        startFullscreen(videoPlayer);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Opens OneActionDetailActivity with the bean's id under "one_action_id". It is separate from
     * the base class's private toggleLike, which still serves the like count.
     */
    private void toggleLike(OneActionBean bean, View view) {
        Context context = itemView.getContext();
        if (!DensityUtils.isContextValid(context))
            return;

        context.startActivity(
                new Intent(context, OneActionDetailActivity.class)
                        .putExtra("one_action_id", bean.getOneActionId()));
    }

    private void startFullscreen(StandardGSYVideoPlayer myVideoPlayer) {
        // The callback is registered before the context check, so it stays set even when
        // fullscreen is not entered.
        this.backPressHandler.setCallback(() -> this.exitFullscreen());
        if (!DensityUtils.isContextValid(itemView.getContext()))
            return;
        //直接横屏 boolean actionBar, boolean statusBar
        myVideoPlayer.startWindowFullscreen(itemView.getContext(), false, true);
    }

    @SensorsDataInstrumented
    private void onVideoClick(View view) {
        // Chooses by the flag: playing pauses, and anything else starts again through startPlay.
        if (this.isPlaying) {
            this.pausePlay();
        } else {
            this.startPlay();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Returns true only when the player was fullscreen and has been taken back inline. It returns
     * false when there is no player or it was not fullscreen.
     */
    private Boolean exitFullscreen() {
        boolean caught = false;
        if (this.videoPlayer != null) {
            if (this.videoPlayer.isIfCurrentIsFullscreen()) {
                this.videoPlayer.onBackFullscreen();
                caught = true;
            }
        }
        return caught;
    }

    public void startPlay() {
        // Releases every video held by GSYVideoManager first, so starting this item stops any
        // other one.
        GSYVideoManager.releaseAllVideos();
        this.isPlaying = true;
        // Both completion callbacks run onPlayFinished and then reset isPlaying; the other events
        // are ignored.
        videoPlayer.getGSYVideoManager().setListener(new GSYMediaPlayerListener() {
            @Override
            public void onAutoCompletion() {
                onPlayFinished();
                isPlaying = false;
            }

            @Override
            public void onBackFullscreen() {

            }

            @Override
            public void onBufferingUpdate(int percent) {

            }

            @Override
            public void onCompletion() {
                onPlayFinished();
                isPlaying = false;
            }

            @Override
            public void onError(int what, int extra) {

            }

            @Override
            public void onInfo(int what, int extra) {

            }

            @Override
            public void onPrepared() {
                onPrepared2();
            }

            @Override
            public void onSeekComplete() {

            }

            @Override
            public void onVideoPause() {

            }

            @Override
            public void onVideoResume() {

            }

            @Override
            public void onVideoSizeChanged() {

            }
        });
        videoPlayer.startAfterPrepared();
        // onPrepared2 also runs here, right after start and before the player reports prepared, so
        // together with the callback above it may run twice per start.
        onPrepared2();
    }

    public void setBackPressHandler(BooleanCallbackHolder backPressHandler) {
        this.backPressHandler = backPressHandler;
    }

    @Override
    public void bindData(OneActionBean bean, int position) {
        // Base binding first, then this holder's title, author, abstract, avatar and player.
        super.bindData(bean, position);

        this.titleView = itemView.findViewById(R.id.title);
        titleView.setText(bean.getTitle());

        this.authorView = itemView.findViewById(com.brarelio.ai.xjenglish.R.id.author);
        authorView.setText(bean.getAuthor());

        this.abstractView = itemView.findViewById(com.brarelio.ai.xjenglish.R.id.abstractContent);
        abstractView.setText(bean.getAbstractContent());

        this.avatarView = itemView.findViewById(com.brarelio.ai.xjenglish.R.id.iv_avatar);
        Glide.with(avatarView)
                .load(bean.getProfilePicUrl())
                .apply(
                        new RequestOptions().centerCrop().placeholder(com.brarelio.ai.xjenglish.R.mipmap.ico_my))
                .transition(new DrawableTransitionOptions().crossFade())
                .into(avatarView);

        // Found on every bind. startPlay, stopPlay and pausePlay use this field without a null
        // check, so they need bindData to have run.
        this.videoPlayer = itemView.findViewById(com.brarelio.ai.xjenglish.R.id.iv_video);

        this.coverContainer = itemView.findViewById(com.brarelio.ai.xjenglish.R.id.video_container);
        //设置播放view的高度
        ViewGroup.LayoutParams layoutParams = this.coverContainer.getLayoutParams();
        // The height comes from the position argument scaled by 1080/1920 with integer division:
        // position 1920 gives 1080, position 4 gives 2, and position 0 gives 0.
        layoutParams.height = (position * 1080) / 1920;
        coverContainer.setLayoutParams(layoutParams);

        videoPlayer.setOnClickListener((v) -> {
            this.onVideoClick(v);
        });

        // A null video URL is replaced with "" on the bean itself, so the builder below always
        // receives a string.
        if (bean.getVideoUrl() == null) {
            bean.setVideoUrl("");
        }

        // A new thumbnail ImageView is made on every bind, and Glide loads the bean's image into
        // it, showing the 16:9 placeholder meanwhile.
        ImageView imageView = new ImageView(itemView.getContext());
        Glide.with(imageView)
                .load(bean.getImageUrl())
                .apply(
                        new RequestOptions()
                                .placeholder(com.brarelio.ai.xjenglish.R.mipmap.placeholder_16v9)
                                .fitCenter()
                )
                .transition(new DrawableTransitionOptions().crossFade())
                .into(imageView);

        // Touch gestures on the player are off, landscape is locked in fullscreen, playback is
        // cached while playing, and the play tag is the action id. build applies all of this to
        // videoPlayer.
        optionBuilder
                .setIsTouchWiget(false)
                .setThumbImageView(imageView)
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
                        // Entering fullscreen turns muting off on the global manager. The title
                        // comes from objects[0], which must be a String or the cast throws.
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
        // The title and back button are hidden on the inline player.
        videoPlayer.getTitleTextView().setVisibility(View.GONE);

        videoPlayer.getBackButton().setVisibility(View.GONE);
        // Replaces the fullscreen button's handler with onFullscreenClick.
        videoPlayer.getFullscreenButton().setOnClickListener((v) -> {
            this.onFullscreenClick(v);
        });

        // Tapping the item outside the player opens the detail screen.
        View.OnClickListener listener = (v) -> this.toggleLike(bean, v);
        this.itemView.setOnClickListener(listener);
    }

    /**
     * Unlike pausePlay, this also fires onPlayFinished.
     */
    public void stopPlay() {
        this.isPlaying = false;
        this.videoPlayer.onVideoPause();
        this.onPlayFinished();
    }

    public void pausePlay() {
        this.isPlaying = false;
        this.videoPlayer.onVideoPause();
    }

    /**
     * Empty here; called on completion and from stopPlay. It is public and non-final, so a
     * subclass may override it.
     */
    public void onPlayFinished() {
    }

    /**
     * Empty here; called from startPlay and from the prepared callback.
     */
    public void onPrepared2() {
    }
}
