/*
 * Binds each of the share card activity's view fields to the view with the matching id in the
 * source view, and clears them all again on unbind. findRequiredViewAsType throws when an id is
 * missing or the view has a different class, so every id here must exist in the inflated layout
 * with the stated type. The fields must be bound before initData, because initData sets text and
 * listeners on them. After unbind the activity's fields are null, which is why showCollectNumber
 * checks its view before use.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.iwords;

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

import de.hdodenhof.circleimageview.CircleImageView;

public class WordsShareCardActivity_ViewBinding implements Unbinder {

    /**
     * Held only until unbind; a null value marks the binding as already cleared.
     */
    private WordsShareCardActivity target;

    @UiThread
    public WordsShareCardActivity_ViewBinding(WordsShareCardActivity target, View source) {
        this.target = target;

        // The quoted string only names the field in the error message raised when a view is
        // missing or has the wrong type.
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.sv_words_card_share, "field 'mScrollView'", ScrollView.class);
        target.mLayoutBg = Utils.findRequiredViewAsType(source, R.id.rl_words_card_share, "field 'mLayoutBg'", RelativeLayout.class);
        target.mImageViewBg = Utils.findRequiredViewAsType(source, R.id.share_words_card_bg, "field 'mImageViewBg'", ImageView.class);
        target.mTextViewWord = Utils.findRequiredViewAsType(source, R.id.share_words_card_word, "field 'mTextViewWord'", TextView.class);
        target.mTextViewYinBiao = Utils.findRequiredViewAsType(source, R.id.share_words_card_yinbiao, "field 'mTextViewYinBiao'", TextView.class);
        target.mTextViewDescWord = Utils.findRequiredViewAsType(source, R.id.share_words_card_desc_word, "field 'mTextViewDescWord'", TextView.class);
        target.mTextViewDescEn = Utils.findRequiredViewAsType(source, R.id.share_words_card_desc_en, "field 'mTextViewDescEn'", TextView.class);
        target.mTextViewDescCn = Utils.findRequiredViewAsType(source, R.id.share_words_card_desc_cn, "field 'mTextViewDescCn'", TextView.class);
        target.mLayoutCancal = Utils.findRequiredViewAsType(source, R.id.rl_words_card_share_cancel, "field 'mLayoutCancal'", RelativeLayout.class);
        target.mTextViewNumber = Utils.findRequiredViewAsType(source, R.id.share_words_card_number, "field 'mTextViewNumber'", TextView.class);
        target.mCircleImageView = Utils.findRequiredViewAsType(source, R.id.civ_words_share_card_user, "field 'mCircleImageView'", CircleImageView.class);
        target.mLayoutShareNumber = Utils.findRequiredViewAsType(source, R.id.rl_share_words_card_number, "field 'mLayoutShareNumber'", RelativeLayout.class);
        target.mTextViewName = Utils.findRequiredViewAsType(source, R.id.share_words_card_name, "field 'mTextViewName'", TextView.class);
        target.mImageViewWeChat = Utils.findRequiredViewAsType(source, R.id.iv_words_card_share_wechat, "field 'mImageViewWeChat'", ImageView.class);
        target.mImageViewFriends = Utils.findRequiredViewAsType(source, R.id.iv_words_card_share_friends, "field 'mImageViewFriends'", ImageView.class);
        target.mImageViewQQ = Utils.findRequiredViewAsType(source, R.id.iv_words_card_share_qq, "field 'mImageViewQQ'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WordsShareCardActivity target = this.target;
        // Calling unbind a second time throws rather than doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears every field set in the constructor, so late callbacks on the activity see null
        // views.
        target.mScrollView = null;
        target.mLayoutBg = null;
        target.mImageViewBg = null;
        target.mTextViewWord = null;
        target.mTextViewYinBiao = null;
        target.mTextViewDescWord = null;
        target.mTextViewDescEn = null;
        target.mTextViewDescCn = null;
        target.mLayoutCancal = null;
        target.mTextViewNumber = null;
        target.mCircleImageView = null;
        target.mLayoutShareNumber = null;
        target.mTextViewName = null;
        target.mImageViewWeChat = null;
        target.mImageViewFriends = null;
        target.mImageViewQQ = null;
    }
}
