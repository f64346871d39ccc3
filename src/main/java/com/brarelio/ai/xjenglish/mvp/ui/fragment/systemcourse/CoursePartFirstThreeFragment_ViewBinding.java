/*
 * Attaches the fragment's time text and back image from an inflated layout and detaches them
 * again. The constructor looks up each id in source and casts the view to the field's type,
 * throwing if the view is missing, and unbind sets both fields to null.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.systemcourse;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarelio.ai.xjenglish.R;

public class CoursePartFirstThreeFragment_ViewBinding implements Unbinder {
  private CoursePartFirstThreeFragment target;

  @UiThread
  public CoursePartFirstThreeFragment_ViewBinding(CoursePartFirstThreeFragment target,
      View source) {
    this.target = target;

    target.mTextView = Utils.findRequiredViewAsType(source, R.id.tv_course_part_three_time, "field 'mTextView'", TextView.class);
    target.mImageViewBack = Utils.findRequiredViewAsType(source, R.id.iv_course_part_three_back, "field 'mImageViewBack'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CoursePartFirstThreeFragment target = this.target;
    // Because target is cleared below, a second unbind finds it null and throws, so a binding can
    // be released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextView = null;
    target.mImageViewBack = null;
  }
}
