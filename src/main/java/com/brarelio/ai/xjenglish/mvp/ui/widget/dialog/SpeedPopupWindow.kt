/*
 * Shows a wrap-content popup that lists five playback speeds as text items added in code to the
 * inflated layout. The entry that matches selectedSpeed is bold and uses the app's main color, and
 * the others are grey. Tapping a different speed passes it to callback, and any tap then dismisses
 * the popup.
 */
package com.brarelio.ai.xjenglish.mvp.ui.widget.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.DensityUtils

class SpeedPopupWindow(private val context: Context?, private val selectedSpeed: Float, val callback: (Float) -> Unit) : PopupWindow(
    context) {

  init {
    // Being focusable and outside-touchable, with a transparent background set, lets a tap outside
    // the popup close it.
    isOutsideTouchable = true
    isFocusable = true
    height = ViewGroup.LayoutParams.WRAP_CONTENT
    width = ViewGroup.LayoutParams.WRAP_CONTENT
    setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

    val mPopView = LayoutInflater.from(
        context).inflate(R.layout.popupwindow_listening_set_speed, null, false)

    contentView = mPopView
    val speeds = arrayOf(0.8f, 1.0f, 1.2f, 1.5f, 2.0f)
    for (speed in speeds) {
      // If the container is missing, every iteration is skipped and the popup stays empty.
      val linearLayoutSpeed = mPopView?.findViewById<LinearLayout>(R.id.set_speed_layout) ?: continue
      val textView = TextView(context)
      // One decimal followed by X, so 1.5f gives "1.5X" and 2.0f gives "2.0X".
      textView.text = String.format("%.1f", speed) + "X"
      textView.textSize = 14f

      val color: Int
      if (isSelectedSpeed(speed)) {
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
        color = textView.resources.getColor(R.color.app_main_color)
      } else {
        color = Color.parseColor("#666666")
      }
      textView.setTextColor(color)

      textView.setOnClickListener {
        // Tapping the current speed again only dismisses the popup without calling back.
        if (!isSelectedSpeed(speed)) {
          callback(speed)
        }
        dismiss()
      }

      textView.gravity = Gravity.CENTER

      textView.setPadding(DensityUtils.dp2px(context, 5f), DensityUtils.dp2px(context, 5f),
          DensityUtils.dp2px(context, 5f), DensityUtils.dp2px(context, 5f))

      val layoutParams = LinearLayout.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT)
      layoutParams.setMargins(DensityUtils.dp2px(context, 20f), DensityUtils.dp2px(context, 15f), DensityUtils.dp2px(context, 22f), 0)
      linearLayoutSpeed.addView(textView, layoutParams)

    }
  }

  override fun showAsDropDown(anchor: View, xoff: Int, yoff: Int, gravity: Int) {
    super.showAsDropDown(anchor, xoff, yoff, gravity)
  }

  override fun dismiss() {
    super.dismiss()
  }

  private fun isSelectedSpeed(speed: Float): Boolean {
    // Tolerance check instead of ==: a selectedSpeed of 1.2f matches the 1.2f entry, while 1.25f
    // matches none, so nothing is highlighted.
    return Math.abs(speed - selectedSpeed) < 0.005f
  }
}
