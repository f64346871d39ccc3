/*
 * Shows a course's lessons in a three-column grid, with a header holding the study aim, the oral
 * level and a collapsible introduction panel. setArguments must run before onViewCreated, which
 * reads courseListItem and isVip. On the first layout pass, a listener records the panel's natural
 * height in introHeight and then hides it. Each click on the introduction layout flips
 * introExpanded and animates the panel's height between 0 and introHeight, cancelling any
 * animation still running.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.systemcourse

import android.animation.ValueAnimator
import android.app.Activity
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.mvp.model.entity.CourseListItem
import com.brarelio.ai.xjenglish.mvp.ui.adapter.CourseListAdapter

class CourseListFragment : Fragment() {
  /**
   * lateinit: reading it before setArguments throws UninitializedPropertyAccessException.
   */
  lateinit var courseListItem: CourseListItem
  private var isVip = false
  var adapter: CourseListAdapter? = null
    private set

  /**
   * Stays 0 until the first global layout, so a click before then expands from 0 to 0.
   */
  var introHeight = 0
  var introExpanded = false

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    val decorateView = layoutInflater.inflate(R.layout.view_course_list_header, null)
    val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)
    recyclerView.layoutManager = GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false)

    // isEnabled takes isVip as set in setArguments.
    adapter = CourseListAdapter(context as Activity,
        courseListItem.courses).apply {
          isEnabled = isVip
    }

    adapter?.addHeaderView(decorateView)

    val introLayout = decorateView.findViewById<FrameLayout>(R.id.introduction_layout)
    // Local to this view instance but shared by every click, so a new click can cancel the
    // animation the previous one started.
    var introAnimator: ValueAnimator? = null
    introLayout.setOnClickListener {
      introAnimator?.cancel()
      introExpanded = !introExpanded
      // On expand, the height is set to 0 before the panel is made visible, so it grows from
      // nothing instead of appearing at full height first.
      val valueAnimator = if (introExpanded) {
        decorateView.findViewById<LinearLayout>(R.id.introduction_layout_expand).layoutParams.height = 0
        decorateView.findViewById<LinearLayout>(R.id.introduction_layout_expand).visibility = View.VISIBLE
        ValueAnimator.ofInt(0, introHeight).apply {
          duration = 1000
        }
      } else {
        // Collapse starts from the smaller of introHeight and the panel's current height, so
        // collapsing mid-expansion at 250 of 600 animates 250 to 0. The divisor floor of 300
        // avoids division by zero when introHeight is 0: with introHeight 120 and height 120, 1000
        // * 120 / 300 gives 400 ms.
        ValueAnimator.ofInt(minOf(introHeight, decorateView.findViewById<LinearLayout>(R.id.introduction_layout_expand).height), 0).apply {
          // Scales with the current height. Height 600 with introHeight 600 gives 1000 ms. Height
          // 200 gives 1000 * 200 / 600 = 333 ms.
          duration = 1000L * decorateView.findViewById<LinearLayout>(R.id.introduction_layout_expand).height / maxOf(introHeight.toLong(), 300L)
        }
      }
      // Each frame writes the animated value into the layout params, and requestLayout makes the
      // header reflow.
      valueAnimator.addUpdateListener {
        val params = decorateView.findViewById<LinearLayout>(R.id.introduction_layout_expand).layoutParams
        params.height = it.animatedValue as Int
        decorateView.findViewById<LinearLayout>(R.id.introduction_layout_expand).requestLayout()
      }
      introAnimator = valueAnimator
      valueAnimator.start()
    }

    // Runs after the first layout, while the panel still has its natural height, so measuredHeight
    // holds the full expanded size.
    decorateView.findViewById<LinearLayout>(R.id.introduction_layout_expand).viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
      override fun onGlobalLayout() {
        // Removing the listener here keeps later layouts, including those driven by the height
        // animation, from overwriting introHeight or hiding the panel again.
        decorateView.findViewById<LinearLayout>(R.id.introduction_layout_expand).viewTreeObserver.removeOnGlobalLayoutListener(this) //避免重复调用
        introHeight = decorateView.findViewById<LinearLayout>(R.id.introduction_layout_expand).measuredHeight

        view.measuredWidth

        decorateView.findViewById<LinearLayout>(R.id.introduction_layout_expand).visibility = View.GONE
      }
    })

    // The header is already added, so the adapter is attached with it in place.
    recyclerView.adapter = adapter
    adapter?.notifyDataSetChanged()

    decorateView.findViewById<TextView>(R.id.study_aim).text = courseListItem.target

    decorateView.findViewById<TextView>(R.id.cefr_score).text = courseListItem.oralLevel2

    // A measure spec of 0 is UNSPECIFIED with size 0, so each TextView measures to its own text
    // size.
    decorateView.findViewById<TextView>(R.id.study_aim).measure(0, 0)
    decorateView.findViewById<TextView>(R.id.cefr_score).measure(0, 0)
  }

  override fun onDestroyView() {
    super.onDestroyView()

  }


  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)

    // Saved under the same "data" key that setArguments reads.
    outState.putSerializable("data", courseListItem)
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    return inflater.inflate(R.layout.fragment_course_list, container, false)
  }

  override fun setArguments(args: Bundle?) {
    super.setArguments(args)

    // Precondition: args holds a CourseListItem under "data"; otherwise the cast throws.
    courseListItem = args?.getSerializable("data") as CourseListItem
    // getBoolean returns false for a missing key, and the elvis covers a null args.
    isVip = args?.getBoolean("isUserVip") ?: false
  }

}
