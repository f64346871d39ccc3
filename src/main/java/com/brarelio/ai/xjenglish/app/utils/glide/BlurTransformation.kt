/*
 * Blurs a bitmap for Glide. transform shrinks the source into a pooled bitmap, copies its pixels
 * into an int array, runs boxBlur in place on rows and then columns three times, and writes the
 * result back. The cache key, equals and hashCode depend only on radius and sampling.
 */
package com.brarelio.ai.xjenglish.app.utils.glide

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/**
 * Glide transformation that blurs a picture: it is scaled down by [sampling], then box-blurred
 * (three passes, so close to a Gaussian) with [radius] px.
 */
open class BlurTransformation @JvmOverloads constructor(private val radius: Int = 25, private val sampling: Int = 1) :
    BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        // Sampling must be at least 1; with sampling 4, a 1080×720 source gives a 270×180 bitmap.
        val w = (toTransform.width / sampling).coerceAtLeast(1)
        val h = (toTransform.height / sampling).coerceAtLeast(1)
        val bitmap = pool.get(w, h, Bitmap.Config.ARGB_8888)
        Canvas(bitmap).apply {
            // The canvas scale makes the full-size source, drawn at the origin, fill the smaller
            // bitmap.
            scale(1f / sampling, 1f / sampling)
            drawBitmap(toTransform, 0f, 0f, Paint(Paint.FILTER_BITMAP_FLAG))
        }
        val pixels = IntArray(w * h)
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h)
        val r = radius.coerceIn(1, 100)
        repeat(3) {
            boxBlur(pixels, w, h, r, true)
            boxBlur(pixels, w, h, r, false)
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h)
        return bitmap
    }

    /** One pass of a moving-average blur along rows (horizontal) or columns. */
    private fun boxBlur(px: IntArray, w: Int, h: Int, r: Int, horizontal: Boolean) {
        val lines = if (horizontal) h else w
        val len = if (horizontal) w else h
        // The row or column is copied out because px is overwritten while the window still needs
        // the unblurred values.
        val line = IntArray(len)
        for (l in 0 until lines) {
            for (i in 0 until len) line[i] = px[if (horizontal) l * w + i else i * w + l]
            var a = 0; var rr = 0; var g = 0; var b = 0
            for (i in -r..r) {
                val c = line[i.coerceIn(0, len - 1)]
                a += c ushr 24; rr += (c shr 16) and 0xff; g += (c shr 8) and 0xff; b += c and 0xff
            }
            val n = 2 * r + 1
            for (i in 0 until len) {
                px[if (horizontal) l * w + i else i * w + l] = ((a / n) shl 24) or ((rr / n) shl 16) or ((g / n) shl 8) or (b / n)
                val out = line[(i - r).coerceIn(0, len - 1)]
                // Dropping index i - r and adding i + r + 1 gives the window for i + 1, at a cost
                // that does not depend on r.
                val inn = line[(i + r + 1).coerceIn(0, len - 1)]
                a += (inn ushr 24) - (out ushr 24)
                rr += ((inn shr 16) and 0xff) - ((out shr 16) and 0xff)
                g += ((inn shr 8) and 0xff) - ((out shr 8) and 0xff)
                b += (inn and 0xff) - (out and 0xff)
            }
        }
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("app.utils.glide.BlurTransformation$radius$sampling".toByteArray())
    }

    override fun equals(other: Any?) = other is BlurTransformation && other.radius == radius && other.sampling == sampling
    override fun hashCode() = ("BlurTransformation" + radius * 1000 + sampling).hashCode()
}
