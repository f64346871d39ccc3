/*
 * Handles the upgrade button of the locked-course dialog. Inside the login check it logs an
 * OpenVIP event and starts BuyVipActivity2 for a result. Afterwards it dismisses the dialog and
 * records the click.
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

internal class VipUpgradeClickListener(
    private val dialog: Dialog, 
    private val callback: CourseAccessCheckCallback
) : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        val dialogContext = dialog.context
        CommonUtils.checkLogin(callback.activity) {
            AnalyticsTracker.trackCustomEvent(dialogContext, "OpenVIP", null)
            // Request code 4097 returns to the activity's onActivityResult when the purchase
            // screen finishes, and the extra sets isUserVip to false.
            callback.activity.startActivityForResult(
                Intent(dialogContext, BuyVipActivity2::class.java).putExtra("isUserVip", false),
                4097
            )
        }
        // Dismissal sits outside the login block, so the dialog closes even when that block does
        // not run.
        dialog.dismiss()
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
