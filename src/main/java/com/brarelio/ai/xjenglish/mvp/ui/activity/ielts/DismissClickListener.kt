/*
 * Click listener that dismisses the CommonDialog held in a shared Ref, then reports the click to
 * SensorsData auto-tracking.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts

import android.view.View
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.CommonDialog
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import kotlin.jvm.internal.Ref

internal class DismissClickListener(
    private val dialogRef: Ref.ObjectRef<CommonDialog>
) : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(view: View) {
        // The dialog is read from the Ref at click time, so it may be set after this listener is
        // built; a null element skips the dismiss.
        dialogRef.element?.dismiss()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }
}
