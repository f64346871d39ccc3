/*
 * Connects CoursePartSecondThreeFragment to its layout. The constructor finds each of the six
 * views by id in the given root view, checks its type and stores it in the matching fragment
 * field, and unbind sets those fields back to null. The click wiring in the fragment's initData
 * needs these fields set first, and its null checks rely on unbind clearing them.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.systemcourse;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarelio.ai.xjenglish.R;

public class CoursePartSecondThreeFragment_ViewBinding implements Unbinder {
  private CoursePartSecondThreeFragment target;

  @UiThread
  public CoursePartSecondThreeFragment_ViewBinding(CoursePartSecondThreeFragment target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, when the id is absent or the view has
    // another type, so a layout that lacks one of these views fails here.
    target.mRelativeLayoutNext = Utils.findRequiredViewAsType(source, R.id.rl_course_part_three_next, "field 'mRelativeLayoutNext'", RelativeLayout.class);
    target.mImageViewNext = Utils.findRequiredViewAsType(source, R.id.iv_course_part_three_next, "field 'mImageViewNext'", ImageView.class);
    target.mImageViewMic = Utils.findRequiredViewAsType(source, R.id.iv_course_part_three_mic, "field 'mImageViewMic'", ImageView.class);
    target.mImageViewPlayMic = Utils.findRequiredViewAsType(source, R.id.iv_course_part_three_playmic, "field 'mImageViewPlayMic'", ImageView.class);
    target.mImageViewPlay = Utils.findRequiredViewAsType(source, R.id.iv_course_part_three_play, "field 'mImageViewPlay'", ImageView.class);
    target.mTextView = Utils.findRequiredViewAsType(source, R.id.tv_course_part_three_text, "field 'mTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CoursePartSecondThreeFragment target = this.target;
    // A second unbind throws, because the first call drops the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRelativeLayoutNext = null;
    target.mImageViewNext = null;
    target.mImageViewMic = null;
    target.mImageViewPlayMic = null;
    target.mImageViewPlay = null;
    target.mTextView = null;
  }
}
