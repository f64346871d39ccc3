/*
 * A plain RecyclerView adapter over a SelectPartBean list. onCreateViewHolder goes to
 * createPartViewHolder, which inflates the card. onBindViewHolder goes to bindPart, which fills
 * the texts, sizes the card on large screens and wires the select button. A tap reports the course
 * and part numbers to the PartClickListener and then logs the click with the analytics helper.
 * setListener must be called before any button can be tapped.
 */
package com.brarelio.ai.xjenglish.mvp.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.utils.DensityUtils;
import com.brarelio.ai.xjenglish.app.utils.TypefaceHelper;
import com.brarelio.ai.xjenglish.mvp.model.entity.SelectPartBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class SelectPartDataAadpter extends RecyclerView.Adapter {

    /**
     * Receives the course number and part number of the card whose select button was tapped.
     */
    public interface PartClickListener {
        public void onPartClick(String courseNum, String partNum);
    }

    /**
     * Held by reference, so getItemCount and bindPart read the caller's list as it is now.
     */
    List<SelectPartBean> parts;
    PartClickListener listener;

    public SelectPartDataAadpter(List<SelectPartBean> parts) {
        this.parts = parts;
    }

    public ViewHolder createPartViewHolder(ViewGroup container, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.item_selectpart_partitem, container, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ViewGroup contentLayout;
        TextView partNum;
        TextView partDesc;
        TextView partName;
        Button selectButton;
        TextView progress;

        public ViewHolder(View itemView) {
            super(itemView);
            contentLayout=itemView.findViewById(R.id.content_layout);
            partNum = itemView.findViewById(R.id.item_selectpart_partNum);
            partDesc = itemView.findViewById(R.id.item_selectpart_partDesc);
            selectButton = itemView.findViewById(R.id.item_selectpart_selectbtn);
            progress = itemView.findViewById(R.id.item_selectpart_progress);
            partName = itemView.findViewById(R.id.item_selectpart_partName);
            // The typeface is set once per holder, not on every bind.
            partName.setTypeface(TypefaceHelper.INSTANCE.getDefaultTypeface(partName.getContext()));
        }

    }

    /**
     * On a large screen the context must be an Activity, because the hosting recycler is looked up
     * through that cast. Elsewhere the lookup is skipped and recycler stays null.
     */
    public void bindPart(final ViewHolder viewHolder, int position) {
        // Card sizing happens only when DensityUtils reports a large screen. Otherwise the card
        // keeps its inflated size.
        // Size each card from the height of the hosting recycler
        View recycler=DensityUtils.isLargeScreen(viewHolder.itemView.getContext())
                ? ((Activity)viewHolder.itemView.getContext()).findViewById(R.id.selectpart_select_recycler) : null;
        // The card takes the recycler's full height and a width of 290/300 of that height. For
        // example, 600px gives 580 by 600. Multiplying before dividing keeps integer precision.
        if(recycler!=null){
            int height=recycler.getHeight();
            viewHolder.contentLayout.getLayoutParams().width=height*290/300;
            viewHolder.contentLayout.getLayoutParams().height=height;
        }
        // final so the click handler below keeps the bean for this position.
        final SelectPartBean bean = parts.get(position);

        viewHolder.partNum.setText(bean.getPartNum());
        viewHolder.partDesc.setText(bean.getDes());
        viewHolder.progress.setText(bean.getProgress());
        viewHolder.partName.setText(bean.getName());

        viewHolder.selectButton.setTypeface(TypefaceHelper.INSTANCE.getDefaultTypeface(viewHolder.itemView.getContext()));
        // A new handler is set on each bind, replacing the one from the holder's previous
        // position.
        viewHolder.selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Calls listener without a null check, so setListener must have run first.
                listener.onPartClick(bean.getCourseNum(), bean.getPartNum());
                // The click is logged for analytics only after the callback returns.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    public void setListener(PartClickListener listener) {
        this.listener = listener;
    }


    @Override
    public int getItemCount() {
        // parts must be non-null. An empty list shows no cards.
        return parts.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPart((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPartViewHolder(parent, viewType);
    }
}
