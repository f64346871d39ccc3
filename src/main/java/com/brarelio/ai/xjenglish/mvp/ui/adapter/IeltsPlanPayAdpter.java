/*
 * Shows plan day options in a RecyclerView, with one item_ielts_plan_pay row for each
 * IeltsPlanPayDayBean. onCreateViewHolder and onBindViewHolder hand off to createHolder and
 * bindHolder. These inflate the row, then copy the bean's day, price, origin and desc into views
 * that the ViewHolder looked up once. The adapter reads the list passed to its constructor
 * directly, so getItemCount and bindHolder see any change the list's owner makes to it.
 */
package com.brarelio.ai.xjenglish.mvp.ui.adapter;

import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.utils.ContextUtils;
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsPlanPayDayBean;

import java.util.List;

public class IeltsPlanPayAdpter extends RecyclerView.Adapter {
    /**
     * The caller's list, kept by reference; each index here is the RecyclerView position.
     */
    List<IeltsPlanPayDayBean> dayList;

    public IeltsPlanPayAdpter(List<IeltsPlanPayDayBean> dayList) {
        this.dayList = dayList;
    }

    /**
     * Inflates with attachToRoot false because RecyclerView attaches the row itself; the int
     * argument receives the view type and is not read.
     */
    public ViewHolder createHolder(ViewGroup parent, int position) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ielts_plan_pay, parent, false);
        ViewHolder viewHolder=new ViewHolder(view);
        return viewHolder;
    }

    public void bindHolder(ViewHolder holder, final int position) {
        // Returns before touching any view when ContextUtils.isContextValid reports the row's
        // context as not valid, so a recycled row keeps what it showed before.
        if (!ContextUtils.isContextValid(holder.itemView.getContext())) {
            return;
        }
        holder.dayText.setText(dayList.get(position).getDay());
        holder.priceText.setText(dayList.get(position).getPrice());
        if (dayList.get(position).isSelect()){
            holder.selectedMark.setVisibility(View.GONE);
        }else {
            holder.selectedMark.setVisibility(View.VISIBLE);
        }
        holder.originText.setText(dayList.get(position).getOrigin());
        holder.scoreDegreeText.setText(dayList.get(position).getDesc());
        // Picks the badge background by exact match on the desc text, with the literal on the left
        // so a null desc does not throw; any other value, including null, gets the same green
        // drawable as the second case.
        if ("有挑战".equals(dayList.get(position).getDesc())){
            holder.scoreDegreeLayout.setBackgroundResource(R.drawable.bg_radius100_ff666c);
        }else if ("推荐".equals(dayList.get(position).getDesc())){
            holder.scoreDegreeLayout.setBackgroundResource(R.drawable.bg_radius100_5cbf5f);
        }else  if ("较轻松".equals(dayList.get(position).getDesc())){
            holder.scoreDegreeLayout.setBackgroundResource(R.drawable.bg_radius100_686868);
        }else {
            holder.scoreDegreeLayout.setBackgroundResource(R.drawable.bg_radius100_5cbf5f);
        }
        holder.scoreDegreeLayout.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        // The count comes from the live list, so it changes when the owner adds or removes beans.
        return dayList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only returns holders built by createHolder.
        bindHolder((ViewHolder)holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }

    /**
     * Caches the row's child views so binding does no view lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView dayText;
        TextView priceText;
        View selectedMark;
        TextView originText;
        RelativeLayout scoreDegreeLayout;
        TextView scoreDegreeText;

        public ViewHolder(View view) {
            super(view);

            dayText = view.findViewById(R.id.tv_day);
            priceText = view.findViewById(R.id.tv_price);
            originText = view.findViewById(R.id.tv_origin);
            scoreDegreeLayout = view.findViewById(R.id.rl_score_degree);
            scoreDegreeText = view.findViewById(R.id.tv_score_degree);

            // ORs the strike-through flag into the existing paint flags, so the other flags
            // survive; it is set once per holder and kept across binds.
            originText.setPaintFlags(originText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中划线
            selectedMark = view.findViewById(R.id.view_selected_mark);
        }
    }
}
