/*
 * Binds the views of a word detail screen onto fields of an IeltsWordsNewDetailActivity, and later
 * clears them. The constructor looks up each view by its layout id under the given root and stores
 * it, cast to the field's type, on the activity. unbind nulls the same fields and drops the stored
 * activity reference. The constructor must run before unbind, and unbind may succeed only once,
 * because a second call finds the reference already null and throws.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.brarelio.ai.xjenglish.R;

public class IeltsWordsNewDetailActivity_ViewBinding implements Unbinder {
    /**
     * The bound activity. It is set in the constructor, and the null that unbind stores here is
     * how a repeated unbind is detected.
     */
    private IeltsWordsNewDetailActivity activity;

    /**
     * Butter Knife's Utils.findRequiredViewAsType searches under source and throws if an id is
     * absent or the view has another class. The quoted text names the field in that error, so an
     * edited layout fails here instead of leaving a field null.
     */
    @UiThread
    public IeltsWordsNewDetailActivity_ViewBinding(IeltsWordsNewDetailActivity activity, View source) {
        this.activity = activity;
        activity.mLayoutMain = Utils.findRequiredViewAsType(source, R.id.ielts_word_detail2_main, "field 'mLayoutMain'", RelativeLayout.class);
        activity.mImageViewBack = Utils.findRequiredViewAsType(source, R.id.ielts_word_detail2_back, "field 'mImageViewBack'", ImageView.class);
        activity.mLayoutBottomBg = Utils.findRequiredViewAsType(source, R.id.layout_bottom_bg, "field 'mLayoutBottomBg'", RelativeLayout.class);
        activity.mLayoutBottom = Utils.findRequiredViewAsType(source, R.id.layout_bottom, "field 'mLayoutBottom'", ConstraintLayout.class);
        activity.mTextViewLastWord = Utils.findRequiredViewAsType(source, R.id.text_last_word, "field 'mTextViewLastWord'", TextView.class);
        activity.mTextViewNextWord = Utils.findRequiredViewAsType(source, R.id.text_next_word, "field 'mTextViewNextWord'", TextView.class);
        activity.mImageViewCollect = Utils.findRequiredViewAsType(source, R.id.image_collect, "field 'mImageViewCollect'", ImageView.class);
        // Each accent has three views: a clickable row (mLayoutUS or mLayoutUK), a phonetic-symbol
        // TextView and a LottieAnimationView.
        activity.mLayoutUS = Utils.findRequiredViewAsType(source, R.id.word_detail_read_US, "field 'mLayoutUS'", LinearLayout.class);
        activity.mLayoutUK = Utils.findRequiredViewAsType(source, R.id.word_detail_read_UK, "field 'mLayoutUK'", LinearLayout.class);
        activity.mTextViewWord = Utils.findRequiredViewAsType(source, R.id.ielts_word_detail2_word, "field 'mTextViewWord'", TextView.class);
        activity.mTextViewSymbolUk = Utils.findRequiredViewAsType(source, R.id.ielts_word_detail2_symbol_uk, "field 'mTextViewSymbolUk'", TextView.class);
        activity.mAnimationViewUK = Utils.findRequiredViewAsType(source, R.id.word_detail_UK_LottieAnimationView, "field 'mAnimationViewUK'", LottieAnimationView.class);
        activity.mTextViewSymbolUs = Utils.findRequiredViewAsType(source, R.id.ielts_word_detail2_symbol_us, "field 'mTextViewSymbolUs'", TextView.class);
        activity.mAnimationViewUS = Utils.findRequiredViewAsType(source, R.id.word_detail_US_LottieAnimationView, "field 'mAnimationViewUS'", LottieAnimationView.class);
        activity.mScrollView = Utils.findRequiredViewAsType(source, R.id.ielts_word_detail2_scrollview, "field 'mScrollView'", ScrollView.class);
        activity.mLayoutDesc = Utils.findRequiredViewAsType(source, R.id.ielts_word_detail2_word_desc, "field 'mLayoutDesc'", LinearLayout.class);
        activity.mLayoutWordLiju = Utils.findRequiredViewAsType(source, R.id.layout_ielts_word_liju, "field 'mLayoutWordLiju'", LinearLayout.class);
    }

    /**
     * Must be called at most once per binding instance and never before construction has finished.
     */
    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        // Reading the field into a local lets the method check it and clear it, then still reach
        // the activity's fields.
        IeltsWordsNewDetailActivity activity = this.activity;
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the reference first makes any later unbind hit the exception above.
        this.activity = null;
        // After these assignments the activity no longer references these views, and any code that
        // reads these fields gets null.
        activity.mLayoutMain = null;
        activity.mImageViewBack = null;
        activity.mLayoutBottomBg = null;
        activity.mLayoutBottom = null;
        activity.mTextViewLastWord = null;
        activity.mTextViewNextWord = null;
        activity.mImageViewCollect = null;
        activity.mLayoutUS = null;
        activity.mLayoutUK = null;
        activity.mTextViewWord = null;
        activity.mTextViewSymbolUk = null;
        activity.mAnimationViewUK = null;
        activity.mTextViewSymbolUs = null;
        activity.mAnimationViewUS = null;
        activity.mScrollView = null;
        activity.mLayoutDesc = null;
        activity.mLayoutWordLiju = null;
    }
}
