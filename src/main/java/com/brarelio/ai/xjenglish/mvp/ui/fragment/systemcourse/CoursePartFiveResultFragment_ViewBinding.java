/*
 * Connects the fragment's view fields to views in its inflated layout and clears them again. The
 * constructor looks up each view by id and assigns it to the matching field. unbind sets every
 * field back to null and may run only once per binding.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.systemcourse;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.mvp.ui.widget.flowlayout.TagFlowLayout;

/**
 * Holds the fragment only between construction and unbind, which drops the reference.
 */
public class CoursePartFiveResultFragment_ViewBinding implements Unbinder {
    private CoursePartFiveResultFragment target;

    @UiThread
    public CoursePartFiveResultFragment_ViewBinding(CoursePartFiveResultFragment target, View source) {
        this.target = target;

        target.mIVBack = Utils.findRequiredViewAsType(source, R.id.iv_course_five_back, "field 'mIVBack'", ImageView.class);
        target.mIVMyAudio = Utils.findRequiredViewAsType(source, R.id.iv_my_audio, "field 'mIVMyAudio'", ImageView.class);
        target.mLAVMyScore = Utils.findRequiredViewAsType(source, R.id.lav_my_score, "field 'mLAVMyScore'", LottieAnimationView.class);
        target.mRLTryAgain = Utils.findRequiredViewAsType(source, R.id.rv_try_again, "field 'mRLTryAgain'", RelativeLayout.class);
        target.mTVZDCHTitle = Utils.findRequiredViewAsType(source, R.id.tv_zdch_title, "", TextView.class);
        target.mTFLCiHui = Utils.findRequiredViewAsType(source, R.id.tfl_cihui, "", TagFlowLayout.class);
        target.mCardViewCongJu = Utils.findRequiredViewAsType(source, R.id.card_congju, "field 'mCardViewCongJu'", CardView.class);
        target.mRVCongJu = Utils.findRequiredViewAsType(source, R.id.rv_congju, "field 'mRVCongJu'", RecyclerView.class);
        target.mCardViewJuXing = Utils.findRequiredViewAsType(source, R.id.card_juxing, "field 'mCardViewJuXing'", CardView.class);
        target.mRVJuXing = Utils.findRequiredViewAsType(source, R.id.rv_juxing, "field 'mRVJuXing'", RecyclerView.class);
        target.mCardViewYuQi = Utils.findRequiredViewAsType(source, R.id.card_yuqi, "field 'mCardViewYuQi'", CardView.class);
        target.mRVYuQi = Utils.findRequiredViewAsType(source, R.id.rv_yuqi, "", RecyclerView.class);
        target.mCardViewYuFa = Utils.findRequiredViewAsType(source, R.id.card_yufa, "field 'mCardViewYuFa'", CardView.class);
        target.mRVYuFa = Utils.findRequiredViewAsType(source, R.id.rv_yufa, "", RecyclerView.class);
        target.mBTBottom = Utils.findRequiredViewAsType(source, R.id.bt_bottom, "field 'mBTBottom'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CoursePartFiveResultFragment target = this.target;
        // target is nulled just below, so a second unbind call reaches this throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Drops the fragment's references to the old view hierarchy. Fragment code that runs later
        // sees null views; stopPlayback null-checks mIVMyAudio, which covers this case.
        target.mIVBack = null;
        target.mIVMyAudio = null;
        target.mLAVMyScore = null;
        target.mRLTryAgain = null;
        target.mTVZDCHTitle = null;
        target.mTFLCiHui = null;
        target.mCardViewCongJu = null;
        target.mRVCongJu = null;
        target.mCardViewJuXing = null;
        target.mRVJuXing = null;
        target.mCardViewYuQi = null;
        target.mRVYuQi = null;
        target.mCardViewYuFa = null;
        target.mRVYuFa = null;
        target.mBTBottom = null;
    }
}
