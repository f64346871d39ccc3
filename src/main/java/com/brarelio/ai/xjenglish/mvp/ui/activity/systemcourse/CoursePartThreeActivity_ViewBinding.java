/*
 * Binds the activity's pager field from the inflated view and clears it again on unbind;
 * findRequiredViewAsType throws if the id is missing or the view has another type.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.systemcourse;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.mvp.ui.widget.NoScrollViewPager;

public class CoursePartThreeActivity_ViewBinding implements Unbinder {
  private CoursePartThreeActivity target;

  @UiThread
  public CoursePartThreeActivity_ViewBinding(CoursePartThreeActivity target, View source) {
    this.target = target;

    target.mNoScrollViewPager = Utils.findRequiredViewAsType(source, R.id.vp_activity_course_viewpager, "field 'mNoScrollViewPager'", NoScrollViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CoursePartThreeActivity target = this.target;
    // Unbinding works once; because target is nulled, a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNoScrollViewPager = null;
  }
}
