/*
 * Binds CoursePartFiveActivity's pager. The constructor looks up fl_course_five_viewpager in the
 * source view, checks that it is a NoScrollViewPager and stores it in mViewPager, and unbind
 * clears the field again.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.systemcourse;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.mvp.ui.widget.NoScrollViewPager;

public class CoursePartFiveActivity_ViewBinding implements Unbinder {
    private CoursePartFiveActivity target;

    @UiThread
    public CoursePartFiveActivity_ViewBinding(CoursePartFiveActivity target, View source) {
        this.target = target;

        // Throws if the view is missing or has a different type, so a layout mismatch fails at
        // bind time.
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.fl_course_five_viewpager, "field 'mViewPager'", NoScrollViewPager.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        CoursePartFiveActivity target = this.target;
        // The first unbind clears target, so a second call throws instead of silently doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mViewPager = null;
    }
}
