/*
 * Shows a course's lessons in a vertical list through CourseListAdapter2, configured entirely from
 * the fragment arguments. setArguments must run before onViewCreated. It supplies the item list,
 * the pageType given to the adapter's constructor, and the two flags that become the adapter's
 * edit mode (isVip) and select mode (evaluationStatus).
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.systemcourse

import android.app.Activity
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.mvp.model.entity.CourseListItem
import com.brarelio.ai.xjenglish.mvp.ui.adapter.CourseListAdapter2

class CourseListFragment2 : Fragment() {
  /**
   * lateinit: onViewCreated and onSaveInstanceState throw if setArguments has not set it.
   */
  lateinit var courseListItem: CourseListItem
  private var isVip = false
  private var evaluationStatus = false
  private var pageType: String? = null
  var adapter: CourseListAdapter2? = null
    private set

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    return inflater.inflate(R.layout.fragment_course_list, container, false)
  }

  override fun onDestroyView() {
    super.onDestroyView()

  }

  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)

    outState.putSerializable("data", courseListItem)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)
    recyclerView.layoutManager = LinearLayoutManager(context)

    // pageType is null when the arguments carry no "pageType" string.
    adapter = CourseListAdapter2(context as Activity,
        courseListItem.courses, pageType = pageType).apply {
      setEditMode(isVip)
      setSelectMode(evaluationStatus)
    }

    getActivity()?.resources?.getDimension(R.dimen.course_list_item_margin_top)

    recyclerView.adapter = adapter
    adapter?.notifyDataSetChanged()
  }

  override fun setArguments(args: Bundle?) {
    super.setArguments(args)

    // Precondition: args holds a CourseListItem under "data"; otherwise the cast throws.
    courseListItem = args?.getSerializable("data") as CourseListItem
    isVip = args?.getBoolean("isUserVip") ?: false
    // Both flags fall back to false when the key or args is missing.
    evaluationStatus = args?.getBoolean("evaluationStatus") ?: false
    pageType = args?.getString("pageType")
  }

}
