/*
 * Converts dp to pixels using the display density, rounded to the nearest pixel: 10 dp at density
 * 2.75 gives (int)(27.5 + 0.5) = 28.
 */
package com.tencent.liteav.demo.play.utils;

import android.content.Context;

public class TCDensityUtil {
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
