/*
 * Finds the five views of CoursePartFiveTitleFragment by id under a root view and stores them in
 * its fields, then clears them again in unbind. Binding happens once in the constructor, and
 * unbind may run only once afterwards.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.systemcourse;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.mvp.ui.widget.flowlayout.TagFlowLayout;

public class CoursePartFiveTitleFragment_ViewBinding implements Unbinder {
  private CoursePartFiveTitleFragment target;

  @UiThread
  public CoursePartFiveTitleFragment_ViewBinding(CoursePartFiveTitleFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has the wrong type, and the
    // quoted field name goes into that error message.
    target.mImageViewBack = Utils.findRequiredViewAsType(source, R.id.iv_course_five_back, "field 'mImageViewBack'", ImageView.class);
    target.mTextViewTitle = Utils.findRequiredViewAsType(source, R.id.tv_course_five_title, "field 'mTextViewTitle'", TextView.class);
    target.mFlowLayoutCiHui = Utils.findRequiredViewAsType(source, R.id.tfl_cihui, "field 'mFlowLayoutCiHui'", TagFlowLayout.class);
    target.mRecyclerViewLiJu = Utils.findRequiredViewAsType(source, R.id.rv_liju, "field 'mRecyclerViewLiJu'", RecyclerView.class);
    target.mButtonNext = Utils.findRequiredViewAsType(source, R.id.bt_next, "field 'mButtonNext'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CoursePartFiveTitleFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields is what lets a repeated call be detected.
    this.target = null;

    target.mImageViewBack = null;
    target.mTextViewTitle = null;
    target.mFlowLayoutCiHui = null;
    target.mRecyclerViewLiJu = null;
    target.mButtonNext = null;
  }
}
