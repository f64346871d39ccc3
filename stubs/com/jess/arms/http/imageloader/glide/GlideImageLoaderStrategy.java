// Stand-in for MVPArms (me.jessyan:arms, not served by the registry): loads an ImageConfigImpl's url into its
// ImageView with the served Glide 4.
package com.jess.arms.http.imageloader.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.jess.arms.http.imageloader.BaseImageLoaderStrategy;

public class GlideImageLoaderStrategy implements BaseImageLoaderStrategy<ImageConfigImpl> {
    @Override
    public void loadImage(Context ctx, ImageConfigImpl config) {
        if (ctx == null) throw new NullPointerException("Context is required");
        if (config == null) throw new NullPointerException("ImageConfigImpl is required");
        if (config.getImageView() == null) throw new NullPointerException("ImageView is required");
        Glide.with(ctx).load(config.getUrl()).into(config.getImageView());
    }
}
