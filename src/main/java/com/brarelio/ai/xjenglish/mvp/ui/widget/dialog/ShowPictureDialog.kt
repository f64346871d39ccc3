/*
 * A dialog that fills the activity window and shows an image loaded from a URL. showPicture shows
 * the dialog, sizes its window from the activity window's attributes and reads the screen metrics.
 * It then loads the image as a bitmap with Glide on a background thread and posts it to the image
 * view, which is sized to the screen. The loaded bitmap stays in a field that getBitmap and
 * setBitmap expose.
 */
package com.brarelio.ai.xjenglish.mvp.ui.widget.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.support.annotation.StyleRes
import android.util.DisplayMetrics
import android.util.Log
import com.bumptech.glide.Glide
import com.brarelio.ai.xjenglish.R
import kotlinx.android.synthetic.main.dialog_show_picture.*

class ShowPictureDialog(context: Context, @StyleRes themeResId: Int) : Dialog(context, themeResId) {

    private var bitmap: Bitmap? = null;

    init {
        // The content view is set at construction so that show_picture_iv can be found once
        // showPicture runs.
        initContentView()
    }


    fun getBitmap(): Bitmap? {
        return bitmap
    }

    fun showPicture(activity: Activity, url: String?) {
        show()

        val dialog = window!!

        val attributes = dialog.attributes

        // These are layout parameters, so they may hold MATCH_PARENT or WRAP_CONTENT constants
        // rather than pixel counts.
        attributes.width = activity.window.attributes.width
        attributes.height = activity.window.attributes.height

        dialog.setAttributes(attributes)

        dialog.setWindowAnimations(R.style.show_picture)

        val dm = DisplayMetrics()
        val wm = window.windowManager

        // Screen size in pixels, used later to size the image view.
        wm.defaultDisplay.getMetrics(dm)

        // Load the bitmap off the main thread, then show it on the view's thread
        Thread(Runnable {
            // get() blocks until Glide finishes, which is why this runs on its own thread. A
            // failed load leaves the dialog empty.
            this.bitmap = try {
                Glide.with(show_picture_iv).asBitmap().load(url).submit().get()
            } catch (e: Exception) {
                return@Runnable
            }

            // post moves the UI update onto the view's thread; the ?. skips it when the view is
            // null.
            show_picture_iv?.post {

                val layoutParams = show_picture_iv.layoutParams
                layoutParams.width = activity.window.attributes.width
                layoutParams.height = activity.window.attributes.height
                show_picture_iv.setImageBitmap(bitmap)
                // Height is reduced by 80 pixels, so a 1920 px screen gives 1840.
                show_picture_iv.setViewSize(dm.widthPixels, dm.heightPixels - 80)
            }
        }).start()
        // This runs right after the thread starts, before the image has loaded.
        Log.d("ShowPictureDialog", "w: ${attributes.width}, h: ${attributes.height}")

    }

    fun setBitmap(bitmap: Bitmap?) {
        this.bitmap = bitmap
    }

    fun initContentView() {
        setContentView(R.layout.dialog_show_picture)
    }

    override fun dismiss() {
        super.dismiss()
    }
}
