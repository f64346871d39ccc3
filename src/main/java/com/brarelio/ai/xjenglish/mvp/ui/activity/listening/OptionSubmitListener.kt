/*
 * Click listener that submits the user's chosen options. It stores them on the question bean,
 * sends the whole bean to the web page as JSON, and then closes the tip dialog.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.listening

import android.view.View
import com.brarelio.ai.xjenglish.mvp.model.entity.ListeningSelectOptionBean
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import kotlin.jvm.internal.Ref

class OptionSubmitListener(
    private val activity: ListeningExerciseActivity,
    private val listeningSelectOptionBean: ListeningSelectOptionBean,
    private val answerList: Ref.ObjectRef<ArrayList<String>>
) :
    View.OnClickListener {

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        listeningSelectOptionBean.apply {
            // answerList.element is read at click time, so selections changed after this listener
            // was built are still submitted.
            answerList.let { this.userAnswer = it.element }
            val bean = this
            activity.setFeedbackOnWeb(activity.gson.toJson(bean))
        }
        activity.tipDialog?.dismiss()
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
