/*
 * Guards work against a gone Activity or Context. An Activity counts as available when it is
 * non-null and neither finishing nor destroyed. Any other context only needs to be non-null.
 */
package com.tencent.liteav.demo.play.utils

import android.app.Activity
import android.content.Context

fun isAvailable(activity: Activity?) = activity != null && !activity.isFinishing && !activity.isDestroyed

fun isAvailable(context: Context?) = context != null && (context !is Activity || isAvailable(context))

fun Activity?.runOnUiThreadWhenAvailable(f: () -> Unit) {
    if (isAvailable(this)) {
        // Availability is checked only before posting, not again when f actually runs on the UI
        // thread.
        this?.runOnUiThread {
            f()
        }
    }
}

fun Activity?.runWhenAvailable(f: () -> Unit) {
    if (isAvailable(this)) {
        f()
    }
}

fun Context?.runWhenAvailable(f: () -> Unit) {
    if (isAvailable(this)) {
        f()
    }
}
