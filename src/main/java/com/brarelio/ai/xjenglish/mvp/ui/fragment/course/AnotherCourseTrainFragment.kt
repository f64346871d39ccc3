/*
 * Inflates a fixed layout for the public-course training page and adds no data loading, state or
 * click handling of its own.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.course

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.brarelio.ai.xjenglish.R

/**
@description 我的课程 公开课Train fragment
 */
class AnotherCourseTrainFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_another_course_train, container, false)
    }

}
