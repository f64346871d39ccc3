/*
 * Click listener that sends a like request for the current video through the presenter, with a
 * LikeCallback applying the result, then tracks the click.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.aiispace

import android.view.View
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

internal class LikeClickListener(val updater: IFunDetailActivity.VideoDetailUpdater) : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(v: View) {
        // The video's videoId must be set; the !! throws otherwise.
        updater.activity.presenter.likeVideo(
            updater.activity,
            updater.activity.iFunVideo.videoId!!,
            LikeCallback(this)
        )
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
