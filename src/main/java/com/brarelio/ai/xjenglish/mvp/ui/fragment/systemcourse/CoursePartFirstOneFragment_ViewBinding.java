/*
 * Connects the study button, back icon, background image and list of CoursePartFirstOneFragment to
 * its fields, and releases them in unbind. The layout must contain each of the four ids with a
 * view of the stated type, or the lookup fails. unbind may be called only once, because it throws
 * when the target has already been cleared.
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

public class CoursePartFirstOneFragment_ViewBinding implements Unbinder  {
     private CoursePartFirstOneFragment target;

     @UiThread
     public CoursePartFirstOneFragment_ViewBinding(CoursePartFirstOneFragment target, View source)  {
           this.target = target;
           
           target.mButton = Utils.findRequiredViewAsType(source,  R.id.bt_course_part_one_study, "field 'mButton'",Button.class);
           target.mImageViewBack = Utils.findRequiredViewAsType(source,  R.id.iv_course_part_one_back, "field 'mImageViewBack'",ImageView.class);
           target.mImageViewBg = Utils.findRequiredViewAsType(source,  R.id.iv_part_one_bg, "field 'mImageViewBg'",ImageView.class);
           target.mRecyclerView = Utils.findRequiredViewAsType(source,  R.id.rv_course_part_first_one, "field 'mRecyclerView'",RecyclerView.class);
          
     }
      
     /**
      * Clears target first so that a repeated call throws, then nulls the four fields set in the
      * constructor so the fragment drops its references to destroyed views.
      */
     @Override@CallSuper public void unbind(){
          CoursePartFirstOneFragment target = this.target;
          if (target == null) throw new IllegalStateException("Bindings already cleared.");
               this.target = null;
          target.mButton = null;
          target.mImageViewBack = null;
          target.mImageViewBg = null;
          target.mRecyclerView = null;
           
     }
}
