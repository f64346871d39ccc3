/*
 * Click listener that finds the activity's video player by id and hands the activity and the
 * player to IFunDetailActivity.enterFullscreen.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.aiispace

import android.view.View
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.mvp.ui.view.MyGSYVideoPlayer
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

internal class FullscreenClickListener(val updater: IFunDetailActivity.VideoDetailUpdater) : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(v: View) {
        val activity = updater.activity
        val standardPlayer = activity.findViewById<MyGSYVideoPlayer>(R.id.videoPlayer)
        IFunDetailActivity.enterFullscreen(activity, standardPlayer)
        // The click is reported to Sensors Data only after fullscreen was requested, so an
        // exception in enterFullscreen skips the tracking.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
