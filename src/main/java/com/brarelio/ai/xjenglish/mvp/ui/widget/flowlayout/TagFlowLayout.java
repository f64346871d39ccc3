/*
 * Keeps its children in step with a ListAdapter. Setting the adapter or the click listener, or any
 * data change reported through the registered observer, clears the layout and asks the adapter for
 * one fresh view per item, so three items give three children tapped as positions 0 to 2.
 */
package com.brarelio.ai.xjenglish.mvp.ui.widget.flowlayout;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;

import com.brarelio.ai.xjenglish.mvp.ui.widget.answertextview.FlowLayout;

/**
 * A FlowLayout whose tags come from a ListAdapter: one child per item, rebuilt when the adapter's
 * data change; a tap on a tag reports its position to the TagClickListener.
 */
public class TagFlowLayout extends FlowLayout {

    public interface TagClickListener {
        void onTagClick(int position);
    }

    private ListAdapter mAdapter;
    private TagClickListener mListener;
    /**
     * A change and an invalidation both rebuild every tag, since no view is reused.
     */
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            reloadData();
        }

        @Override
        public void onInvalidated() {
            reloadData();
        }
    };

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(ListAdapter adapter) {
        // The old adapter is unregistered first so its later changes no longer rebuild this
        // layout.
        if (mAdapter != null) mAdapter.unregisterDataSetObserver(mObserver);
        mAdapter = adapter;
        if (mAdapter != null) mAdapter.registerDataSetObserver(mObserver);
        reloadData();
    }

    public ListAdapter getAdapter() {
        return mAdapter;
    }

    public void setItemClickListener(TagClickListener listener) {
        mListener = listener;
        // Rebuilding is what attaches the new listener to the existing tags.
        reloadData();
    }

    private void reloadData() {
        removeAllViews();
        if (mAdapter == null) return;
        for (int i = 0; i < mAdapter.getCount(); i++) {
            final int position = i;
            View tag = mAdapter.getView(i, null, this);
            addView(tag);
            if (mListener != null) {
                // Taps go to tag_btn when present, since a clickable button would otherwise take
                // the touch before the tag's root; views without it get the listener on the root.
                View clickable = tag.findViewById(com.brarelio.ai.xjenglish.R.id.tag_btn);
                (clickable != null ? clickable : tag).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) mListener.onTagClick(position);
                    }
                });
            }
        }
    }
}
