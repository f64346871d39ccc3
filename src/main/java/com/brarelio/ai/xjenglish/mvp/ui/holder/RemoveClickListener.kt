/*
 * Turns a no-argument callback into a click listener that ignores the clicked view.
 */
package com.brarelio.ai.xjenglish.mvp.ui.holder

import android.view.View

internal class RemoveClickListener(private val remove: () -> Unit) : View.OnClickListener {
    override fun onClick(v: View) {
        remove()
    }
}
