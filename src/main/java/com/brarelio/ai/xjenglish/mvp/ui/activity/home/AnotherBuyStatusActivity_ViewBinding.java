/*
 * Binds each view field of AnotherBuyStatusActivity to its view in the inflated layout and clears
 * those fields again. The constructor looks up every id in source and fails if one is missing. For
 * typed fields it also fails if the view has another class, and the description string names the
 * field in that failure. unbind nulls every field once; showBuyStatus checks one of them,
 * mLayoutCourseButton, for null, and a second unbind call throws.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarelio.ai.xjenglish.R;

public class AnotherBuyStatusActivity_ViewBinding implements Unbinder
{
    /**
     * Non-null from construction until unbind. Null marks the bindings as cleared.
     */
    private AnotherBuyStatusActivity target;

    @UiThread
    public AnotherBuyStatusActivity_ViewBinding(AnotherBuyStatusActivity target, View source)
    {
        this.target = target;

        // view_bar, mCourseLayout and mIeltsLayout are plain Views, so they are found without a
        // class check.
        target.view_bar = Utils.findRequiredView(source, R.id.my_buy_status_bar, "field 'view_bar'");
        // Typed lookups fail if the view with this id is not of the given class.
        target.mImageViewBack = Utils.findRequiredViewAsType(source, R.id.iv_buy_status_back, "field 'mImageViewBack'", ImageView.class);
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.sv_buy_status, "field 'mScrollView'", ScrollView.class);
        target.mCourseLayout = Utils.findRequiredView(source, R.id.layout_course, "field 'mCourseLayout'");
        target.mTextViewCourseBg = Utils.findRequiredViewAsType(source, R.id.tv_course_bg, "field 'mTextViewCourseBg'", TextView.class);
        target.mTextViewCourseName = Utils.findRequiredViewAsType(source, R.id.tv_user_course_name, "field 'mTextViewCourseName'", TextView.class);
        target.mTextViewCourseTime = Utils.findRequiredViewAsType(source, R.id.tv_user_course_time, "field 'mTextViewCourseTime'", TextView.class);
        target.mLayoutCourseButton = Utils.findRequiredViewAsType(source, R.id.rl_course_button, "field 'mLayoutCourseButton'", RelativeLayout.class);
        target.mTextViewCourseType = Utils.findRequiredViewAsType(source, R.id.tv_user_course_type, "field 'mTextViewCourseType'", TextView.class);
        target.mIeltsLayout = Utils.findRequiredView(source, R.id.layout_ielts, "field 'mIeltsLayout'");
        target.mTextViewIeltsBg = Utils.findRequiredViewAsType(source, R.id.tv_ielts_bg, "field 'mTextViewIeltsBg'", TextView.class);
        target.mTextViewIeltsName = Utils.findRequiredViewAsType(source, R.id.tv_ielts_name, "field 'mTextViewIeltsName'", TextView.class);
        target.mTextViewIeltsTime = Utils.findRequiredViewAsType(source, R.id.tv_ielts_time, "field 'mTextViewIeltsTime'", TextView.class);
        target.mLayoutIeltsButton = Utils.findRequiredViewAsType(source, R.id.rl_ielts_button, "field 'mLayoutIeltsButton'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        AnotherBuyStatusActivity target = this.target;
        // Throws instead of clearing twice, so each binding can be unbound only once.
        if (target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields, so the null check above catches any later call.
        this.target = null;

        // After this the activity's view fields are null, so code that still runs on them must
        // check first, as showBuyStatus does.
        target.view_bar = null;
        target.mImageViewBack = null;
        target.mScrollView = null;
        target.mCourseLayout = null;
        target.mTextViewCourseBg = null;
        target.mTextViewCourseName = null;
        target.mTextViewCourseTime = null;
        target.mLayoutCourseButton = null;
        target.mTextViewCourseType = null;
        target.mIeltsLayout = null;
        target.mTextViewIeltsBg = null;
        target.mTextViewIeltsName = null;
        target.mTextViewIeltsTime = null;
        target.mLayoutIeltsButton = null;
    }
}
