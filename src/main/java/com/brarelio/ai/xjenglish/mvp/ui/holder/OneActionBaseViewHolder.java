/*
 * Binds the shared parts of a OneActionBean list item: the comment count, a coloured tag label and
 * the like count. It also sends a like request when the like count is tapped. bindData finds the
 * views, styles the tag through the static bindTag, and attaches a listener that calls toggleLike.
 * On success, the bean's count and liked flag change in place and updateLikeView redraws from the
 * bean. likeCountView and tagView are assigned in bindData, so updateLikeView relies on bindData
 * having run first.
 */
package com.brarelio.ai.xjenglish.mvp.ui.holder;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseViewHolder;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.utils.DensityUtils;
import com.brarelio.ai.xjenglish.app.utils.TypefaceHelper;
import com.brarelio.ai.xjenglish.mvp.model.entity.OneActionBean;
import com.brarelio.ai.xjenglish.mvp.presenter.home.OneActionDetailPresenter;

/**
 * Subclasses call bindData through super and then bind their own views; the fields below hold the
 * views found on the latest bind.
 */
public class OneActionBaseViewHolder extends BaseViewHolder {
    TextView likeCountView;
    TextView tagView;

    public OneActionBaseViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Being private, this method is not replaced by the subclasses' own private toggleLike
     * methods, so the like-count listener always reaches it. A new OneActionDetailPresenter is
     * created for every tap.
     */
    private void toggleLike(OneActionBean bean, View view) {
        OneActionDetailPresenter presenter = new OneActionDetailPresenter();
        presenter.likeOneAction(itemView.getContext(), bean.getOneActionId(), new OneActionDetailPresenter.GenericCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                // The result arrives after the request, when the item's context may no longer be
                // valid; in that case the bean is left unchanged.
                if (!DensityUtils.isContextValid(itemView.getContext()))
                    return;

                String likeCount = bean.getLikeCount();
                // An empty count reads as 0. Other text goes through Long.valueOf, which throws
                // NumberFormatException if it is not a whole number.
                long count = TextUtils.isEmpty(likeCount) ? 0 : Long.valueOf(likeCount);
                // The count moves according to the old liked state, before that state is flipped.
                // Count "12" with liked true gives "11" and then liked false; an empty count with
                // liked false gives "1" and then liked true. Swapping these two lines would move
                // the count the wrong way.
                bean.setLikeCount(String.valueOf(count + (bean.isLiked() ? -1 : 1)));
                bean.setLiked(!bean.isLiked());
                updateLikeView(bean);
            }

            @Override
            public void onError(Throwable throwable) {
                if (!DensityUtils.isContextValid(itemView.getContext()))
                    return;
                // On failure, the bean keeps its count and liked flag, so nothing is redrawn.
                Toast.makeText(itemView.getContext(), "点赞失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Static, so it needs only a bean and a TextView. The text is set first, even when the view
     * ends up hidden.
     */
    public static void bindTag(OneActionBean bean, TextView tagView){
        tagView.setText(bean.getTag());
        // A label shows only when both the tag text and its id are non-empty; otherwise the view
        // is GONE and takes no space.
        if (!TextUtils.isEmpty(bean.getTag()) && !TextUtils.isEmpty(bean.getTagId())) {
            // Gray is the default, kept for id "2" and for any id outside "1" to "7".
            int tagDrawable = R.drawable.bg_oneaction_label_gray;
            switch (bean.getTagId()) {
                case "1":
                    tagDrawable = R.drawable.bg_oneaction_label_blue;
                    break;
                case "2":
                    break;
                case "3":
                    tagDrawable = R.drawable.bg_oneaction_label_green;
                    break;
                case "4":
                    tagDrawable = R.drawable.bg_oneaction_label_purple;
                    break;
                case "5":
                    tagDrawable = R.drawable.bg_oneaction_label_red;
                    break;
                case "6":
                    tagDrawable = R.drawable.bg_oneaction_label_scarlet;
                    break;
                case "7":
                    tagDrawable = R.drawable.bg_oneaction_label_yellow;
                    break;
            }
            tagView.setBackgroundResource(tagDrawable);
            tagView.setVisibility(View.VISIBLE);
        }else {
            tagView.setVisibility(View.GONE);
        }
    }

    protected void updateLikeView(OneActionBean bean) {
        if (!DensityUtils.isContextValid(itemView.getContext()))
            return;

        String likeCount = bean.getLikeCount();
        // An empty or null count is shown as "0"; the bean itself is not changed.
        if (TextUtils.isEmpty(likeCount))
            likeCount = "0";
        likeCountView.setText(likeCount);

        // The liked flag chooses between mipmap one_like1 and one_like, drawn at the start side of
        // the count text.
        Drawable likedDrawable = bean.isLiked() ? itemView.getContext().getDrawable(R.mipmap.one_like1) : itemView.getContext().getDrawable(R.mipmap.one_like);
        likeCountView.setCompoundDrawablesRelativeWithIntrinsicBounds(likedDrawable, null, null, null);
    }

    public void bindData(OneActionBean bean, int position) {
        // Views are found again on every bind because a holder may be reused for another bean.
        TextView commentCountView = itemView.findViewById(R.id.tv_comment_count);
        commentCountView.setText(bean.getCommentCount());
        this.tagView = itemView.findViewById(R.id.tv_label);
        tagView.setTypeface(TypefaceHelper.INSTANCE.getDefaultTypeface(itemView.getContext()));
        bindTag(bean, tagView);
        this.likeCountView = itemView.findViewById(R.id.tv_likeCount);
        // Replaces any earlier listener, so a tap acts on the bean bound last.
        likeCountView.setOnClickListener((v)-> toggleLike(bean, v));
        // likeCountView was assigned just above, which updateLikeView needs.
        updateLikeView(bean);
    }
}
