/*
 * Rebuilds the row of action buttons for HomeNewFragment. It clears the controller_view container,
 * then inflates one button per ButtonBean, tags the button with its bean, adds it with 7 dp of
 * extra margin on each side and attaches the fragment's shared click listener. Finally it asks the
 * fragment to show the row. It is posted to that container as a Runnable, so it runs on the main
 * thread.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.home

import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView

import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.app.utils.DensityUtils
import com.brarelio.ai.xjenglish.mvp.model.entity.ButtonBean

/**
 * 更新动作按钮Runnable
 */
internal class ButtonsRefresher(
    private val fragment: HomeNewFragment,
    private val buttons: List<ButtonBean>?
) : Runnable {
    override fun run() {
        fragment.view?.findViewById<LinearLayout>(R.id.controller_view)?.removeAllViews()
        CommonUtils.runWithContext(fragment.context) {
            val inflater = LayoutInflater.from(fragment.context)
            // Inside this block, a null list adds no buttons, but showControllerView still runs.
            buttons?.forEach {
                val button = inflater.inflate(R.layout.view_conversation_action_button, null)
                button.findViewById<TextView>(R.id.text_view).apply {
                    setBackgroundResource(R.drawable.bg_dialog_round_2)
                    text = it.text
                    isAllCaps = false
                }
                // The fragment's click listener reads the bean back from this tag to choose what
                // the button does.
                button.tag = it
                // The view was inflated without a parent, so addView is what gives it LinearLayout
                // params, and the margin casts below depend on that.
                fragment.view?.findViewById<LinearLayout>(R.id.controller_view)?.addView(
                    button
                )

                (button.layoutParams as LinearLayout.LayoutParams).leftMargin +=
                    DensityUtils.dp2px(fragment.context, 7f)
                (button.layoutParams as LinearLayout.LayoutParams).rightMargin +=
                    DensityUtils.dp2px(fragment.context, 7f)
                button.setOnClickListener(fragment.buttonClickListener)
            }
            fragment.showControllerView()
        }
    }
}
