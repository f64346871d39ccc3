/*
 * Shows AnotherCommentBean entries as cards with a title, an abstract and an image. Tapping a card
 * opens IFunDetailActivity2 with the entry's video id and records the click for analytics. The
 * adapter replaces the library's default holder creation with its own ViewHolder, which looks up
 * the views once. convert depends on that replacement, because it casts every holder to that
 * ViewHolder.
 */
package com.brarelio.ai.xjenglish.mvp.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.mvp.model.entity.AnotherCommentBean;
import com.brarelio.ai.xjenglish.mvp.ui.activity.aiispace.IFunDetailActivity2;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class AnotherCommentAdapter extends BaseQuickAdapter {

    /**
     * Kept because createCommentViewHolder inflates the layout itself instead of relying on the
     * superclass.
     */
    int layoutId;
    /**
     * Overwritten on every bind. The click listener reads this field when the tap happens, so it
     * uses the context of whichever row was bound last.
     */
    Context context;

    /**
     * Resolves the card's container, title, description and image views once per inflated row, so
     * binding does no lookups.
     */
    public static class ViewHolder extends BaseViewHolder {
        RelativeLayout container;
        TextView titleView;
        TextView descView;
        ImageView imageView;


        public ViewHolder(View view) {
            super(view);
            container = (RelativeLayout) view.findViewById(R.id.rl_another_comment);
            titleView = view.findViewById(R.id.tv_another_comment_title);
            descView = view.findViewById(R.id.tv_another_comment_desc);
            imageView = view.findViewById(R.id.iv_another_comment);
        }
    }

    /**
     * The constructor is protected, so only subclasses or classes in this package can create the
     * adapter.
     */
    protected AnotherCommentAdapter(int layoutId) {
        super(layoutId);
        this.layoutId = layoutId;
    }

    protected ViewHolder createCommentViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false, so the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    protected void bindComment(ViewHolder holder, final AnotherCommentBean comment) {
        context = holder.itemView.getContext();
        holder.titleView.setText(comment.getTitle());
        holder.descView.setText(comment.getAbstractContent());
        // Glide is given the context rather than the view, so its request follows that context's
        // lifecycle.
        Glide.with(context).load(comment.getImageUrl()).into(holder.imageView);
        // A new listener replaces the previous one on each bind. It captures the final comment, so
        // a recycled row opens the entry bound to it most recently.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                context.startActivity(new Intent(context, IFunDetailActivity2.class)
                        .putExtra("videoId", comment.getVideoId()));
                // The analytics call runs after startActivity, so an exception from the launch
                // skips the tracking.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        bindComment((ViewHolder) holder, (AnotherCommentBean) item);
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createCommentViewHolder(parent, viewType);
    }
}
