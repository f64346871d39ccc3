/*
 * On click, opens IeltsKeyKingGuideActivity, starting it from the held layout's context rather
 * than from the clicked view.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.home

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.IeltsKeyKingGuideActivity

internal class KeyKingGuideClickListener(private val layout: LinearLayout) : View.OnClickListener {
    override fun onClick(v: View?) {
        layout.context?.startActivity(
            Intent(layout.context, IeltsKeyKingGuideActivity::class.java)
        )
    }

}
