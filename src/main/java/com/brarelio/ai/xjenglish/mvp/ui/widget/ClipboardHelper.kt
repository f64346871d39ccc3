package com.brarelio.ai.xjenglish.mvp.ui.widget

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

/** Written from its callers (OrderDetailActivity, MyOrder2Fragment): puts the text on the clipboard. */
object ClipboardHelper {
    fun copyText(context: Context, text: String) {
        (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip = ClipData.newPlainText(null, text)
    }
}
