/*
 * Asks the user to fill in a questionnaire in a dialog that can't be closed by touching outside.
 * The skip button, the go button and the back key all first send a skip notice with statusBean's
 * quesnaireInfoId and then close the dialog. The go button also opens UserInfoCollectActivity with
 * the bean as an extra. Button listeners are attached in show(), after the dialog has been shown.
 */
package com.brarelio.ai.xjenglish.mvp.ui.widget.dialog

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.mvp.model.api.service.UserService
import com.brarelio.ai.xjenglish.mvp.model.entity.UserInfoCollectStatusBean
import com.brarelio.ai.xjenglish.mvp.ui.activity.home.UserInfoCollectActivity
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import java.io.Serializable
import okhttp3.MultipartBody

class UserInfoCollectDialog(
    context: Context,
    var statusBean: UserInfoCollectStatusBean,
    private var callback: (() -> Unit)? = null
) : Dialog(context, R.style.show_picture) {

    init {
        setContentView(R.layout.dialog_user_info_collect)
        setCanceledOnTouchOutside(false)
        setCancelable(true)
    }

    /**
     * Posted on the top image so the views are set up first; calling it again on a later show()
     * replaces the listeners, so they don't stack.
     */
    private fun addPermissionClickListener() {
        findViewById<ImageView>(R.id.dialog_user_info_top_iv).post {
            findViewById<TextView>(R.id.dialog_user_info_skip_tv).setOnClickListener {
                sendSkip()
                dismiss()
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
            findViewById<ImageView>(R.id.dialog_user_info_go_iv).setOnClickListener {
                sendSkip()
                dismiss()
                // The cast requires the bean to implement Serializable, or it throws
                // ClassCastException.
                context.startActivity(
                    Intent(context, UserInfoCollectActivity::class.java)
                        .putExtra("UserInfoCollectStatusBean", statusBean as Serializable)
                )
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }
    }

    /**
     * Builds a multipart form whose only field is quesnaireInfoId as a string, and hands a lambda
     * to CommonUtils.request that makes the notifySkip call on UserService.
     */
    fun sendSkip() {
        CommonUtils.request(
            context, UserService::class.java,
            {
                it.notifySkip(
                    MultipartBody.Builder().addFormDataPart(
                        "quesnaireInfoId", statusBean.quesnaireInfoId.toString()
                    ).build()
                )
            }
        )
    }


    /**
     * The skip is sent first; the base handler then cancels the dialog, because it is cancelable.
     */
    override fun onBackPressed() {
        sendSkip()
        super.onBackPressed()
    }

    override fun show() {
        super.show()
        addPermissionClickListener()
    }
}
