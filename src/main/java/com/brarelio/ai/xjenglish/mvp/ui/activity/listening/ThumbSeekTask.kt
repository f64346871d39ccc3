/*
 * Runnable posted 500 ms after a drag. It hands a ThumbHintRefreshAction for itself to
 * CommonUtils.runOnActivity with the listener's activity.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.listening

import com.brarelio.ai.xjenglish.app.utils.CommonUtils

class ThumbSeekTask(val seekListener: SeekProgressListener,
                    val position: Int
) :
    Runnable {
    override fun run() {
        CommonUtils.runOnActivity(seekListener.activity, ThumbHintRefreshAction(this))
    }
}
