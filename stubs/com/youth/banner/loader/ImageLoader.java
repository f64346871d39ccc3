// Stand-in for Banner 1.4.x (com.youth.banner, not served by the registry): makes each page's ImageView and loads
// the page's path (url, resource id...) into it.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {
    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }

    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
