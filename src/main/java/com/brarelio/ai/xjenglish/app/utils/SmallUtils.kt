package com.brarelio.ai.xjenglish.app.utils

import android.content.Context
import android.graphics.Paint
import android.media.MediaPlayer
import android.os.Environment
import android.util.TypedValue
import android.view.View
import android.webkit.MimeTypeMap

/** The width in px a text takes at the answer-time size (14sp); screens size a label to it. */
object TextSizeUtils {
    @JvmStatic
    fun getTextSizePx(context: Context?, text: String?): Int {
        val paint = Paint()
        paint.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14f,
            (context?.resources ?: android.content.res.Resources.getSystem()).displayMetrics)
        return paint.measureText(text ?: "").toInt()
    }
}

/** The same measure under the other name report adapters use. */
object DimenUtils {
    @JvmStatic fun getTextSizePx(context: Context?, text: String?): Int = TextSizeUtils.getTextSizePx(context, text)
}

/**
 * Course audio plays slower for the lower course levels: level "1" at 0.8x, "2" at 0.9x, any
 * other level at normal speed. The player must be prepared.
 */
object PlaybackSpeedUtils {
    @JvmStatic
    fun setPlaybackSpeed(player: MediaPlayer?, level: String?) {
        val speed = when (level) {
            "1" -> 0.8f
            "2" -> 0.9f
            else -> 1f
        }
        try {
            player?.playbackParams = player?.playbackParams?.setSpeed(speed) ?: return
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
    }
}

/** Click listeners through [ClickListenerWrapper], as View.trackClick sets them. */
object ClickUtils {
    @JvmStatic fun setOnClickListener(view: View?, f: (View) -> Unit) = view?.setOnClickListener(ClickListenerWrapper(f))
    @JvmStatic fun setClickAction(view: View?, f: (View) -> Unit) = setOnClickListener(view, f)
}

/** The MIME type from the file's extension, or the fallback. */
fun getMimeType(path: String, fallback: String): String =
    MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(path)) ?: fallback

object MimeTypeUtils {
    @JvmStatic fun getMimeType(path: String, fallback: String): String = com.brarelio.ai.xjenglish.app.utils.getMimeType(path, fallback)
}

object FileUrlUtils {
    @JvmStatic fun getMimeType(path: String, fallback: String): String = com.brarelio.ai.xjenglish.app.utils.getMimeType(path, fallback)
    @JvmStatic fun getContentType(path: String, fallback: String): String = getMimeType(path, fallback)
}

/** Where the app keeps its files: the external storage root (the app's folders hang below it). */
object StorageUtils {
    @JvmStatic fun getRootPath(): String = Environment.getExternalStorageDirectory().absolutePath
    @JvmStatic fun getRootDir(): String = getRootPath()
}

/**
 * Names shortened to a display width: a CJK or full-width character counts 2, any other 1. A
 * longer text keeps what fits and ends in "...".
 */
object TextTruncateUtils {
    private fun width(c: Char) = when (c.code) {
        in 0x1100..0x115f, in 0x2e80..0xa4cf, in 0xac00..0xd7a3, in 0xf900..0xfaff,
        in 0xfe30..0xfe4f, in 0xff00..0xff60, in 0xffe0..0xffe6 -> 2
        else -> 1
    }

    @JvmStatic
    fun truncateByWidth(text: String?, maxWidth: Int): String {
        val s = text ?: return ""
        if (s.sumOf { width(it) } <= maxWidth) return s
        val out = StringBuilder()
        var w = 0
        for (c in s) {
            if (w + width(c) > maxWidth) break
            out.append(c)
            w += width(c)
        }
        return out.append("...").toString()
    }

    @JvmStatic fun truncateDefault(text: String?): String = truncateByWidth(text, 12)
}
