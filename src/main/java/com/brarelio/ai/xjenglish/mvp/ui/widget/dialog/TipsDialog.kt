package com.brarelio.ai.xjenglish.mvp.ui.widget.dialog

import android.view.View
import android.widget.TextView
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.mvp.ui.widget.BottomDialogBuilder

/** Dialog that shows a fixed text (the permission tips) in the layout's tv_tips. */
class TipsDialog(private val tips: String) : BottomDialogBuilder() {
    override fun initView(view: View) {
        view.findViewById<TextView>(R.id.tv_tips)?.text = tips
    }
}
