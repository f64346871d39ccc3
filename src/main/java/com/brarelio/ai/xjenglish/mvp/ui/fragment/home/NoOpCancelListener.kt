/*
 * Provides a dialog cancel listener that does nothing when a dialog is cancelled.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.home

import android.content.DialogInterface

internal object NoOpCancelListener : DialogInterface.OnCancelListener {
    override fun onCancel(dialog: DialogInterface?) = Unit
}
