package com.brarelio.cardstackview.internal;

import android.content.Context;

/** Same conversion as {@link DensityUtil}, under the name some callers use. */
public final class DimensUtils {

    private DimensUtils() {
    }

    public static int dpToPx(Context context, float dp) {
        return DensityUtil.dpToPx(context, dp);
    }

    public static int dp2px(Context context, float dp) {
        return DensityUtil.dpToPx(context, dp);
    }
}
