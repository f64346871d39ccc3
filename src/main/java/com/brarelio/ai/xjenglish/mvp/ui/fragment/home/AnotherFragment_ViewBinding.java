/*
 * Binds the fourteen views of the mine page by id into the fragment's fields, and nulls the same
 * fourteen on unbind. Fields typed as plain View use findRequiredView. Those declared as
 * ImageView, RelativeLayout or TextView use findRequiredViewAsType, which also checks the view's
 * class. In both cases the quoted description names the field in the error raised when a view is
 * missing or of the wrong type.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarelio.ai.xjenglish.R;

public class AnotherFragment_ViewBinding implements Unbinder {
    private AnotherFragment target;

    /**
     * The source view must contain every id, from the row layouts to the red dot; a single missing
     * id stops binding with an error.
     */
    @UiThread
    public AnotherFragment_ViewBinding(AnotherFragment target, View source) {
        this.target = target;
        target.mLayout_title = Utils.findRequiredView(source, R.id.rl_another_title, "field 'mLayout_title'");
        target.mImageViewAvatar = Utils.findRequiredViewAsType(source, R.id.clv_another_avatar, "field 'mImageViewAvatar'", ImageView.class);
        // rl_another_mess is bound here, while the fragment's header click is wired on
        // ll_another_mess, which it looks up directly.
        target.mLayout_mess = Utils.findRequiredViewAsType(source, R.id.rl_another_mess, "field 'mLayout_mess'", RelativeLayout.class);
        target.mButtonInvite = Utils.findRequiredViewAsType(source, R.id.rl_another_item3, "field 'mButtonInvite'", RelativeLayout.class);
        target.mButtonFeedback = Utils.findRequiredViewAsType(source, R.id.rl_another_item_feedback, "field 'mButtonFeedback'", RelativeLayout.class);
        target.mButtonSetting = Utils.findRequiredViewAsType(source, R.id.rl_another_item4, "field 'mButtonSetting'", RelativeLayout.class);
        target.mButtonOpenVip = Utils.findRequiredView(source, R.id.rl_another_item8, "field 'mButtonOpenVip'");
        target.mButtonQuestionListCollectLayout = Utils.findRequiredView(source, R.id.rl_another_question_list_collect, "field 'mButtonQuestionListCollectLayout'");
        target.mButtonCoupon = Utils.findRequiredView(source, R.id.rl_another_coupon, "field 'mButtonCoupon'");
        target.mLayoutKeFu = Utils.findRequiredViewAsType(source, R.id.rl_another_item_kefu, "field 'mLayoutKeFu'", RelativeLayout.class);
        target.mButtonCourse = Utils.findRequiredView(source, R.id.rl_another_course, "field 'mButtonCourse'");
        target.mButtonLike = Utils.findRequiredView(source, R.id.rl_another_like, "field 'mButtonLike'");
        target.mButtonListenPlan = Utils.findRequiredView(source, R.id.rl_another_listen_plan, "field 'mButtonListenPlan'");
        target.mRedPoint = Utils.findRequiredViewAsType(source, R.id.red_point_another, "field 'mRedPoint'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AnotherFragment target = this.target;
        // A second unbind throws because the first one cleared target; the fragment's fields are
        // only nulled after this check passes.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLayout_title = null;
        target.mImageViewAvatar = null;
        target.mLayout_mess = null;
        target.mButtonInvite = null;
        target.mButtonFeedback = null;
        target.mButtonSetting = null;
        target.mButtonOpenVip = null;
        target.mButtonQuestionListCollectLayout = null;
        target.mButtonCoupon = null;
        target.mLayoutKeFu = null;
        target.mButtonCourse = null;
        target.mButtonLike = null;
        target.mButtonListenPlan = null;
        target.mRedPoint = null;
    }
}
