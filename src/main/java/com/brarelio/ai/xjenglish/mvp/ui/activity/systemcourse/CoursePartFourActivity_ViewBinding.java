/*
 * Binds the four views of the part-four layout to the activity's fields by id and type, and nulls
 * those fields again on unbind.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.systemcourse;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.mvp.ui.widget.NoScrollViewPager;

public class CoursePartFourActivity_ViewBinding implements Unbinder {
  private CoursePartFourActivity activity;

  /**
   * Each lookup must find a view of the stated type; otherwise it fails, and the description
   * string names the field in the error.
   */
  @UiThread
  public CoursePartFourActivity_ViewBinding(CoursePartFourActivity target, View source) {
    this.activity = target;

    target.mNoScrollViewPager = Utils.findRequiredViewAsType(source, R.id.vp_activity_course_viewpager, "field 'mNoScrollViewPager'", NoScrollViewPager.class);
    target.mImageViewBack = Utils.findRequiredViewAsType(source, R.id.iv_activity_course_back, "field 'mImageViewBack'", ImageView.class);
    target.mRelativeLayoutTitle = Utils.findRequiredViewAsType(source, R.id.rl_activity_course_title, "field 'mRelativeLayoutTitle'", RelativeLayout.class);
    target.mTextViewTitle = Utils.findRequiredViewAsType(source, R.id.iv_activity_course_title, "field 'mTextViewTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CoursePartFourActivity target = this.activity;
    // A second unbind throws, because the first call clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    // Nulling the fields drops the activity's references to the views.
    target.mNoScrollViewPager = null;
    target.mImageViewBack = null;
    target.mRelativeLayoutTitle = null;
    target.mTextViewTitle = null;
  }
}
