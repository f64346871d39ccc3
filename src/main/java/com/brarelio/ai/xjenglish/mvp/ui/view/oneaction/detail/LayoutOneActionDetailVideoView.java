/*
 * Plays the video of a OneActionInfo in an embedded GSY player; createView builds it for the video
 * type. setView sizes the player to 16:9 of the available width and uses the file URL both as the
 * stream and as the source of the thumbnail. It takes the title from the item's text, applies the
 * option builder and sends the fullscreen button through a check in DensityUtils. release calls
 * the static GSYVideoManager.releaseAllVideos, and onBackPressed keeps the base default of false.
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
import com.bumptech.glide.request.RequestOptions;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.utils.DensityUtils;
import com.brarelio.ai.xjenglish.mvp.model.entity.OneActionInfo;
import com.brarelio.ai.xjenglish.mvp.ui.view.MyGSYVideoPlayer;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class LayoutOneActionDetailVideoView extends LayoutOneActionDetailMixedView {

    GSYVideoOptionBuilder playerBuilder;
    MyGSYVideoPlayer videoPlayer;

    public LayoutOneActionDetailVideoView(Context context) {
        this(context, null);
    }

    public LayoutOneActionDetailVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LayoutOneActionDetailVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateView(context);
    }

    public static LayoutOneActionDetailVideoView create(Context context) {
        return new LayoutOneActionDetailVideoView(context);
    }

    public static int getResourceID()
    {
        return R.layout.item_one_action_detail_video;
    }

    @Override
    public void release() {
        GSYVideoManager.releaseAllVideos();
    }

    public void inflateView(Context context) {
        LayoutInflater.from(context).inflate(getResourceID(), this, true);

        // Built once here and bound to the player by build at the end of setView.
        playerBuilder = new GSYVideoOptionBuilder();

    }


    @Override
    public void setView(OneActionInfo info) {
        // setView is the only place videoPlayer is assigned, using the layout attached in the
        // constructor.
        videoPlayer = (MyGSYVideoPlayer) findViewById(R.id.content_video);



        ViewGroup.LayoutParams lp = videoPlayer.getLayoutParams();
        int screenWidth = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay()
                .getWidth() - (int) getContext().getResources().getDimension(R.dimen.detail_list_margin_15) * 2;
        // With 990 px of width, 990 * 1080 / 1920 truncates to 556 px, keeping a 16:9 box.
        lp.height = screenWidth * 1080 / 1920;
        videoPlayer.setLayoutParams(lp);

        // A null file URL becomes an empty string; the thumbnail load and setUrl below both read
        // it.
        if(info.getFileUrl()==null){
            info.setFileUrl("");
        }

        ImageView imageView = new ImageView(getContext());
        // Loads into a new, unattached ImageView; fitCenter keeps the whole image visible inside
        // the thumbnail.
        Glide.with(imageView)
                .load(info.getFileUrl())
                .apply(
                        new RequestOptions()
                                .placeholder(R.mipmap.placeholder_16v9)
                                .fitCenter()
                )
                .into(imageView);


        // These are the same options as the bean-based video view, except that the URL comes from
        // the file URL and the title from the item's text.
        playerBuilder
                .setIsTouchWiget(false)
                .setThumbImageView(imageView)
                .setUrl(info.getFileUrl())
                .setVideoTitle(info.getText())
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

                        // Expects the first callback extra to be a String and puts it in the title
                        // of the player now showing.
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

        // The inline player hides its title and back button.
        videoPlayer.getTitleTextView().setVisibility(View.GONE);
        videoPlayer.getBackButton().setVisibility(View.GONE);
        videoPlayer.getFullscreenButton().setOnClickListener(this::onFullscreenClick);
    }

    @SensorsDataInstrumented
    private void onFullscreenClick(View view) {
        enterFullscreen(videoPlayer);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    // 手动全屏
    private void enterFullscreen(StandardGSYVideoPlayer videoPlayer) {
        // Fullscreen is entered only when DensityUtils allows it; otherwise the tap does nothing.
        if (DensityUtils.isFullscreenAllowed(getContext())) {
            videoPlayer.startWindowFullscreen(getContext(), false, true);

        }

    }
}
