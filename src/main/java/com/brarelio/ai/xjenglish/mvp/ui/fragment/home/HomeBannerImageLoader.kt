/*
 * Banner image loader that uses Glide to draw each slide's path into its ImageView,
 * center-cropped, with a placeholder shown until the image arrives.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.home

import android.content.Context
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.brarelio.ai.xjenglish.R
import com.youth.banner.loader.ImageLoader

/**
 * The class is public but its constructor is internal, so only this module can create instances.
 */
class HomeBannerImageLoader internal constructor() : ImageLoader() {
    override fun displayImage(context: Context, path: Any, imageView: ImageView) {
        Glide.with(context)
            .load(path)
            .apply(RequestOptions().placeholder(R.mipmap.placeholder_160x120).centerCrop())
            .into(imageView)
    }
}
