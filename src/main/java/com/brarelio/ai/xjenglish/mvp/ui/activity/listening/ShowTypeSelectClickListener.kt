/*
 * Handles the click that picks intensive practice. It disables both type buttons in the chooser,
 * tells the server the user is on page 1 without showing an error toast, and opens intensive mode
 * through the activity. The click is reported to analytics last.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.listening

import android.view.View
import android.widget.Button
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.request
import com.brarelio.ai.xjenglish.mvp.model.api.service.ListeningService
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import okhttp3.MultipartBody

internal class ShowTypeSelectClickListener(
    private val activity: ListeningExerciseActivity
) : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        // Disabled buttons take no further clicks; if the layout or a button is not found, the
        // safe calls skip that button silently.
        activity.findViewById<View?>(R.id.layout_listening_show_type_select)?.findViewById<Button?>(R.id.dialog_listening_select_type0)?.isEnabled = false
        activity.findViewById<View?>(R.id.layout_listening_show_type_select)?.findViewById<Button?>(R.id.dialog_listening_select_type1)?.isEnabled = false
        activity.request(ListeningService::class.java, {
            val body = MultipartBody.Builder()
                .addFormDataPart("textId", activity.textId.toString())
                .addFormDataPart("reqPage", "1")
                .build()
            it.notifyInPracticePage(body)
        }, showErrorToast = false)
        // openIntensive is called as soon as request returns, not from a callback on the request's
        // result.
        activity.openIntensive()
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
