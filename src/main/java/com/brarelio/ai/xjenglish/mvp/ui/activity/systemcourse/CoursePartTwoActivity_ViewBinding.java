/*
 * Binds the four annotated view fields of CoursePartTwoActivity by looking up their ids in a root
 * view, and sets them back to null on unbind.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.systemcourse;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.mvp.ui.widget.NoScrollViewPager;

public class CoursePartTwoActivity_ViewBinding implements Unbinder {

    private CoursePartTwoActivity activity;

    @UiThread
    public CoursePartTwoActivity_ViewBinding(CoursePartTwoActivity target, View source) {
        // Keeps the target so unbind can clear it. Each lookup throws if its id is missing or the
        // view has another type.
        this.activity = target;
        target.mNoScrollViewPager = Utils.findRequiredViewAsType(source, R.id.vp_activity_course_viewpager, "field 'mNoScrollViewPager'", NoScrollViewPager.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.rl_activity_course_title, "field 'title'", RelativeLayout.class);
        activity.mImageViewBack = Utils.findRequiredViewAsType(source, R.id.iv_activity_course_back, "field 'mImageViewBack'", ImageView.class);
        activity.mTextViewTitle = Utils.findRequiredViewAsType(source, R.id.tv_activity_course_title, "field 'mTextViewTitle'", TextView.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        CoursePartTwoActivity target = this.activity;
        // A second unbind throws, because the first one sets the reference to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.activity = null;
        target.mNoScrollViewPager = null;
        target.title = null;
        target.mImageViewBack = null;
        target.mTextViewTitle = null;
    }
}
