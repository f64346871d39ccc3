/*
 * Shows one row per course level: level, target and two oral-level texts above a horizontal list
 * of that level's courses. onBindViewHolder fills the texts from the item and passes its course
 * list to the holder. The holder builds a new CourseHomeRecyclerItemAdapter for the nested list,
 * so course cards, taps and progress there behave as they do in that adapter.
 */
package com.brarelio.ai.xjenglish.mvp.ui.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.mvp.model.entity.CourseBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.CourseMoreItem;

import java.util.List;

public class CourseMoreAdapter extends RecyclerView.Adapter<CourseMoreAdapter.ViewHolder> {
    /**
     * Both fields must hold values before the RecyclerView calls getItemCount or
     * onCreateViewHolder, since getItemCount reads items and every holder receives activity.
     */
    List<CourseMoreItem<CourseBean>> items;
    Activity activity;
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new ViewHolder(activity,LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_course_more,viewGroup,false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        // The level, target and oral texts are set on every bind, so a recycled row never keeps
        // another level's texts.
        CourseMoreItem<CourseBean> item = items.get(position);
        viewHolder.levelText.setText(item.getLevel());
        viewHolder.targetText.setText(item.getTarget());
        viewHolder.oralLevel1Text.setText(item.getOralLevel1());
        viewHolder.oralLevel2Text.setText(item.getOralLevel2());
        viewHolder.setCourses(item.getCourses());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        Activity activity;
        TextView levelText;
        TextView targetText;
        TextView oralLevel1Text;
        TextView oralLevel2Text;
        RecyclerView coursesList;
        List<CourseBean> courses;
        public ViewHolder(Activity activity, @NonNull View itemView) {
            super(itemView);
            this.activity =activity;
            levelText = (TextView) itemView.findViewById(R.id.course_more_part);
            targetText = (TextView) itemView.findViewById(R.id.course_more_partDes);
            oralLevel1Text = (TextView) itemView.findViewById(R.id.course_more_partDes2);
            oralLevel2Text = (TextView) itemView.findViewById(R.id.course_more_partDes3);
            coursesList = (RecyclerView) itemView.findViewById(R.id.course_more_partItem);
        }
        /**
         * A new adapter and horizontal layout manager are made on every bind. A recycled row
         * therefore shows only the new level's courses and starts scrolled to the beginning.
         */
        public void setCourses(List<CourseBean> courses){
            this.courses = courses;
            CourseHomeRecyclerItemAdapter adapter = new CourseHomeRecyclerItemAdapter(activity,this.courses);
            coursesList.setLayoutManager(new LinearLayoutManager(activity,LinearLayoutManager.HORIZONTAL,false));
            coursesList.setAdapter(adapter);

        }
    }
}
