/*
 * Wires the ten views of the listening page layout into the fields of a
 * CoursePartSecondFourFragment and detaches them again. The constructor looks up each id under the
 * root view, casts it to the field's type and assigns it; unbind() may be called once and nulls
 * every field it set. The lookup order does not matter, since each lookup is independent.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.systemcourse;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.mvp.ui.view.MyGSYVideoPlayer;
import com.brarelio.ai.xjenglish.mvp.ui.widget.flowlayout.TagFlowLayout;

public class CoursePartSecondFourFragment_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind(); null means the bindings were already cleared.
   */
  private CoursePartSecondFourFragment target;

  @UiThread
  public CoursePartSecondFourFragment_ViewBinding(CoursePartSecondFourFragment target,
      View source) {
    this.target = target;

    // A missing id or a view of another class makes the lookup throw, naming the field from the
    // quoted text.
    target.mButtonOver = Utils.findRequiredViewAsType(source, R.id.bt_course_part_four_over, "field 'mButtonOver'", Button.class);
    target.mCardView = Utils.findRequiredViewAsType(source, R.id.cv_course_part_four_video, "field 'mCardView'", CardView.class);
    // The player must be a MyGSYVideoPlayer in the layout, since the fragment calls its GSY
    // methods on this field.
    target.mVideoPlayer = Utils.findRequiredViewAsType(source, R.id.vp_course_part_four_video, "field 'mVideoPlayer'", MyGSYVideoPlayer.class);
    target.mTextViewVideoDesc = Utils.findRequiredViewAsType(source, R.id.tv_course_part_four_video_desc, "field 'mTextViewVideoDesc'", TextView.class);
    target.mFlowLayout = Utils.findRequiredViewAsType(source, R.id.tfl_part_four_duanyu, "field 'mFlowLayout'", TagFlowLayout.class);
    target.mTextViewVideoDescLong = Utils.findRequiredViewAsType(source, R.id.tv_course_part_four_video_desc_long, "field 'mTextViewVideoDescLong'", TextView.class);
    target.mLinearLayoutShort = Utils.findRequiredViewAsType(source, R.id.ll_course_part_four_yindao_short, "field 'mLinearLayoutShort'", LinearLayout.class);
    target.mLinearLayoutZhanKai = Utils.findRequiredViewAsType(source, R.id.ll_course_part_foue_zhankai, "field 'mLinearLayoutZhanKai'", LinearLayout.class);
    target.mLinearLayoutLong = Utils.findRequiredViewAsType(source, R.id.ll_course_part_four_yindao_long, "field 'mLinearLayoutLong'", LinearLayout.class);
    target.mLinearLayoutShouQi = Utils.findRequiredViewAsType(source, R.id.ll_course_part_foue_shouqi, "field 'mLinearLayoutShouQi'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing the field first makes a repeated unbind() throw instead of nulling the fields
    // twice.
    CoursePartSecondFourFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are nulled so the fragment keeps no views after its layout is gone; code that
    // uses them after this point sees null.
    target.mButtonOver = null;
    target.mCardView = null;
    target.mVideoPlayer = null;
    target.mTextViewVideoDesc = null;
    target.mFlowLayout = null;
    target.mTextViewVideoDescLong = null;
    target.mLinearLayoutShort = null;
    target.mLinearLayoutZhanKai = null;
    target.mLinearLayoutLong = null;
    target.mLinearLayoutShouQi = null;
  }
}
