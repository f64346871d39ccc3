/*
 * Draws a clickable text span in a fixed blue with no underline; a click does nothing except
 * report the widget to the analytics helper.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.home

import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

// Blue link text without underline
class BlueLinkSpan : ClickableSpan() {
	override fun updateDrawState(ds: TextPaint?) {
		// The superclass applies the default link color first, so the assignments below must come
		// after it to override that color.
		super.updateDrawState(ds)
		ds?.color = Color.parseColor("#307BFE")
		ds?.isUnderlineText = false
	}

	@SensorsDataInstrumented
	override fun onClick(widget: View) {
		SensorsDataAutoTrackHelper.trackViewOnClick(widget)
	}
}
