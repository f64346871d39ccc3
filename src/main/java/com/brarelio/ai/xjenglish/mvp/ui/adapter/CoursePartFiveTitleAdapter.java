/*
 * Lists title strings, binding each one into the tv_sentences TextView of the
 * item_course_five_title row through BaseQuickAdapter's convert hook.
 */
package com.brarelio.ai.xjenglish.mvp.ui.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brarelio.ai.xjenglish.R;

import java.util.List;

public class CoursePartFiveTitleAdapter extends BaseQuickAdapter<String, CoursePartFiveTitleAdapter.ViewHolder> {

    public CoursePartFiveTitleAdapter(@Nullable List data) {
        super(R.layout.item_course_five_title,data);


    }

    protected void bindTitle(ViewHolder holder, String title) {
        holder.titleText.setText(title);
    }

    @Override
    protected void convert(ViewHolder helper, String item) {
        bindTitle(helper, item);
    }

    /**
     * Named as the adapter's holder type parameter, so convert receives it with titleText already
     * looked up in the constructor.
     */
    public class ViewHolder extends BaseViewHolder{

        public TextView titleText;

        public ViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView)itemView.findViewById(R.id.tv_sentences);
        }
    }
}
