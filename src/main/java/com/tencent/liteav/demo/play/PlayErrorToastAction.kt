/*
 * Shows a short toast with the player error code and message on the view's context whenever it is
 * invoked as a no-argument function.
 */
package com.tencent.liteav.demo.play

import android.widget.Toast

internal class PlayErrorToastAction(
    private val view: SuperPlayerView2,
    private val errCode: Int,
    private val message: String
) : () -> Unit {
    override fun invoke() {
        Toast.makeText(view.context, "播放视频文件失败 code = $errCode msg = $message", Toast.LENGTH_SHORT).show()
    }
}
