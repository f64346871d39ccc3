package com.google.android.flexbox;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stands in for FlexboxLayoutManager of flexbox 1.x, the build on the support library's RecyclerView, which no
 * registry serves (the served flexbox 3.0 is built on AndroidX's RecyclerView; its other classes are used as
 * served). Lays the items out in rows from the start edge and wraps to a new row when the next item does not
 * fit, as direction ROW with flexWrap WRAP does; the other settings are kept as set.
 */
public class FlexboxLayoutManager extends RecyclerView.LayoutManager {
    private int flexWrap;
    private int flexDirection;
    private int alignItems;
    private int justifyContent;

    public FlexboxLayoutManager(Context context) {
    }

    public int getFlexWrap() { return flexWrap; }
    public void setFlexWrap(int flexWrap) { this.flexWrap = flexWrap; requestLayout(); }
    public int getFlexDirection() { return flexDirection; }
    public void setFlexDirection(int flexDirection) { this.flexDirection = flexDirection; requestLayout(); }
    public int getAlignItems() { return alignItems; }
    public void setAlignItems(int alignItems) { this.alignItems = alignItems; requestLayout(); }
    public int getJustifyContent() { return justifyContent; }
    public void setJustifyContent(int justifyContent) { this.justifyContent = justifyContent; requestLayout(); }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        int x = left;
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < state.getItemCount(); i++) {
            View view = recycler.getViewForPosition(i);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
            int width = getDecoratedMeasuredWidth(view) + lp.leftMargin + lp.rightMargin;
            int height = getDecoratedMeasuredHeight(view) + lp.topMargin + lp.bottomMargin;
            if (flexWrap != 0 && x > left && x + width > right) {
                x = left;
                y += rowHeight;
                rowHeight = 0;
            }
            layoutDecoratedWithMargins(view, x, y, x + width, y + height);
            x += width;
            rowHeight = Math.max(rowHeight, height);
        }
    }
}
