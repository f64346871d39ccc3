/*
 * Shows the listening plan screen: getContentView inflates activity_listen_plan without a parent
 * for TitleActivity to place, and initData then sets the title text view, while pause and resume
 * only call the base class.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.listening.plan.exercise

import android.view.View
import android.widget.TextView
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.mvp.ui.activity.TitleActivity

class ListenPlanActivity : TitleActivity() {
    override fun getContentView(): View {
        return View.inflate(this,R.layout.activity_listen_plan,null)
    }

    override fun initData() {
        findViewById<TextView>(R.id.tv_title_view).text="听力备考计划"
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }
}
