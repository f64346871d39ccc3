/*
 * Runs once play info has loaded for a video. It binds the player to the view's video surface,
 * stores the protocol, starts playback from it and switches the view to play type 1. It then sets
 * the title and resets the progress to zero. Last, it passes the sprite and key-frame info to the
 * full-screen controller. The protocol must be stored before the playModeVideo call, because every
 * later step reads it back through the non-null assertion on mCurrentProtocol.
 */
package com.tencent.liteav.demo.play

import android.text.TextUtils
import android.util.Log
import com.tencent.liteav.demo.play.bean.ALevelMenuBean
import com.tencent.liteav.demo.play.v4.protocol.IPlayInfoProtocol

internal class PlayModelSuccessAction(
    private val playerView: SuperPlayerView2,
    private val protocol: IPlayInfoProtocol,
    private val menuList: ArrayList<ALevelMenuBean>,
    private val videoId: Int?,
    private val model: SuperPlayerModel
) : () -> Unit {
    override fun invoke() {
        playerView.mReportVodStartTime=System.currentTimeMillis()
        playerView.mVodPlayer!!.setPlayerView(playerView.mTXCloudVideoView)
        playerView.mCurrentProtocol = protocol
        playerView.playModeVideo(playerView.mCurrentProtocol!!, menuList,videoId)
        playerView.updatePlayType(1)
        // The model's title wins; the protocol name is used only when the model title is empty,
        // and an empty title is shown if both are missing.
        var title: String = ""
        if (!TextUtils.isEmpty(model.title)) {
            title = model.title
        } else if (playerView.mCurrentProtocol!!.name != null && !TextUtils.isEmpty(
                playerView.mCurrentProtocol!!.name)
        ) {
            title = playerView.mCurrentProtocol!!.name
        }
        playerView.updateTitle(title)
        playerView.updateVideoProgress(0, 0)
        playerView.mControllerFullScreen!!.updateImageSpriteInfo(playerView.mCurrentProtocol!!.imageSpriteInfo)
        playerView.mControllerFullScreen!!.updateKeyFrameDescInfo(playerView.mCurrentProtocol!!.keyFrameDescInfo)
        // Logs each resolution name with its index at error level; a null protocol or list logs
        // nothing.
        playerView.mCurrentProtocol?.resolutionNameList?.forEachIndexed { index, resolutionName ->
            Log.e(
                SuperPlayerView2.TAG,
                "resolutionNameList $index, $resolutionName"
            )
        }
        val defaultVideoQuality = playerView.mCurrentProtocol?.defaultVideoQuality
        val videoQualityList = playerView.mCurrentProtocol?.videoQualityList
    }
}
