/*
 * Lists listening types as pill-shaped labels in a list or grid widget, coloring each as selected
 * or not from the bean's isSelect flag. A tap on a label is passed by position to an optional
 * OnTypeClickListener set through setLinkedAdapter, and is also reported to the Sensors Data
 * analytics SDK. The adapter never changes the flags itself, so the highlight moves only after the
 * listener's owner updates the beans and the widget redraws.
 */
package com.brarelio.ai.xjenglish.mvp.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.mvp.model.entity.ListenTypeChooseBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class ListenTypeAdapter extends BaseAdapter {
    private Context context;
    private List<ListenTypeChooseBean> types;
    /**
     * May stay null; clicks are then only tracked, with no callback.
     */
    private ListenTypeAdapter.OnTypeClickListener linkedAdapter;
    public ListenTypeAdapter(Context context, List<ListenTypeChooseBean> types) {
        super();
        this.context = context;
        this.types = types;
    }

    public String getTypeDesc(int position) {
        return types.get(position).getDesc();
    }

    public void setLinkedAdapter(OnTypeClickListener linkedAdapter) {
        this.linkedAdapter = linkedAdapter;
    }

    @Override
    public int getCount() {
        return types.size();
    }

    @Override
    public Object getItem(int position) {
        return getTypeDesc(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ListenTypeAdapter.ListenTypeHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_listen_type_choose, null);
            holder = new ListenTypeAdapter.ListenTypeHolder();
            holder.label = convertView.findViewById(R.id.item_type);
            convertView.setTag(holder);
        } else {
            holder = (ListenTypeHolder) convertView.getTag();
        }
        String desc = getTypeDesc(position);
        // Both branches set the text color and the background because rows are reused: a selected
        // type is white text on the 307bfe pill, an unselected one dark gray text on the f1f6fe
        // pill.
        if (types.get(position).isSelect()){
            holder.label.setTextColor(Color.parseColor("#ffffff"));
            holder.label.setBackgroundResource(R.drawable.bg_radius100_307bfe);
        }else{
            holder.label.setTextColor(Color.parseColor("#333333"));
            holder.label.setBackgroundResource(R.drawable.bg_radius100_f1f6fe);
        }
        holder.label.setText(desc);
        // A new listener is set on every bind, so the final position it captures matches the row
        // now shown; a recycled label keeping an old listener would report its previous position.
        holder.label.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (linkedAdapter != null) {
                    linkedAdapter.onTypeChosen(position);
                }
                // The click is reported whether or not a listener is set.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return convertView;
    }

    public interface OnTypeClickListener {
        void onTypeChosen(int position);
    }
    public static class ListenTypeHolder {
        TextView label;
    }
}
