/*
 * Shows selectable tags as colored cards in a list or grid widget, one tag text per card from
 * item_course_five_result_word. Each card is drawn as chosen or not from the bean's isChose flag;
 * this class only reads that flag and never changes it or handles taps.
 */
package com.brarelio.ai.xjenglish.mvp.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.mvp.model.entity.Part5TagBean;

import java.util.List;

public class Part5TagAdapter extends BaseAdapter {

    private Context context;
    private List<Part5TagBean> tags;

    public Part5TagAdapter(Context context, List<Part5TagBean> tags) {
        super();
        this.context = context;
        this.tags = tags;
    }

    public String getTagText(int position) {
        return tags.get(position).getText();
    }

    @Override
    public int getCount() {
        return tags.size();
    }

    @Override
    public Object getItem(int position) {
        return getTagText(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Part5TagHolder holder;
        // The card and its text view are cached in the row's tag on first inflate, so recycled
        // rows skip both lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_course_five_result_word, null);
            holder = new Part5TagHolder();
            holder.cardView = convertView.findViewById(R.id.card);
            holder.textView = convertView.findViewById(R.id.text);
            convertView.setTag(holder);
        } else {
            holder = (Part5TagHolder) convertView.getTag();
        }
        String tag = getTagText(position);
        holder.textView.setText(tag);
        // Chosen tags get the solid color as background with white text; other tags get the same
        // color at alpha 0x1a (about 10%) as background and the solid color as text. Both branches
        // set both values because rows are reused.
        if (tags.get(position).isChose()) {
            holder.cardView.setCardBackgroundColor(Color.parseColor("#1fc29b"));
            holder.textView.setTextColor(Color.parseColor("#ffffff"));
        } else {
            holder.cardView.setCardBackgroundColor(Color.parseColor("#1a1fc29b"));
            holder.textView.setTextColor(Color.parseColor("#1fc29b"));
        }
        return convertView;
    }

    public static class Part5TagHolder {
        CardView cardView;
        TextView textView;
    }
}
