/*
 * Helper that writes a bitmap into the device's image media store.
 */
package com.tencent.liteav.demo.play.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.provider.MediaStore;

public class TCImageUtil {
    /** Saves a snapshot into the device's picture gallery. */
    public static void save2MediaStore(Context context, Bitmap image) {
        // A null bitmap is ignored without any error.
        if (image == null) {
            return;
        }
        // The title is "snapshot_" followed by the current time in milliseconds, and the
        // description is null.
        MediaStore.Images.Media.insertImage(context.getContentResolver(), image,
                "snapshot_" + System.currentTimeMillis(), null);
    }
}
