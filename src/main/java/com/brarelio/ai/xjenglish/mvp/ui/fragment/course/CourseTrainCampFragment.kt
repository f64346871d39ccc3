/*
 * Shows the training camp section of the course screen: onCreateView inflates
 * fragment_course_train_camp, and onViewCreated then gives its rcy_train_camp list a vertical
 * LinearLayoutManager. Each lifecycle and visibility override calls its super method first and
 * then reports the event to the Sensors analytics helper.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.course

import com.brarelio.ai.xjenglish.app.utils.requireView
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.brarelio.ai.xjenglish.R
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

/**
 * 课程-》训练营
 */
class CourseTrainCampFragment : Fragment(){

    /**
     * requireView only succeeds after onCreateView has returned a view, so this must be called
     * from onViewCreated or later.
     */
    private fun initRecyclerView() {
        val rcyExpertCourse = requireView().findViewById<RecyclerView>(R.id.rcy_train_camp)
        val layoutManager = LinearLayoutManager(context)
        rcyExpertCourse.layoutManager = layoutManager
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment

        return inflater.inflate(R.layout.fragment_course_train_camp, container, false)

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    @SensorsDataInstrumented
    override fun onResume() {
        super.onResume()
        SensorsDataAutoTrackHelper.trackFragmentResume(this)
    }

    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs before the analytics call, so the helper receives a view whose list is already
        // configured.
        initRecyclerView()
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(
            this,
            isVisibleToUser
        )
    }
}
