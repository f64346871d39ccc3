/*
 * Renders the red-book card of the home list: each constructor inflates its layout into this view,
 * and bindData wires clicks without setting any field of the bean in this class.
 */
package com.brarelio.ai.xjenglish.mvp.ui.view.home

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.mvp.model.entity.HomeHotCourseBean
import kotlinx.android.synthetic.main.layout_home5_type_redbook.view.*

class Home5RedBookView : Home5BaseView {

    constructor(context: Context) : super(context){
        LayoutInflater.from(getContext()).inflate(R.layout.layout_home5_type_redbook,this,true)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context,attrs){
        LayoutInflater.from(getContext()).inflate(R.layout.layout_home5_type_redbook,this,true)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context,attrs,defStyleAttr){
        LayoutInflater.from(getContext()).inflate(R.layout.layout_home5_type_redbook,this,true)
    }

    override fun bindData(data: HomeHotCourseBean, onClick: ((Any?) -> Unit)?): Home5BaseView {
        super.bindData(data,onClick)

        // Both the whole card and its study button forward clicks to the same callback, which
        // receives the clicked View through SAM conversion rather than the bean.
        setOnClickListener(onClick)
        redbook_goto_study.setOnClickListener(onClick)
        return this
    }
}
