/*
 * Opens the activity's video player in fullscreen when the button is tapped.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.aiispace

import android.view.View

import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.mvp.ui.view.MyGSYVideoPlayer

/**
 * 全屏切换按钮点击监听器
 * @param activity Activity引用
 */
class FullscreenToggleClick(private val activity: IFunDetailActivity2) : View.OnClickListener {
    override fun onClick(v: View) {
        // The player is looked up on each click, not held.
        val player = activity.findViewById<MyGSYVideoPlayer>(R.id.videoPlayer)
        IFunDetailActivity2.startFullscreen(activity, player)
    }
}
