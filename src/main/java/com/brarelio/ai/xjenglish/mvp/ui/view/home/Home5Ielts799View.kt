/*
 * Shows a fixed card inflated from its layout, with no data fields bound. The same callback is
 * attached both to the whole card and to the `goto_799_tv` text. In each case the callback
 * receives the View that was tapped, either this card or that text view.
 */
package com.brarelio.ai.xjenglish.mvp.ui.view.home

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.mvp.model.entity.HomeHotCourseBean

class Home5Ielts799View : Home5BaseView {
    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.layout_home5_type_ielts_799, this, true)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.layout_home5_type_ielts_799, this, true)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        LayoutInflater.from(context).inflate(R.layout.layout_home5_type_ielts_799, this, true)
    }

    override fun bindData(data: HomeHotCourseBean, callback: ((Any?) -> Unit)?): Home5BaseView {
        super.bindData(data, callback)

        // set click event
        setOnClickListener(callback?.let { View.OnClickListener(it) })

        // A tap on this text is consumed by it, so the callback gets the text view rather than the
        // card. A null callback clears both listeners.
        findViewById<TextView>(R.id.goto_799_tv)
            .setOnClickListener(callback?.let { View.OnClickListener(it) })

        return this
    }
}
