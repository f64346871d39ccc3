/*
 * Connects four views of CoursePartFirstFourFragment, a stop icon, a microphone icon, a text view
 * and a list, to its fields, then releases them in unbind. Each lookup requires the id to exist
 * under the root with the given view type. unbind may run only once, since it throws when the
 * target is already cleared.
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
import com.brarelio.ai.xjenglish.mvp.ui.widget.MyRecyclerView;

public class CoursePartFirstFourFragment_ViewBinding implements Unbinder  {
     private CoursePartFirstFourFragment target;
     
     @UiThread
     public CoursePartFirstFourFragment_ViewBinding(CoursePartFirstFourFragment target, View source)  {
           this.target = target;
           
           target.mImageViewStop = Utils.findRequiredViewAsType(source,  R.id.iv_course_part_four_stop, "field 'mImageViewStop'",ImageView.class);
           // The list must be the app's MyRecyclerView class, not just any RecyclerView, or the
           // type check on the lookup fails.
           target.mRecyclerView = Utils.findRequiredViewAsType(source,  R.id.rv_course_part_four_recycler, "field 'mRecyclerView'",MyRecyclerView.class);
           target.mImageViewMic = Utils.findRequiredViewAsType(source,  R.id.iv_course_part_four_mic, "field 'mImageViewMic'",ImageView.class);
           target.mTextView = Utils.findRequiredViewAsType(source,  R.id.tv_course_part_four_text, "field 'mTextView'",TextView.class);
          
     }
      
     @Override@CallSuper public void unbind(){
          CoursePartFirstFourFragment target = this.target;
          // Checking and nulling target before the fields makes a repeated unbind throw instead of
          // nulling fields a second time.
          if (target == null) throw new IllegalStateException("Bindings already cleared.");
               this.target = null;
          target.mImageViewStop = null;
          target.mRecyclerView = null;
          target.mImageViewMic = null;
          target.mTextView = null;
           
     }
}
