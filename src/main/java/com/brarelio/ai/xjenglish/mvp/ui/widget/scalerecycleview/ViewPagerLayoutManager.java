/*
 * Lays pages out in a horizontal row and lets subclasses restyle each page from its distance to
 * the centre. The spacing decoration adds itemSpace between pages and pads the first and last
 * pages so they can reach the centre; it is present only while the manager is attached to a
 * RecyclerView. Each scroll step is scaled by moveSpeed on the way in and scaled back on the way
 * out. After every layout and scroll, transformChildren passes each child its offset in page
 * widths to setItemViewProperty. When scrolling goes idle, the page nearest the centre is reported
 * if it changed.
 */
package com.brarelio.ai.xjenglish.mvp.ui.widget.scalerecycleview;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A horizontal ViewPager-like layout: pages sit itemSpace apart (a negative space overlaps them), the first
 * and last page can be brought to the centre, content moves moveSpeed times as far as the finger, and the
 * page closest to the centre is reported once scrolling settles.
 */
public class ViewPagerLayoutManager extends LinearLayoutManager {

    public interface OnPageChangeListener {
        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    private final int itemSpace;
    private float moveSpeed = 1f;
    /**
     * Last position passed to onPageSelected; starting at NO_POSITION makes the first idle state
     * with any page report it.
     */
    private int currentPosition = RecyclerView.NO_POSITION;
    private OnPageChangeListener onPageChangeListener;

    private final RecyclerView.ItemDecoration spacing = new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            // Splits itemSpace over both sides, with the extra pixel of an odd space going right:
            // 21 gives 10 left and 11 right, and a negative space gives negative offsets that
            // overlap neighbours.
            int half = itemSpace / 2;
            outRect.set(half, 0, itemSpace - half, 0);
            // The first and last pages get an edge inset instead, so that their centre can line up
            // with the list centre.
            if (position == 0 || position == state.getItemCount() - 1) {
                int width = view.getLayoutParams().width;
                // MATCH_PARENT and WRAP_CONTENT are negative, so such pages are measured against
                // the parent's size to learn their width.
                if (width <= 0) {
                    view.measure(View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.AT_MOST),
                            View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.AT_MOST));
                    width = view.getMeasuredWidth();
                }
                // Half of the free width: a 1080 px list and a 600 px page give 240 px, and a page
                // wider than the list gets 0.
                int edge = Math.max(0, (parent.getWidth() - width) / 2);
                if (position == 0) outRect.left = edge;
                if (position == state.getItemCount() - 1) outRect.right = edge;
            }
        }
    };

    public ViewPagerLayoutManager(Context context, int itemSpace) {
        super(context, HORIZONTAL, false);
        this.itemSpace = itemSpace;
    }

    public void setMoveSpeed(float moveSpeed) {
        this.moveSpeed = moveSpeed;
    }

    public float getMoveSpeed() {
        return moveSpeed;
    }

    public void setOnPageChangeListener(OnPageChangeListener onPageChangeListener) {
        this.onPageChangeListener = onPageChangeListener;
    }

    /** The page whose centre is nearest the centre of the list, or NO_POSITION when empty. */
    public int getCurrentPosition() {
        View center = findCenterView();
        return center == null ? RecyclerView.NO_POSITION : getPosition(center);
    }

    /**
     * Scans only attached children and compares decorated centres; on a tie the earlier child wins
     * because the comparison is strict.
     */
    View findCenterView() {
        int center = getWidth() / 2;
        View nearest = null;
        int best = Integer.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int distance = Math.abs((getDecoratedLeft(child) + getDecoratedRight(child)) / 2 - center);
            if (distance < best) {
                best = distance;
                nearest = child;
            }
        }
        return nearest;
    }

    /** Called after every layout and scroll for each child; offset is its centre's distance from the list centre in page widths. */
    protected void setItemViewProperty(View itemView, float offset) {
    }

    private void transformChildren() {
        int center = getWidth() / 2;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // One page width is the view width plus itemSpace, and the max keeps the divisor at
            // least 1. Example: width 300 and itemSpace 20 give 320, so a centre 320 px right of
            // the list centre gives offset 1.0 and one 160 px left gives -0.5.
            float width = Math.max(1, child.getWidth() + itemSpace);
            setItemViewProperty(child, ((child.getLeft() + child.getRight()) / 2f - center) / width);
        }
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        // Removing first keeps the decoration from being added twice when the manager is attached
        // again.
        view.removeItemDecoration(spacing);
        view.addItemDecoration(spacing);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        view.removeItemDecoration(spacing);
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        // Restyles pages after every layout pass, not only after scrolls.
        transformChildren();
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // The RecyclerView's dx is in finger pixels, so it is multiplied by moveSpeed before
        // moving and the consumed pixels are divided back. With moveSpeed 2, a 10 px drag moves 20
        // px and reports 10, and an edge that stops after 6 px reports 3.
        int consumed = super.scrollHorizontallyBy(Math.round(dx * moveSpeed), recycler, state);
        transformChildren();
        return Math.round(consumed / moveSpeed);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            public int calculateDxToMakeVisible(View view, int snapPreference) {
                int center = (getDecoratedLeft(view) + getDecoratedRight(view)) / 2;
                // Returns the distance from the page centre to the list centre divided by
                // moveSpeed, because the scroller's steps come back through scrollHorizontallyBy,
                // which multiplies them again.
                return Math.round((getWidth() / 2f - center) / moveSpeed);
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (onPageChangeListener != null) {
            // Every state change is forwarded; page selection is only checked on idle.
            onPageChangeListener.onPageScrollStateChanged(state);
        }
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            int position = getCurrentPosition();
            // NO_POSITION, from an empty list, is never reported, and settling on the same page
            // again reports nothing.
            if (position != RecyclerView.NO_POSITION && position != currentPosition) {
                currentPosition = position;
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageSelected(position);
                }
            }
        }
    }
}
