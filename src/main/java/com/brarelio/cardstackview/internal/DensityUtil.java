/*
 * Converts dp to pixels by density and rounds by adding 0.5 before truncating; the other names all
 * delegate to dpToPx. Example: 10 dp at density 2.625 gives 26.25 + 0.5, so 26.
 */
package com.brarelio.cardstackview.internal;

import android.content.Context;

/** dp to pixel conversion. */
public final class DensityUtil {

    private DensityUtil() {
    }

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dip2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dp(Context context, float dp) {
        return dpToPx(context, dp);
    }
}
