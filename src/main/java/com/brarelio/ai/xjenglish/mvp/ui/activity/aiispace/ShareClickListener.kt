/*
 * Starts the share flow: it shows a progress dialog, starts a background thread running
 * ShareImageTask, and dismisses the share-options dialog it was built with.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.aiispace

import android.support.v7.app.AlertDialog
import android.view.View
import com.brarelio.ai.xjenglish.mvp.ui.widget.ProgressDialogHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

internal class ShareClickListener(
    val listener: IFunDetailActivity.VideoDetailUpdater,
    private val dialog: AlertDialog
) : View.OnClickListener {

    fun onShareOptionClick(view: View) {
        // Shown before the thread starts; ShareLinkHandler or ShareErrorHandler dismisses it when
        // the link request finishes.
        ProgressDialogHelper.showProgressDialogWithStyle(listener.activity)
        Thread(ShareImageTask(this)).start()
        dialog.dismiss()
    }

    @SensorsDataInstrumented
    override fun onClick(v: View) {
        onShareOptionClick(v)
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
