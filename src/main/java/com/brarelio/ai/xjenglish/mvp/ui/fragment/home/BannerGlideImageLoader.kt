/*
 * Loads each banner image with Glide into its ImageView, showing a placeholder while the image
 * loads and center-cropping the result to fill the view.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.home

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.brarelio.ai.xjenglish.R
import com.youth.banner.loader.ImageLoader

class BannerGlideImageLoader : ImageLoader() {
    /**
     * The path goes to Glide as it is, so any source Glide can load works here.
     */
    override fun displayImage(context: Context, path: Any, imageView: ImageView) {
        //Glide 加载图片简单用法
       Glide.with(context).load(path).apply(
                RequestOptions()
                    .placeholder(
                        R.mipmap.placeholder_160x120
                    )
                    .centerCrop()
            ).into(imageView)

    }
}
