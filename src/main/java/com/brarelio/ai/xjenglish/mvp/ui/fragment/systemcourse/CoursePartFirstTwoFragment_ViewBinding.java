/*
 * Fills CoursePartFirstTwoFragment's recycler view, back image and change button from a layout and
 * clears them again in unbind. The fragment must expose these three fields with the same types
 * used in the lookups.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.systemcourse;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarelio.ai.xjenglish.R;

public class CoursePartFirstTwoFragment_ViewBinding implements Unbinder {
  private CoursePartFirstTwoFragment target;

  @UiThread
  public CoursePartFirstTwoFragment_ViewBinding(CoursePartFirstTwoFragment target, View source) {
    this.target = target;

    // Each lookup casts the view found under the id to the given class and fails, naming the field
    // in its message, if the view is absent.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_course_part_two_dialog, "field 'mRecyclerView'", RecyclerView.class);
    target.mImageViewBack = Utils.findRequiredViewAsType(source, R.id.iv_course_part_two_back, "field 'mImageViewBack'", ImageView.class);
    target.mButton = Utils.findRequiredViewAsType(source, R.id.bt_course_part_two_change, "field 'mButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CoursePartFirstTwoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind throw instead of clearing the
    // fields a second time.
    this.target = null;

    target.mRecyclerView = null;
    target.mImageViewBack = null;
    target.mButton = null;
  }
}
