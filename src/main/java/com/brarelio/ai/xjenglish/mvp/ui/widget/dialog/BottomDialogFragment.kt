package com.brarelio.ai.xjenglish.mvp.ui.widget.dialog

import com.brarelio.ai.xjenglish.mvp.ui.widget.BottomDialogBuilder

/**
 * Bottom dialog of the writing detail screens (high-score reference answer): a layout whose texts are set by
 * view id, whose bottom view closes it, and whose text can be swapped while it shows (answer / translation).
 */
open class BottomDialogFragment : BottomDialogBuilder() {

    fun setLayoutResId(layoutResId: Int) = setLayoutRes(layoutResId)

    /** The view at the bottom of the dialog (its back button) closes it. */
    fun setBottomViewId(viewId: Int) = setCloseViewId(viewId)

}
