/*
 * Click action that opens the course screen for a hot course's serviceStatus, passing pageType
 * "other" in the extras; the click argument is ignored.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.home

import android.os.Bundle

import com.brarelio.ai.xjenglish.app.utils.startCourseActivity
import com.brarelio.ai.xjenglish.mvp.model.entity.HomeHotCourseBean

internal class HotCourseAction(
    private val course: HomeHotCourseBean,
    private val fragment: HomeFragment5
) : (Any?) -> Unit {
    override fun invoke(v: Any?) {
        // Does nothing if the fragment is no longer attached to an activity.
        fragment.activity?.let { activity ->
            activity.startCourseActivity(course.serviceStatus, false, Bundle().apply { putString("pageType", "other") })
        }
    }
}
