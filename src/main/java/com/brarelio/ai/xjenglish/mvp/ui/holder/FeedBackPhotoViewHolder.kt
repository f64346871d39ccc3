/*
 * Shows one feedback photo from a path string through Glide, center-cropped with an upload
 * placeholder, and wires a tap on the photo to the caller's remove callback.
 */
package com.brarelio.ai.xjenglish.mvp.ui.holder

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.brarelio.ai.xjenglish.R

class FeedBackPhotoViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val photoView = view.findViewById<ImageView>(R.id.photo_item)
    fun bindPhoto(path: String, remove: () -> Unit) {
        Glide.with(itemView.context).load(path).apply(RequestOptions().centerCrop()
                .placeholder(R.mipmap.upload_image)).into(photoView)
        // Each bind replaces the previous listener.
        photoView.setOnClickListener(RemoveClickListener(remove))
    }

}
