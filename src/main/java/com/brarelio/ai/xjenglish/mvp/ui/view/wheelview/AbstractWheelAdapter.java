/*
 * Supplies the observer bookkeeping for wheel adapters. Registered DataSetObservers are kept in a
 * list created on first use, and subclasses call the two notify methods to send onChanged or
 * onInvalidated to each of them. getEmptyItem returns null by default, and WheelView puts a blank
 * View in that row.
 */
package com.brarelio.ai.xjenglish.mvp.ui.view.wheelview;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;
import java.util.List;

/** Base wheel adapter: keeps the data set observers and tells them of changes. */
public abstract class AbstractWheelAdapter implements WheelViewAdapter {

    /**
     * Null until the first registration; every method checks for that before using it.
     */
    private List<DataSetObserver> datasetObservers;

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        return null;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        if (datasetObservers == null) {
            datasetObservers = new LinkedList<>();
        }
        // Duplicates are not filtered, so an observer registered twice receives each event twice.
        datasetObservers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        if (datasetObservers != null) {
            // Removes only the first occurrence of the observer.
            datasetObservers.remove(observer);
        }
    }

    protected void notifyDataChangedEvent() {
        if (datasetObservers != null) {
            for (DataSetObserver observer : datasetObservers) {
                observer.onChanged();
            }
        }
    }

    protected void notifyDataInvalidatedEvent() {
        if (datasetObservers != null) {
            for (DataSetObserver observer : datasetObservers) {
                observer.onInvalidated();
            }
        }
    }
}
