/*
 * Butter Knife view binding: the constructor looks up the required pager view by id and assigns it
 * to the activity's field, and unbind clears that field.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.systemcourse;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.mvp.ui.widget.NoScrollViewPager;

public class CoursePartOneActivity_ViewBinding implements Unbinder {
  private CoursePartOneActivity target;

  @UiThread
  public CoursePartOneActivity_ViewBinding(CoursePartOneActivity target, View source) {
    this.target = target;

    target.mNoScrollViewPager = Utils.findRequiredViewAsType(source, R.id.vp_course__part_one_viewpager, "field 'mNoScrollViewPager'", NoScrollViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CoursePartOneActivity target = this.target;
    // A second unbind finds target already nulled and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNoScrollViewPager = null;
  }
}
