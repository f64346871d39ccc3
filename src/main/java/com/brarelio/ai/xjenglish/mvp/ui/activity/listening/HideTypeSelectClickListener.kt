/*
 * Handles the click that dismisses the practice-type chooser. It hides the chooser layout and
 * tells the server the user is on page 0 with the current textId. It then starts playback at once
 * if the activity reports its page has finished, or otherwise sets autoPlay to true. The click is
 * reported to analytics last.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.listening

import android.view.View
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.hide
import com.brarelio.ai.xjenglish.app.utils.request
import com.brarelio.ai.xjenglish.mvp.model.api.service.ListeningService
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import okhttp3.MultipartBody

internal class HideTypeSelectClickListener(
    private val activity: ListeningExerciseActivity
) : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        // If the chooser layout is not found, the safe call skips the hide and the rest of the
        // handler still runs.
        activity.findViewById<View?>(R.id.layout_listening_show_type_select)?.hide()
        activity.request(ListeningService::class.java, {
            val body = MultipartBody.Builder()
                .addFormDataPart("textId", activity.textId.toString())
                .addFormDataPart("reqPage", "0")
                .build()
            it.notifyInPracticePage(body)
        })
        if (activity.isPageFinished()) {
            activity.onPlaybackReady()
        } else {
            activity.autoPlay = true
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
