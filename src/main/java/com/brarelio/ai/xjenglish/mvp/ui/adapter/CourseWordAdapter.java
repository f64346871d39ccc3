/*
 * Shows a list of strings as rows of a list or grid widget, one text per row from
 * item_course_five_word. The constructor keeps the caller's list itself rather than a copy, so the
 * count and the texts follow that list's contents whenever the widget next asks.
 */
package com.brarelio.ai.xjenglish.mvp.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brarelio.ai.xjenglish.R;

import java.util.List;

public class CourseWordAdapter extends BaseAdapter {

    private Context context;
    private List<String> words;

    public CourseWordAdapter(Context context, List<String> words) {
        super();
        this.context = context;
        this.words = words;
    }

    public String getWord(int position) {
        return words.get(position);
    }

    @Override
    public int getCount() {
        return words.size();
    }

    @Override
    public Object getItem(int position) {
        return getWord(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just row indexes, e.g. row 3 has id 3.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CourseWordHolder holder;
        // A row is inflated and its text view cached in the tag only when no recycled view is
        // offered; a reused row just reads that holder back.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_course_five_word, null);
            holder = new CourseWordHolder();
            holder.wordText = convertView.findViewById(R.id.item_duanyu_en);
            convertView.setTag(holder);
        } else {
            holder = (CourseWordHolder) convertView.getTag();
        }
        String word = getWord(position);
        holder.wordText.setText(word);
        return convertView;
    }

    public static class CourseWordHolder {
        TextView wordText;
    }

}
