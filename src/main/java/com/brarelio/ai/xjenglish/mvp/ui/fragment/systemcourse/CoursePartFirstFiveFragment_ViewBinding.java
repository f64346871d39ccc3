/*
 * Connects the result-screen views of CoursePartFirstFiveFragment to its fields and later releases
 * them. The constructor looks up each of the 23 views by resource id under the given root view and
 * assigns it straight into the fragment's package-visible field. Utils.findRequiredViewAsType
 * fails if an id is absent or the found view is not of the requested class, so the layout must
 * contain every listed id with a matching view type. After the fragment's views are gone, unbind
 * must be called exactly once: it nulls the same 23 fields, and a second call throws.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.systemcourse;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.mvp.ui.view.CirclePercentBar;
import com.brarelio.ai.xjenglish.mvp.ui.view.GoodProgressView;

public class CoursePartFirstFiveFragment_ViewBinding implements Unbinder  {
     /**
      * Holds the fragment between binding and unbinding; unbind sets it to null, so a null value
      * means the bindings were already cleared.
      */
     private CoursePartFirstFiveFragment target;
     
     /**
      * Must run on the main thread with source being the inflated root of the fragment's layout;
      * fields are assigned in order, so a lookup failure stops before the later fields are set.
      */
     @UiThread
     public CoursePartFirstFiveFragment_ViewBinding(CoursePartFirstFiveFragment target, View source)  {
           this.target = target;
           
           // The quoted string only names the field for the error raised when the view is missing
           // or has the wrong type; the class argument gives the type the found view is cast to.
           target.mImageViewBack = Utils.findRequiredViewAsType(source,  R.id.iv_course_part_rest_back, "field 'mImageViewBack'",ImageView.class);
           target.mButtonOver = Utils.findRequiredViewAsType(source,  R.id.bt_course_part_five_over, "field 'mButtonOver'",Button.class);
           target.mTextViewJiBai = Utils.findRequiredViewAsType(source,  R.id.tv_course_part_result_jibai, "field 'mTextViewJiBai'",TextView.class);
           // The three progress bars and the circular bar are custom view classes, so the matching
           // views in the layout must be those exact classes or their subclasses for the cast to
           // succeed.
           target.mProgressViewZhunQueDu = Utils.findRequiredViewAsType(source,  R.id.good_progress_zhunquedu, "field 'mProgressViewZhunQueDu'",GoodProgressView.class);
           target.mProgressViewLiuLiDu = Utils.findRequiredViewAsType(source,  R.id.good_progress_liulidu, "field 'mProgressViewLiuLiDu'",GoodProgressView.class);
           target.mProgressViewZhongYin = Utils.findRequiredViewAsType(source,  R.id.good_progress_zhongyin, "field 'mProgressViewZhongYin'",GoodProgressView.class);
           target.mTextViewMiaoShu = Utils.findRequiredViewAsType(source,  R.id.miaoshu, "field 'mTextViewMiaoShu'",TextView.class);
           target.mTextViewFYSPWord = Utils.findRequiredViewAsType(source,  R.id.tv_fayinshuiping_word, "field 'mTextViewFYSPWord'",TextView.class);
           target.mTextViewFYSPBadWord = Utils.findRequiredViewAsType(source,  R.id.tv_fayinshuiping_badword, "field 'mTextViewFYSPBadWord'",TextView.class);
           target.mTextViewFYSPWordScore = Utils.findRequiredViewAsType(source,  R.id.tv_fayinshuiping_word_score, "field 'mTextViewFYSPWordScore'",TextView.class);
           target.mTextViewFYSPBadWordScore = Utils.findRequiredViewAsType(source,  R.id.tv_fayinshuiping_badword_score, "field 'mTextViewFYSPBadWordScore'",TextView.class);
           target.mTextViewLiuLiDuScore = Utils.findRequiredViewAsType(source,  R.id.tv_result_liulidu_score, "field 'mTextViewLiuLiDuScore'",TextView.class);
           target.mTextViewZhongYinScore = Utils.findRequiredViewAsType(source,  R.id.tv_result_zhongyin_score, "field 'mTextViewZhongYinScore'",TextView.class);
           target.mTextViewZhunQueDuScore = Utils.findRequiredViewAsType(source,  R.id.tv_result_zhunquedu_score, "field 'mTextViewZhunQueDuScore'",TextView.class);
           target.mCirclePercentBar = Utils.findRequiredViewAsType(source,  R.id.circle_progress_bar, "field 'mCirclePercentBar'",CirclePercentBar.class);
           target.mLinearLayoutBeast = Utils.findRequiredViewAsType(source,  R.id.ll_course_part_result_beast, "field 'mLinearLayoutBeast'",LinearLayout.class);
           target.mLinearLayoutBad = Utils.findRequiredViewAsType(source,  R.id.ll_course_part_result_bad, "field 'mLinearLayoutBad'",LinearLayout.class);
           target.mLinearLayoutBeastMic = Utils.findRequiredViewAsType(source,  R.id.ll_course_part_result_beast_mic, "field 'mLinearLayoutBeastMic'",LinearLayout.class);
           target.mLinearLayoutBadMic = Utils.findRequiredViewAsType(source,  R.id.ll_course_part_result_bad_mic, "field 'mLinearLayoutBadMic'",LinearLayout.class);
           target.mImageViewBeastMic = Utils.findRequiredViewAsType(source,  R.id.iv_course_part_result_beast_mic, "field 'mImageViewBeastMic'",ImageView.class);
           target.mImageViewBeast = Utils.findRequiredViewAsType(source,  R.id.iv_course_part_result_beast, "field 'mImageViewBeast'",ImageView.class);
           target.mImageViewBadMic = Utils.findRequiredViewAsType(source,  R.id.iv_course_part_result_bad_mic, "field 'mImageViewBadMic'",ImageView.class);
           target.mImageViewBad = Utils.findRequiredViewAsType(source,  R.id.iv_course_part_result_bad, "field 'mImageViewBad'",ImageView.class);
          
     }
      
     @Override@CallSuper public void unbind(){
          CoursePartFirstFiveFragment target = this.target;
          // A second call finds target already null and throws, which exposes a double unbind
          // instead of silently doing nothing.
          if (target == null) throw new IllegalStateException("Bindings already cleared.");
               this.target = null;
          // Nulls exactly the 23 fields set in the constructor, so the fragment keeps no
          // references to views that no longer exist; a field added to one list must be added to
          // the other.
          target.mImageViewBack = null;
          target.mButtonOver = null;
          target.mTextViewJiBai = null;
          target.mProgressViewZhunQueDu = null;
          target.mProgressViewLiuLiDu = null;
          target.mProgressViewZhongYin = null;
          target.mTextViewMiaoShu = null;
          target.mTextViewFYSPWord = null;
          target.mTextViewFYSPBadWord = null;
          target.mTextViewFYSPWordScore = null;
          target.mTextViewFYSPBadWordScore = null;
          target.mTextViewLiuLiDuScore = null;
          target.mTextViewZhongYinScore = null;
          target.mTextViewZhunQueDuScore = null;
          target.mCirclePercentBar = null;
          target.mLinearLayoutBeast = null;
          target.mLinearLayoutBad = null;
          target.mLinearLayoutBeastMic = null;
          target.mLinearLayoutBadMic = null;
          target.mImageViewBeastMic = null;
          target.mImageViewBeast = null;
          target.mImageViewBadMic = null;
          target.mImageViewBad = null;
           
     }
}
