/*
 * Lists the image URLs of a composition detail, loading each with Glide centered inside its view.
 * Tapping an image opens it in a ShowPictureDialog; pictureDialog holds the open dialog, which is
 * dismissed before a new one is made and cleared when its background is tapped.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.writing

import android.app.Activity
import android.support.constraint.ConstraintLayout
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.ShowPictureDialog
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

/**
 * 作文详情接口返回的图片列表
 */

class WritingCompositionDetailAdapter(layoutResId: Int, data: ArrayList<String>) : BaseQuickAdapter<String, BaseViewHolder>(layoutResId, data) {

    private val imageUrls = data

    private var pictureDialog: ShowPictureDialog? = null

    override fun convert(helper: BaseViewHolder, item: String) {
        convertImage(helper, item)
    }

    protected fun convertImage(helper: BaseViewHolder, item: String) {
        val image = helper.getView<ImageView>(R.id.img_writing)
        Glide.with(mContext)
                .load(item)
                .apply(RequestOptions().centerInside())
                .into(image)

        image.setOnClickListener {
            // Closes a dialog still showing from an earlier tap so only one picture dialog is
            // open.
            if (pictureDialog != null && pictureDialog!!.isShowing) {
                pictureDialog?.dismiss()
            }
            // Any exception here, including a ClassCastException when mContext is not an Activity,
            // is printed and swallowed, and the click is still tracked below.
            try {
                pictureDialog = ShowPictureDialog(mContext, R.style.show_picture)
                pictureDialog!!.showPicture(mContext as Activity, item)

                // If the dialog has no such layout, the safe call sets no dismiss-on-tap.
                val layout = pictureDialog!!.findViewById<ConstraintLayout>(R.id.show_picture_background_layout)
                layout?.setOnClickListener { v ->
                    pictureDialog!!.dismiss()
                    pictureDialog = null
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }
}
