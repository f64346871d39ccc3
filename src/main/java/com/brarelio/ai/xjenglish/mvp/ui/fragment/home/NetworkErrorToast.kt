/*
 * When run, shows a short toast on the fragment's activity saying the network connection failed.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.home

import android.widget.Toast

class NetworkErrorToast(
    private val callback: QuizStatusCallback
) : Runnable {
    override fun run() {
        Toast.makeText(callback.parent.fragment.activity, "网络连接失败，请重试", Toast.LENGTH_SHORT)
            .show()
    }
}
