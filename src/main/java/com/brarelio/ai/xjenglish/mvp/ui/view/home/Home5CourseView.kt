/*
 * Shows a course card with a title, a subtitle, a learner count and an enter button. A tap on the
 * card hands the tapped View to the callback. A tap on the button hands over the
 * `HomeHotCourseBean`, so the receiver can tell the two apart by the argument's type. The button
 * text depends on `serviceStatus`. `bindData` can be repeated, and each call replaces both
 * listeners.
 */
package com.brarelio.ai.xjenglish.mvp.ui.view.home

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.mvp.model.entity.HomeHotCourseBean
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

class Home5CourseView : Home5BaseView {
    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.layout_home5_type_course_item, this, true)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.layout_home5_type_course_item, this, true)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        LayoutInflater.from(context).inflate(R.layout.layout_home5_type_course_item, this, true)
    }

    override fun bindData(data: HomeHotCourseBean, callback: ((Any?) -> Unit)?): Home5BaseView {
        super.bindData(data, callback)

        // set click event
        setOnClickListener(callback?.let { View.OnClickListener(it) })

        val titleTV = findViewById<TextView>(R.id.course_title_tv)
        titleTV.text = data.title

        val introTV = findViewById<TextView>(R.id.course_introduce_tv)
        introTV.text = data.subTitle

        val studyNumberTV = findViewById<TextView>(R.id.study_number_tv)
        studyNumberTV.text = "${data.learningCount}人在学"

        val enterBTN = findViewById<Button>(R.id.course_enter_button)
        // The button's listener passes the bean instead of a View. Because the button consumes its
        // own taps, they do not also trigger the card listener.
        enterBTN.setOnClickListener(CourseEnterClickListener(callback, data))

        // Only serviceStatus 1 gives the enter-study label. 0, null or any other value gives the
        // free-trial label.
        enterBTN.text = when (data.serviceStatus) {
            1 -> "进入学习"
            else -> "免费试学"
        }

        return this
    }

    private class CourseEnterClickListener(
        private val callback: ((Any?) -> Unit)?,
        private val data: HomeHotCourseBean
    ) :
        View.OnClickListener {
        @SensorsDataInstrumented
        override fun onClick(v: View?) {
            callback?.let {
                it.invoke(data)
            }
            // Reported even when the callback is null.
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }
}
