/*
 * Renders one course card in the listening-plan style of the home list: each constructor inflates
 * the same item layout into this view, and bindData fills the learner count, button label and
 * price from a HomeHotCourseBean and sends clicks to one shared callback.
 */
package com.brarelio.ai.xjenglish.mvp.ui.view.home

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.mvp.model.entity.HomeHotCourseBean
import kotlinx.android.synthetic.main.layout_home5_type_listening_plan_item.view.*
import kotlin.math.roundToInt

class Home5ListeningPlanView : Home5BaseView {

    constructor(context: Context) : super(context){
        LayoutInflater.from(getContext()).inflate(R.layout.layout_home5_type_listening_plan_item,this,true)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context,attrs){
        LayoutInflater.from(getContext()).inflate(R.layout.layout_home5_type_listening_plan_item,this,true)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context,attrs,defStyleAttr){
        LayoutInflater.from(getContext()).inflate(R.layout.layout_home5_type_listening_plan_item,this,true)
    }

    override fun bindData(data: HomeHotCourseBean, onClick: ((Any?) -> Unit)?): Home5BaseView {
        super.bindData(data,onClick)

        // Through SAM conversion the header passes the clicked View to onClick, while the button
        // below passes the bean itself.
        layout_header.setOnClickListener(onClick)

        study_number_tv.text = "${data.learnPeopleCount}人在学"
        course_enter_button.setOnClickListener {
            onClick?.invoke(data)
        }
        course_enter_button.text = "限时免费加入"
        // priceOrigin is divided by 100 and rounded, so 1990 becomes 19.9 and shows "20"; a null
        // priceOrigin makes the let yield null.
        price_tv.text = data.priceOrigin?.let { (it.toFloat() / 100).roundToInt().toString() }
        return this
    }

}
