/*
 * A popup window that shows an inflated layout at its wrapped size, dims the host activity while
 * it is shown as a drop-down, and restores full opacity when dismissed. Tapping the view with id
 * content_layout closes it. Dimming works only when the context is an Activity; with any other
 * context the alpha changes do nothing.
 */
package com.brarelio.ai.xjenglish.mvp.ui.widget.dialog

import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

import com.huawei.hms.R
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

class DimmingPopupWindow(private val mContext: Context, layoutId: Int) : PopupWindow(mContext) {

    // Dims or restores the host activity's window
    private fun setWindowAlpha(alpha: Float) {
        // A non-Activity context yields a null window, so the whole change is skipped.
        val window = (mContext as? Activity)?.window
        window?.let {
            val layoutParams = it.attributes
            layoutParams.alpha = alpha
            // The attributes are assigned back because editing the returned params alone does not
            // update the window.
            it.attributes = layoutParams
        }
    }

    override fun dismiss() {
        super.dismiss()
        setWindowAlpha(1.0f)
    }

    init {
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        isOutsideTouchable = true
        isFocusable = true
        // A fully transparent background, so only the inflated layout is visible.
        setBackgroundDrawable(ColorDrawable(0))
        val cv = LayoutInflater.from(mContext).inflate(layoutId, null, false)
        contentView = cv
        cv.findViewById<View>(R.id.content_layout).setOnClickListener{
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }


    override fun showAsDropDown(anchor: View, xoff: Int, yoff: Int, gravity: Int) {
        super.showAsDropDown(anchor, xoff, yoff, gravity)
        // Only this drop-down path dims; showing through showAtLocation leaves the activity at
        // full opacity, while dismiss always restores 1.0.
        setWindowAlpha(0.6f)
    }

}
