/*
 * Shows one line of subtitle text and hides or shows the whole view. Each constructor inflates the
 * same layout into this view. Both public methods post their work to the view's message queue
 * instead of changing the view at once.
 */
package com.brarelio.ai.xjenglish.mvp.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.hideView
import com.brarelio.ai.xjenglish.app.utils.showView
import kotlinx.android.synthetic.main.view_ielts_subtitle.view.*

class IeltsSubtitleView : FrameLayout {
    constructor(context: Context) : super(context) {
        LayoutInflater.from(getContext()).inflate(R.layout.view_ielts_subtitle, this, true)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.view_ielts_subtitle, this, true)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        LayoutInflater.from(getContext()).inflate(R.layout.view_ielts_subtitle, this, true)
    }

    fun hideSubtitle() {
        post {
            hideView()
        }
    }

    fun showSubtitle(subtitle: String?, otherViewLayout: Boolean? = true) {
        post {
            // A null subtitle, or an otherViewLayout that is false or null, hides the view
            // instead, so showSubtitle("Hi", null) hides it.
            if (subtitle == null || otherViewLayout != true) {
                hideSubtitle()
            } else {
                subtitle_text_view?.text = subtitle
                showView()
            }
        }
    }
}
