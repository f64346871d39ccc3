package com.brarelio.ai.xjenglish.app.utils

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.Canvas
import android.media.MediaMetadataRetriever
import android.os.CountDownTimer
import android.view.View
import android.widget.TextView
import android.widget.Toast
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The liveness checks of [DensityUtils] under the names some screens call. */
object ActivityStateUtils {
    @JvmStatic fun isAlive(activity: Activity?): Boolean = DensityUtils.isActivityAlive(activity)
}

object ContextUtils {
    @JvmStatic fun isContextValid(context: Context?): Boolean = DensityUtils.isContextValid(context)
}

/** In-app receivers, through [LocalBroadcastUtils]. */
object BroadcastUtils {
    @JvmStatic
    fun register(context: Context?, receiver: BroadcastReceiver, filter: IntentFilter) =
        LocalBroadcastUtils.registerLocalReceiver(context, receiver, filter)

    @JvmStatic
    fun unregister(context: Context?, receiver: BroadcastReceiver) = LocalBroadcastUtils.unregisterLocalReceiver(context, receiver)
}

object CalendarUtil {
    const val YYYYMMDD = "yyyyMMdd"

    @JvmStatic fun format(date: Date, pattern: String): String = SimpleDateFormat(pattern, Locale.CHINA).format(date)
}

/** Nicknames in rankings, shortened as [TextTruncateUtils.truncateDefault] does. */
object NicknameUtils {
    @JvmStatic fun format(nickname: String?): String = TextTruncateUtils.truncateDefault(nickname)
}

object ToastUtil {
    /** A toast the caller gives its own view, text and place. */
    @JvmStatic fun makeToast(context: Context?): Toast = Toast(context)
}

object VideoUtils {
    /** The video's length in milliseconds, 0 when the file cannot be read. */
    @JvmStatic
    fun getVideoDuration(path: String?): Long {
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(path)
            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull() ?: 0L
        } catch (e: Exception) {
            0L
        } finally {
            retriever.release()
        }
    }
}

/** Java callers write WxShareUtils.Companion.buildTransaction("webpage"). */
class WxShareUtils {
    companion object {
        /** A transaction id unique to this request: the type and the current time. */
        fun buildTransaction(type: String?): String = (type ?: "") + System.currentTimeMillis()
    }
}

object ViewBlurUtils {
    /** The view drawn into a bitmap, scaled down to a quarter so it shows blurred when stretched back. */
    @JvmStatic
    fun captureBlurredView(view: View?): Bitmap? {
        if (view == null || view.width == 0 || view.height == 0) return null
        val full = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(full))
        val small = Bitmap.createScaledBitmap(full, (view.width / 4).coerceAtLeast(1), (view.height / 4).coerceAtLeast(1), true)
        full.recycle()
        return small
    }
}

/** A countdown that shows the seconds left in a text view and reports the end. */
class EvaluationCountDown(private val textView: TextView?, millisInFuture: Long, interval: Long) :
    CountDownTimer(millisInFuture, interval) {
    interface FinishListener {
        fun onCountdownFinished()
    }

    private var listener: FinishListener? = null

    fun setListener(listener: FinishListener?) {
        this.listener = listener
    }

    override fun onTick(millisUntilFinished: Long) {
        textView?.text = (millisUntilFinished / 1000).toString()
    }

    override fun onFinish() {
        listener?.onCountdownFinished()
    }
}

/** The settings page opener under the name the listening dialogs keep. */
typealias PermissionHelper = PermissionSettingsHelper

object UiHelper {
    /** A size from the 375dp-wide design, in px of this screen's width. */
    @JvmStatic
    fun autoSize(context: Context?, designDp: Int): Int {
        val dm = (context?.resources ?: android.content.res.Resources.getSystem()).displayMetrics
        return (designDp * dm.widthPixels / 375f + 0.5f).toInt()
    }

    /** The word under a star score, as the follow-reading screens write it: below 2 "Bad", 2 to 4 "Good!", 5 "Perfect!". */
    @JvmStatic
    fun randomTip(stars: Int): String = when {
        stars < 2 -> "Bad"
        stars < 5 -> "Good!"
        else -> "Perfect!"
    }
}

object StatusBarUtil {
    /** Lets the page draw under a transparent status bar with dark icons. */
    @JvmStatic
    fun setStatusBar(activity: Activity?) {
        val window = activity?.window ?: return
        window.addFlags(android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = android.graphics.Color.TRANSPARENT
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }
}
