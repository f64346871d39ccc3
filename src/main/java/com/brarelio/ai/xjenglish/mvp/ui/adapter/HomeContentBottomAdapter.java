/*
 * Lists the bottom text items of the home screen and reports each tap, with the tapped item's
 * type, through OnItemClickListener. bindViewHolder fills the text, stores the bean in the holder
 * and hands it the current listener, and the holder's click handler reads both. A single
 * adapter-wide clickEnabled flag lets one tap through, after which taps on every row are ignored
 * until setClickEnabled(true) is called.
 */
package com.brarelio.ai.xjenglish.mvp.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.mvp.model.entity.HomeContentBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class HomeContentBottomAdapter extends RecyclerView.Adapter {
    Context context;
    List<HomeContentBean> items;

    /**
     * Copied into each holder at bind time, so a listener set after rows are bound reaches only
     * the rows bound afterwards.
     */
    OnItemClickListener itemClickListener;

    public HomeContentBottomAdapter(Context context, List<HomeContentBean> items) {
        this.context = context;
        this.items = items;
    }

    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(context, LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_content_bottom, parent, false));
    }

    public void bindViewHolder(ViewHolder holder, final int position) {
        HomeContentBean bean = items.get(position);
        holder.textView.setText(bean.getText());
        holder.bind(bean);
        holder.setListener(itemClickListener);
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Shared by all holders because ViewHolder is an inner class, and a tap sets it to false just
     * before calling the listener.
     */
    boolean clickEnabled = true;
    public void setClickEnabled(boolean canClick) { clickEnabled = canClick; }

    @Override
    public int getItemCount() { return items.size(); }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public interface OnItemClickListener {
        void onItemClick(int type);
    }

    /**
     * Not static, so that holders can read and write the adapter's clickEnabled flag.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        Context context;
        OnItemClickListener listener;

        TextView textView;
        HomeContentBean bean;

        public ViewHolder(Context context, View itemView) {
            super(itemView);
            this.context = context;
            textView = itemView.findViewById(R.id.tv_home_text_bottom);

            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // A tap needs both a listener and an open gate; otherwise it only prints a
                    // message, though it is still tracked below.
                    if (listener != null && clickEnabled) {
                        clickEnabled = false;
                        // Passes the bean's type rather than the row position, so the listener
                        // cannot tell apart two rows of the same type.
                        listener.onItemClick(bean.getType());
                    } else {
                        System.out.println("======DONT TOUCH=====");
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        public void bind(HomeContentBean bean) {
            this.bean = bean;

        }

        public void setListener(OnItemClickListener listener) {
            this.listener = listener;
        }
    }
}
