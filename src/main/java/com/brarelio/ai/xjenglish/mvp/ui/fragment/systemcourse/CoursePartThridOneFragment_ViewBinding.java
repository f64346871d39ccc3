/*
 * Binds the five views of CoursePartThridOneFragment to its @BindView fields and clears them again
 * in unbind. Binding must happen before initData reads those fields, and unbind may run only once
 * per instance.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.systemcourse;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarelio.ai.xjenglish.R;

public class CoursePartThridOneFragment_ViewBinding implements Unbinder {
  private CoursePartThridOneFragment target;

  @UiThread
  public CoursePartThridOneFragment_ViewBinding(CoursePartThridOneFragment target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException with the quoted field name if the id is missing or
    // the view has another type.
    target.mImageViewBack = Utils.findRequiredViewAsType(source, R.id.iv_course_part_one_back, "field 'mImageViewBack'", ImageView.class);
    target.mButtonStudy = Utils.findRequiredViewAsType(source, R.id.bt_course_part_one_study, "field 'mButtonStudy'", Button.class);
    target.mTextViewWord = Utils.findRequiredViewAsType(source, R.id.tv_course_part_one_word, "field 'mTextViewWord'", TextView.class);
    target.mTextViewDuanYu = Utils.findRequiredViewAsType(source, R.id.tv_course_part_one_duanyu, "field 'mTextViewDuanYu'", TextView.class);
    target.mImageViewTitle = Utils.findRequiredViewAsType(source, R.id.iv_course_part_one_title, "field 'mImageViewTitle'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CoursePartThridOneFragment target = this.target;
    // A null target means unbind already ran; repeating it throws instead of returning.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageViewBack = null;
    target.mButtonStudy = null;
    target.mTextViewWord = null;
    target.mTextViewDuanYu = null;
    target.mImageViewTitle = null;
  }
}
