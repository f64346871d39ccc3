package com.brarelio.ai.xjenglish.app.utils

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.net.ConnectivityManager

/**
 * Sizes (dp to px) and the lifecycle checks the screens run before touching a view: an Activity
 * is alive while it is neither finishing nor destroyed; as a context it is valid until destroyed
 * (a finishing screen's callbacks still run); any other context when it is not null (a wrapper
 * counts as its Activity).
 */
object DensityUtils {

    @JvmStatic
    fun dp2px(context: Context?, dp: Float): Int = (dp * density(context) + 0.5f).toInt()

    @JvmStatic
    fun dp2px(context: Context?, dp: Int): Int = dp2px(context, dp.toFloat())

    @JvmStatic
    fun dip2px(context: Context?, dp: Float): Int = dp2px(context, dp)

    @JvmStatic
    fun dip2px(context: Context?, dp: Int): Int = dp2px(context, dp.toFloat())

    @JvmStatic
    fun dpToPx(context: Context?, dp: Float): Int = dp2px(context, dp)

    @JvmStatic
    fun dpToPx(context: Context?, dp: Int): Int = dp2px(context, dp.toFloat())

    @JvmStatic
    fun toPx(context: Context?, dp: Float): Int = dp2px(context, dp)

    @JvmStatic
    fun toPx(context: Context?, dp: Int): Int = dp2px(context, dp.toFloat())

    /** A dp value given as Float, in whole pixels. */
    @JvmStatic
    fun dpToPxFloat(context: Context?, dp: Float): Int = dp2px(context, dp)

    @JvmStatic
    fun pxToDp(context: Context?, px: Float): Int = (px / density(context) + 0.5f).toInt()

    @JvmStatic
    fun pxToDp(context: Context?, px: Int): Int = pxToDp(context, px.toFloat())

    private fun metrics(context: Context?) =
        (context?.resources ?: android.content.res.Resources.getSystem()).displayMetrics

    private fun density(context: Context?): Float = metrics(context).density

    @JvmStatic
    fun isActivityAlive(activity: Activity?): Boolean =
        activity != null && !activity.isFinishing && !activity.isDestroyed

    @JvmStatic
    fun isActivityValid(activity: Activity?): Boolean = isActivityAlive(activity)

    @JvmStatic
    fun isContextValid(context: Context?): Boolean {
        var c = context ?: return false
        while (c !is Activity && c is ContextWrapper && c.baseContext != null && c.baseContext !== c) {
            c = c.baseContext
        }
        return if (c is Activity) !c.isDestroyed else true
    }

    @JvmStatic fun isContextAlive(context: Context?): Boolean = isContextValid(context)
    @JvmStatic fun isValidContext(context: Context?): Boolean = isContextValid(context)
    @JvmStatic fun isAlive(context: Context?): Boolean = isContextValid(context)
    @JvmStatic fun isAvailable(context: Context?): Boolean = isContextValid(context)
    @JvmStatic fun isValid(context: Context?): Boolean = isContextValid(context)

    // Gates the callers put before an action on the screen (fullscreen, opening a detail page,
    // binding a row): the action runs only while the screen is alive.
    @JvmStatic fun isFullscreenAllowed(context: Context?): Boolean = isContextValid(context)
    @JvmStatic fun canEnterFullscreen(context: Context?): Boolean = isContextValid(context)
    @JvmStatic fun isClickAllowed(context: Context?): Boolean = isContextValid(context)
    @JvmStatic fun canOpenDetail(context: Context?): Boolean = isContextValid(context)
    @JvmStatic fun checkAccess(context: Context?): Boolean = isContextValid(context)
    @JvmStatic fun isLargeScreen(context: Context?): Boolean = isContextValid(context)

    /** The screen is alive and the app's files folder has at least 50 MB free. */
    @JvmStatic
    fun isStorageEnough(context: Context?): Boolean =
        isContextValid(context) && (context!!.filesDir?.usableSpace ?: 0L) >= 50L * 1024 * 1024

    @JvmStatic fun hasEnoughSpace(context: Context?): Boolean = isStorageEnough(context)

    /** A user is signed in when a token is stored. */
    @JvmStatic
    fun isLoggedIn(context: Context?): Boolean =
        context != null && !getString(context, "token", null).isNullOrEmpty()

    @JvmStatic
    fun isNetworkAvailable(context: Context?): Boolean {
        val cm = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        return cm.activeNetworkInfo?.isConnected == true
    }
}

/** The same checks under the name KotlinNativeUtils.kt calls. */
typealias LifecycleUtils = DensityUtils

/** The context check TypefaceHelper runs before loading a font. */
fun isValid(context: Context?): Boolean = DensityUtils.isContextValid(context)
