/*
 * GSYVideoPlayer callback for the detail screen: on entering fullscreen it sets the current
 * player's title from the callback's first extra argument; quit-fullscreen and prepared events
 * only run the base behaviour.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.aiispace

import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.mvp.ui.view.MyGSYVideoPlayer
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack

internal class VideoPlayerListener(val updater: IFunDetailActivity.VideoDetailUpdater) : GSYSampleCallBack() {

    override fun onEnterFullscreen(url: String?, vararg objects: Any?) {
        super.onEnterFullscreen(url, *objects)
        val standardPlayer = updater.activity.findViewById<MyGSYVideoPlayer>(R.id.videoPlayer)
        val titleView = standardPlayer.currentPlayer.titleTextView
        // The first extra argument must be a String, or the cast throws.
        titleView.text = objects[0] as String
    }

    override fun onQuitFullscreen(url: String?, vararg objects: Any?) {
        super.onQuitFullscreen(url, *objects)
    }

    override fun onPrepared(url: String?, vararg objects: Any?) {
        super.onPrepared(url, *objects)
    }
}
