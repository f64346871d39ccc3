/*
 * Player callback that, after the default handling, puts a title on the fullscreen player when
 * fullscreen starts; prepared and quit-fullscreen events only delegate to the base class.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.aiispace

import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.mvp.ui.view.MyGSYVideoPlayer
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack

/**
 * GSYVideoPlayer全屏回调
 * 进入全屏时设置标题
 * @param activity Activity引用
 */
class VideoFullscreenListener(private val activity: IFunDetailActivity2) : GSYSampleCallBack() {
    override fun onEnterFullscreen(url: String?, vararg extras: Any?) {
        super.onEnterFullscreen(url, *extras)
        val videoPlayer: MyGSYVideoPlayer = activity.findViewById<MyGSYVideoPlayer>(R.id.videoPlayer)
        // The title comes from the first extra cast to String, so a call with no extras or a
        // non-String first extra throws here.
        videoPlayer.getCurrentPlayer().titleTextView.setText(extras[0] as String)
    }

    override fun onPrepared(url: String?, vararg extras: Any?) {
        super.onPrepared(url, *extras)
    }
    
    override fun onQuitFullscreen(url: String?, vararg extras: Any?) {
        super.onQuitFullscreen(url, *extras)
    }
    
}
