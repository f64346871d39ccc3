package com.brarelio.ai.xjenglish.mvp.ui.widget

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.widget.Toast

/** Short toast in the middle of the screen; callable from any thread (the web page's script bridge). */
object CustomToast {
    @JvmStatic
    fun show(context: Context, msg: String) {
        val app = context.applicationContext
        Handler(Looper.getMainLooper()).post {
            Toast.makeText(app, msg, Toast.LENGTH_SHORT).apply { setGravity(Gravity.CENTER, 0, 0) }.show()
        }
    }
}
