/*
 * Shows a course's content and target text, and keeps a course id taken from the fragment
 * arguments. bindCourseDetail writes straight into the inflated view, so it only has an effect
 * between onCreateView and onDestroyView.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.systemcourse

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.mvp.model.entity.CourseDetailBean

class CourseDetailInfoFragment : CourseDetailAbstractFragment() {
  private var courseId: Int? = null

  override fun getTitle(): String {
    return "Info"
  }

  /**
   * The ?. chains make this do nothing when the view has not been created yet or is already gone,
   * or when the layout lacks either TextView.
   */
  fun bindCourseDetail(courseDetailBean: CourseDetailBean) {
    view?.findViewById<TextView>(R.id.content)?.let {
      it.text = courseDetailBean.content
    }
    view?.findViewById<TextView>(R.id.target)?.let {
      it.text = courseDetailBean.target
    }
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    return inflater.inflate(R.layout.layout_course_detail_info, container, false)
  }

  override fun onDestroyView() {
    super.onDestroyView()

  }

  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)

    // Uses the same "courseId" key that setArguments reads; a null courseId is stored as null.
    outState.putSerializable("courseId", courseId)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

  }

  override fun setArguments(args: Bundle?) {
    super.setArguments(args)

    // Bundle.getInt returns 0 for a missing key, so courseId is null only when args itself is
    // null.
    courseId = args?.getInt("courseId")
  }
}
