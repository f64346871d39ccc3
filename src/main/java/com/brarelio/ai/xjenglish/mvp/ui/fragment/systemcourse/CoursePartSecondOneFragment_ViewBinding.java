/*
 * Binds the fragment's five view fields to views found by id in the inflated layout, failing with
 * the field's name if a view is missing or of the wrong type, and unbind clears them again.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.systemcourse;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.mvp.ui.widget.NoScrollViewPager;

public class CoursePartSecondOneFragment_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run.
   */
  private CoursePartSecondOneFragment target;

  @UiThread
  public CoursePartSecondOneFragment_ViewBinding(CoursePartSecondOneFragment target, View source) {
    this.target = target;

    target.mTextViewName = Utils.findRequiredViewAsType(source, R.id.tv_course_part_one_name, "field 'mTextViewName'", TextView.class);
    target.mImageViewPlayAudio = Utils.findRequiredViewAsType(source, R.id.iv_course_part_one_play, "field 'mImageViewPlayAudio'", ImageView.class);
    target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.course_part_one_seekbar, "field 'mSeekBar'", SeekBar.class);
    target.mTotalTime = Utils.findRequiredViewAsType(source, R.id.detail_music_totaltime, "field 'mTotalTime'", TextView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_course_viewpager, "field 'mViewPager'", NoScrollViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CoursePartSecondOneFragment target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once these fields are null, the fragment's null checks on mSeekBar and mImageViewPlayAudio
    // skip view updates from late callbacks.
    target.mTextViewName = null;
    target.mImageViewPlayAudio = null;
    target.mSeekBar = null;
    target.mTotalTime = null;
    target.mViewPager = null;
  }
}
