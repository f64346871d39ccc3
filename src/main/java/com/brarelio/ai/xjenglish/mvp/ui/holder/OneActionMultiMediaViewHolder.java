/*
 * Binds a feed item showing text and one picture for a OneActionBean, on top of the base class's
 * comment, tag and like binding. The picture URL is the bean's image URL or, when that is empty,
 * the file URL of an image entry in its OneActionInfo list. Glide loads both the avatar and the
 * picture. Tapping the item or its abstract opens OneActionDetailActivity for the bean's id.
 */
package com.brarelio.ai.xjenglish.mvp.ui.holder;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.jess.arms.R;
import com.brarelio.ai.xjenglish.app.utils.DensityUtils;
import com.brarelio.ai.xjenglish.app.utils.FileUrlUtils;
import com.brarelio.ai.xjenglish.mvp.model.entity.OneActionBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.OneActionInfo;
import com.brarelio.ai.xjenglish.mvp.ui.activity.oneaction.OneActionDetailActivity;
import com.brarelio.ai.xjenglish.mvp.ui.view.oneaction.detail.LayoutOneActionDetailMixedView;

import java.util.List;

public class OneActionMultiMediaViewHolder extends OneActionBaseViewHolder {
    TextView abstractView;
    TextView authorView;
    ImageView avatarView;
    ImageView pictureView;
    TextView titleView;

    public OneActionMultiMediaViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Starts OneActionDetailActivity with the bean's id under "one_action_id". Being private, it
     * is separate from the base class's toggleLike, which still handles taps on the like count.
     */
    private void toggleLike(OneActionBean bean, View view) {
        Context context = itemView.getContext();
        // Skips the launch when the item's context is no longer valid.
        if (!DensityUtils.isContextValid(context))
            return;

        context.startActivity(
                new Intent(context, OneActionDetailActivity.class)
                        .putExtra("one_action_id", bean.getOneActionId()));
    }

    @Override
    public void bindData(OneActionBean bean, int position) {
        // super.bindData runs first, so the comment count, tag and like views are bound before
        // this holder's own views.
        super.bindData(bean, position);

        // This id resolves in the imported com.jess.arms.R, while the ids below name the app's R
        // in full.
        this.titleView = itemView.findViewById(R.id.title);
        titleView.setText(bean.getTitle());

        this.authorView = itemView.findViewById(com.brarelio.ai.xjenglish.R.id.author);
        authorView.setText(bean.getAuthor());

        this.abstractView = itemView.findViewById(com.brarelio.ai.xjenglish.R.id.abstractContent);
        abstractView.setText(bean.getAbstractContent());

        this.avatarView = itemView.findViewById(com.brarelio.ai.xjenglish.R.id.iv_avatar);
        // The avatar shows the ico_my placeholder until loaded and is cropped to fill its view.
        Glide.with(avatarView)
                .load(bean.getProfilePicUrl())
                .apply(
                        new RequestOptions().placeholder(com.brarelio.ai.xjenglish.R.mipmap.ico_my).
                                centerCrop())
                .transition(new DrawableTransitionOptions().crossFade())
                .into(avatarView);

        this.pictureView = itemView.findViewById(com.brarelio.ai.xjenglish.R.id.iv_picture);
        String pictureUrl = bean.getImageUrl();
        // The fallback applies only when the bean has no image URL of its own; a null info list
        // leaves the URL empty.
        if (TextUtils.isEmpty(pictureUrl)) {
            List<OneActionInfo> oneActionInfo = bean.getOneActionInfo();
            if (oneActionInfo != null) {
                for (OneActionInfo info : oneActionInfo) {
                    // The break leaves only the switch, not the loop, so every entry is checked
                    // and the last image entry wins: entries image A, text, image B give B.
                    switch (LayoutOneActionDetailMixedView.resolveType(info)) {
                        case image:
                            pictureUrl = info.getFileUrl();
                            break;
                    }
                }
            }
        }

        Glide.with(pictureView)
                .load(pictureUrl)
                .apply(
                        new RequestOptions()
                                .placeholder(com.brarelio.ai.xjenglish.R.mipmap.placeholder_120x96)
                                .fitCenter())
                .transition(new DrawableTransitionOptions().crossFade())
                .into(pictureView);
        // One listener serves both the abstract and the whole item, and each opens the detail
        // screen.
        View.OnClickListener listener = (v) -> toggleLike(bean, v);
        this.abstractView.setOnClickListener(listener);
        this.itemView.setOnClickListener(listener);
    }
}
