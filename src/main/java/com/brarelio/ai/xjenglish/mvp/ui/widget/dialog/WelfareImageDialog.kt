/*
 * Shows a dialog whose image view is loaded by Glide from imageUrl, which must be set before the
 * view is created.
 */
package com.brarelio.ai.xjenglish.mvp.ui.widget.dialog

import android.view.View
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.mvp.ui.widget.DialogBuilder

class WelfareImageDialog : DialogBuilder() {
  var imageUrl: String? = null

  override fun onViewCreated(view: View) {
    super.onViewCreated(view)
    val img = view.findViewById<ImageView>(R.id.img_live_welfare)
    Glide.with(context!!).load(imageUrl).into(img)
  }
}
