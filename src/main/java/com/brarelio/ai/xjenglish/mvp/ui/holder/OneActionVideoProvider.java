/*
 * Binds home-feed rows of view type 5 that show a one-action item as a title, an abstract and an
 * inline video, inflated from item_home_content_oneaction. bindOneAction first stops any video
 * still playing in the recycled player and fills both texts. It then configures the GSY player
 * with a Glide-loaded thumbnail and the video URL, and sets a click listener that opens
 * OneActionDetailActivity. The constructor's Activity serves for thumbnail creation, image loading
 * and the launch. The provider's own click hooks do nothing, so taps are handled only by that
 * listener.
 */
package com.brarelio.ai.xjenglish.mvp.ui.holder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.annotation.ItemProviderTag;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.utils.DensityUtils;
import com.brarelio.ai.xjenglish.mvp.model.entity.HomeContentBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.HomeOneActionBean;
import com.brarelio.ai.xjenglish.mvp.ui.activity.oneaction.OneActionDetailActivity;
import com.brarelio.ai.xjenglish.mvp.ui.view.MyGSYVideoPlayer;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

@ItemProviderTag(
        viewType = 5,
        layout = R.layout.item_home_content_oneaction)
public class OneActionVideoProvider extends BaseItemProvider<HomeContentBean<HomeOneActionBean>> {
    /**
     * Holds the constructor's Activity; because it is an Activity, startActivity works without a
     * new-task flag.
     */
    Context context;

    public OneActionVideoProvider(Activity context) {
        this.context = context;
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, HomeContentBean<HomeOneActionBean> homeContentBean, int i) {
        bindOneAction(baseViewHolder, homeContentBean, i);
    }

    @Override
    public void onClick(BaseViewHolder helper, HomeContentBean<HomeOneActionBean> data, int position) {
        handleClick(helper, data, position);
    }

    @Override
    public boolean onLongClick(BaseViewHolder helper, HomeContentBean<HomeOneActionBean> data, int position) {
        return handleLongClick(helper, data, position);
    }

    public boolean handleLongClick(BaseViewHolder baseViewHolder, HomeContentBean oneActionBean, int i) {
        return false;
    }

    public void handleClick(BaseViewHolder baseViewHolder, HomeContentBean oneActionBean, int i) {

    }

    public void bindOneAction(BaseViewHolder baseViewHolder, final HomeContentBean<HomeOneActionBean> oneActionBean, int i) {
        MyGSYVideoPlayer videoPlayer = baseViewHolder.getView(R.id.vp_home_content_oneaction);
        // A recycled row may still own a playing video, and releasing all videos through the
        // global manager stops it before the player is rebuilt for this item.
        if (videoPlayer.isInPlayingState()) {
            GSYVideoManager.releaseAllVideos();
        }
        baseViewHolder.setText(R.id.tv_home_content_title, oneActionBean.getOneAction().getTitle());
        baseViewHolder.setText(R.id.tv_home_content_content, oneActionBean.getOneAction().getAbstractContent());

        //隐藏title
        videoPlayer.getTitleTextView().setVisibility(View.GONE);
        //设置返回键
        videoPlayer.getBackButton().setVisibility(View.GONE);
        //设置全屏按键功能
        videoPlayer.getFullscreenButton().setVisibility(View.GONE);
        // A fresh ImageView is made on each bind and given to the builder as the cover shown
        // before playback starts.
        ImageView videoImg = new ImageView(context);
        loadThumbnail(videoImg, oneActionBean.getOneAction().getImageUrl());
        GSYVideoOptionBuilder builder = new GSYVideoOptionBuilder();
        // Concatenating with an empty string turns the URL value into a String for setUrl, and
        // setCacheWithPlay(true) lets the player cache the stream while it plays. The callback
        // overrides only call super, so they add no behaviour.
        builder.setThumbImageView(videoImg).setUrl("" + oneActionBean.getOneAction().getVideoUrl())
                .setCacheWithPlay(true)
                .setVideoAllCallBack(new GSYSampleCallBack() {
                    @Override
                    public void onPrepared(String url, Object... objects) {
                        super.onPrepared(url, objects);
                    }

                    @Override
                    public void onEnterFullscreen(String url, Object... objects) {
                        super.onEnterFullscreen(url, objects);
                    }

                    @Override
                    public void onQuitFullscreen(String url, Object... objects) {
                        super.onQuitFullscreen(url, objects);
                    }
                }).build(videoPlayer);


        // The tap is caught on rl_home_content_oneaction rather than through the provider's
        // onClick. The id is passed as a String extra under one_action_id, so the detail screen
        // has to read it as a String.
        baseViewHolder.getView(R.id.rl_home_content_oneaction).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                context.startActivity(new Intent(context, OneActionDetailActivity.class).putExtra("one_action_id",
                        "" + oneActionBean.getOneAction().getId()));
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    //缩略图
    private void loadThumbnail(ImageView imageView, String source) {
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // When isValidContext reports false, the load is skipped and the thumbnail stays empty.
        // RequestOptions.frame takes microseconds, so 3000000 picks the frame at 3 seconds,
        // center-cropped.
        if (DensityUtils.isValidContext(context)) {
            Glide.with(context)
                    .load(source)
                    .apply(new RequestOptions().frame(3000000).centerCrop())
                    .into(imageView);
        } else
            return;
    }
}
