/*
 * Contract a wheel relies on: item count, item views with an optional view to reuse, index-free
 * filler views, and data-change observers.
 */
package com.brarelio.ai.xjenglish.mvp.ui.view.wheelview;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {

    int getItemsCount();

    View getItem(int index, View convertView, ViewGroup parent);

    View getEmptyItem(View convertView, ViewGroup parent);

    void registerDataSetObserver(DataSetObserver observer);

    void unregisterDataSetObserver(DataSetObserver observer);
}
