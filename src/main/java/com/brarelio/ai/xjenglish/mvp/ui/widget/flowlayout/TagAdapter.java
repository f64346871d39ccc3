/*
 * Shows a list of beans as flow-layout tags, writing each bean's English text into the tag button
 * of the shared tag layout.
 */
package com.brarelio.ai.xjenglish.mvp.ui.widget.flowlayout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.mvp.model.entity.CoursePartTwoDYBean;

import java.util.List;

/** Tags of a TagFlowLayout: one button (R.id.tag_btn) per item. */
public class TagAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Stored as given; getCount assumes it is not null.
     */
    private final List<CoursePartTwoDYBean> items;

    public TagAdapter(Context context, List<CoursePartTwoDYBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as id, so ids are not stable across data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // When TagFlowLayout asks, convertView is always null, so each reload inflates a fresh
        // tag.
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.item_flow_tag, parent, false);
        RadioButton button = view.findViewById(R.id.tag_btn);
        button.setText(items.get(position).getEnText());

        return view;
    }
}
