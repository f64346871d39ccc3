/*
 * Each tap opens a fresh speed popup above the tapped button and stores it in the fragment's
 * speedPopup, after first closing any popup that is still open. On Android versions below M the
 * tap does nothing.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.listening

import android.os.Build
import androidx.core.widget.PopupWindowCompat
import android.view.Gravity
import android.view.View
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.SpeedPopupWindow

/**
 * Shows the speed popup above the speed button; the picked speed goes to PlaySpeedListener.
 */
internal class PlaySpeedClickListener(private val fragment: ListeningOriginalFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return
        if (fragment.speedPopup?.isShowing == true) fragment.speedPopup?.dismiss()
        val window = SpeedPopupWindow(fragment.context, fragment.playbackSpeed, PlaySpeedListener(fragment))
        fragment.speedPopup = window
        // The popup is not laid out yet, so its content is measured first to get its height. For
        // example, a 40 px button and a 120 px popup give a y offset of -160, which lifts the
        // popup from below the button to just above it.
        window.contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        PopupWindowCompat.showAsDropDown(window, v, 0, -window.contentView.measuredHeight - v.height, Gravity.TOP or Gravity.CENTER_HORIZONTAL)
    }
}
