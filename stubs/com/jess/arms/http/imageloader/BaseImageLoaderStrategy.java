// Stand-in for MVPArms (me.jessyan:arms, not served by the registry): how ImageLoader loads an image.
package com.jess.arms.http.imageloader;

import android.content.Context;

public interface BaseImageLoaderStrategy<T extends ImageConfig> {
    void loadImage(Context ctx, T config);
}
