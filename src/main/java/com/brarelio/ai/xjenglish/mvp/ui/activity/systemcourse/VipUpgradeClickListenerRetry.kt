/*
 * Handles the upgrade button of the retry variant of the locked dialog. Inside the login check it
 * logs an OpenVIP event and opens BuyVipActivity2 for a result. It then dismisses the dialog and
 * tracks the click.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.systemcourse

import android.app.Dialog
import android.content.Intent
import android.view.View
import com.brarelio.ai.xjenglish.app.AnalyticsTracker
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.mvp.ui.activity.pay.BuyVipActivity2
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

internal class VipUpgradeClickListenerRetry(
    private val dialog: Dialog, 
    private val callback: CourseAccessCheckCallbackRetry
) : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        val dialogContext = dialog.context
        CommonUtils.checkLogin(callback.activity) {
            AnalyticsTracker.trackCustomEvent(dialogContext, "OpenVIP", null)
            // The activity receives request code 4097 in onActivityResult when the purchase screen
            // closes, and the extra sends isUserVip as false.
            callback.activity.startActivityForResult(
                Intent(dialogContext, BuyVipActivity2::class.java).putExtra("isUserVip", false),
                4097
            )
        }
        // This call runs outside the checkLogin block, so the dialog is dismissed whether or not
        // that block runs.
        dialog.dismiss()
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
