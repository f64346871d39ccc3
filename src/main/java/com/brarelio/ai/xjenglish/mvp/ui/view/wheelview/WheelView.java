/*
 * Draws a vertical picker. buildItems fills a vertical LinearLayout with adapter views for the
 * indices around currentItem. onDraw shifts that layout so currentItem sits in the middle row,
 * moves it by scrollingOffset, and draws the two divider lines. Touches go to a WheelScroller,
 * which reports pixel distances through scrollingListener; doScroll adds them to scrollingOffset
 * and turns each whole item height into a change of currentItem, so a leftover of less than an
 * item stays in the offset. On justify the scroller moves by that leftover, and on finish the
 * offset is reset to zero.
 */
package com.brarelio.ai.xjenglish.mvp.ui.view.wheelview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

import java.util.LinkedList;
import java.util.List;

/**
 * Vertical wheel of adapter items: visibleItems rows with the current item in the middle row between two
 * lines. Dragging or flinging moves the items; when the wheel stops it snaps to the nearest item.
 */
public class WheelView extends View {

    /**
     * Rows wanted when the height is not fixed; onMeasure asks for item height times this count.
     */
    private static final int DEF_VISIBLE_ITEMS = 5;

    private int currentItem = 0;
    private int visibleItems = DEF_VISIBLE_ITEMS;
    /**
     * Cached row height in pixels; 0 means unknown, and getItemHeight then measures the children
     * again.
     */
    private int itemHeight = 0;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private WheelScroller scroller;
    private boolean isScrollingPerformed;
    /**
     * Pixel shift of the items from the rest position of currentItem; a positive value moves the
     * items down, toward earlier indices.
     */
    private int scrollingOffset;
    private boolean isCyclic = false;
    private LinearLayout itemsLayout;
    /**
     * Adapter index of the first child of itemsLayout; child i shows index firstItem + i.
     */
    private int firstItem;
    private WheelViewAdapter viewAdapter;
    private final WheelRecycler recycle = new WheelRecycler(this);
    private final List<OnWheelChangedListener> changingListeners = new LinkedList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new LinkedList<>();
    private final List<OnWheelClickedListener> clickingListeners = new LinkedList<>();

    /**
     * onChanged recycles the current item views and lays out again; onInvalidated also clears the
     * recycler's cache, removes all views and resets the offset.
     */
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            invalidateWheel(false);
        }

        @Override
        public void onInvalidated() {
            invalidateWheel(true);
        }
    };

    private final WheelScroller.ScrollListener scrollingListener = new WheelScroller.ScrollListener() {
        @Override
        public void onStarted() {
            isScrollingPerformed = true;
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingStarted(WheelView.this);
            }
        }

        @Override
        public void onScroll(int distance) {
            doScroll(distance);
            int height = getHeight();
            // Caps the offset at one view height either way and stops the scroller there. For
            // example, at item 0 of a non-cyclic wheel doScroll cannot move to an earlier item, so
            // pulling down keeps adding to the offset until it reaches the height.
            if (scrollingOffset > height) {
                scrollingOffset = height;
                scroller.stopScroll();
            } else if (scrollingOffset < -height) {
                scrollingOffset = -height;
                scroller.stopScroll();
            }
        }

        @Override
        public void onFinished() {
            // Finished is sent only after a matching onStarted; the flag is cleared after the
            // listeners run.
            if (isScrollingPerformed) {
                for (OnWheelScrollListener listener : scrollingListeners) {
                    listener.onScrollingFinished(WheelView.this);
                }
                isScrollingPerformed = false;
            }
            // Drops the leftover so the items rest exactly on currentItem.
            scrollingOffset = 0;
            invalidate();
        }

        @Override
        public void onJustify() {
            // Asks the scroller to move by the leftover offset so the wheel settles on an item; an
            // offset of 1 pixel or less is left for onFinished to clear.
            if (Math.abs(scrollingOffset) > 1) {
                scroller.scroll(scrollingOffset, 0);
            }
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // scrollingListener is a field initialiser, which runs before this constructor body, so it
        // is already set here.
        scroller = new WheelScroller(getContext(), scrollingListener);
        linePaint.setColor(Color.parseColor("#E5E5E5"));
        linePaint.setStrokeWidth(2f);
    }

    public void setInterpolator(Interpolator interpolator) {
        scroller.setInterpolator(interpolator);
    }

    public int getVisibleItems() {
        return visibleItems;
    }

    public void setVisibleItems(int count) {
        // Read by the next onMeasure and buildItems.
        visibleItems = count;
    }

    public WheelViewAdapter getViewAdapter() {
        return viewAdapter;
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        // Moves dataObserver from the old adapter to the new one, so only the current adapter can
        // trigger invalidateWheel, then clears every cached view made by the old adapter.
        if (this.viewAdapter != null) {
            this.viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        this.viewAdapter = viewAdapter;
        if (this.viewAdapter != null) {
            this.viewAdapter.registerDataSetObserver(dataObserver);
        }
        invalidateWheel(true);
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        changingListeners.remove(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public void addClickingListener(OnWheelClickedListener listener) {
        clickingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    public void setCurrentItem(int index, boolean animated) {
        setCurrentItem(index, animated, true);
    }

    /** Selects index (clamped, or wrapped on a cyclic wheel); notify tells the changing listeners. */
    public void setCurrentItem(int index, boolean animated, boolean notify) {
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return;
        }
        int itemCount = viewAdapter.getItemsCount();
        // An index outside the data is wrapped on a cyclic wheel and ignored otherwise; with 10
        // items, -3 becomes 7 and 23 becomes 3.
        if (index < 0 || index >= itemCount) {
            if (isCyclic) {
                while (index < 0) {
                    index += itemCount;
                }
                index %= itemCount;
            } else {
                return;
            }
        }
        if (index == currentItem) {
            return;
        }
        // An animated change only starts a scroll by the index difference; currentItem and the
        // changing listeners are updated later through doScroll as the scroller moves.
        if (animated) {
            scroll(index - currentItem, 0);
            return;
        }
        // A direct jump drops any partial drag so the new item rests centred.
        scrollingOffset = 0;
        int old = currentItem;
        currentItem = index;
        if (notify) {
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, currentItem);
            }
        }
        // Only a redraw: onDraw calls buildItems, which rebuilds the children because firstItem no
        // longer matches the new currentItem.
        invalidate();
    }

    public boolean isCyclic() {
        return isCyclic;
    }

    public void setCyclic(boolean isCyclic) {
        this.isCyclic = isCyclic;
        invalidateWheel(false);
    }

    public void invalidateWheel(boolean clearCaches) {
        if (clearCaches) {
            recycle.clearCache();
            if (itemsLayout != null) {
                itemsLayout.removeAllViews();
            }
            scrollingOffset = 0;
        } else if (itemsLayout != null) {
            // Passes a checker that accepts no index.
            recycle.recycleItems(itemsLayout, firstItem, index -> false);
        }
        // The new measure pass calls buildItems, which refills the layout.
        requestLayout();
        invalidate();
    }

    /**
     * Uses the cached value, else the first child with a non-zero measured height, which is
     * cached. Otherwise it falls back to the view height divided by visibleItems without caching,
     * e.g. 300 / 5 = 60, or 40 before the view has a height.
     */
    private int getItemHeight() {
        if (itemHeight != 0) {
            return itemHeight;
        }
        if (itemsLayout != null) {
            for (int i = 0; i < itemsLayout.getChildCount(); i++) {
                itemHeight = itemsLayout.getChildAt(i).getMeasuredHeight();
                if (itemHeight != 0) {
                    return itemHeight;
                }
            }
        }
        return getHeight() > 0 ? getHeight() / visibleItems : 40;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        buildItems();
        int width = MeasureSpec.getSize(widthMeasureSpec);
        itemsLayout.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        // Reset so the height comes from the children just measured, not from an older value.
        itemHeight = 0;
        int height = getItemHeight() * visibleItems;
        // With 48-pixel rows and 5 visible the wheel wants 240; an AT_MOST of 200 gives 200, and
        // EXACTLY takes the given size.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        } else if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
            height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (itemsLayout != null) {
            // Placed from the top at its own measured height, which covers visibleItems + 2 or
            // more rows; onDraw shifts it so the current row is centred.
            itemsLayout.layout(0, 0, r - l, itemsLayout.getMeasuredHeight());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return;
        }
        // True after the children changed, e.g. when a scroll moved currentItem, so the layout is
        // measured and placed again before drawing.
        if (buildItems()) {
            itemsLayout.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            itemsLayout.layout(0, 0, getWidth(), itemsLayout.getMeasuredHeight());
        }
        int h = getItemHeight();
        canvas.save();
        // Top of the window into the item column. With 5 visible, currentItem 10 is child 3
        // (firstItem 7); at h = 60 and height 300, top = 180 + (60 - 300) / 2 = 60, so child 3
        // spans 120 to 180 on screen, centred on 150.
        int top = (currentItem - firstItem) * h + (h - getHeight()) / 2;
        canvas.translate(0, -top + scrollingOffset);
        itemsLayout.draw(canvas);
        canvas.restore();
        float center = getHeight() / 2f;
        // The two lines frame the middle row, half a row above and below the view's centre.
        canvas.drawLine(0, center - h / 2f, getWidth(), center - h / 2f, linePaint);
        canvas.drawLine(0, center + h / 2f, getWidth(), center + h / 2f, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns true so touches are consumed even while disabled or without an adapter.
        if (!isEnabled() || viewAdapter == null) {
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE && getParent() != null) {
            // Stops a scrolling parent from taking over the gesture once the finger moves.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        if (event.getAction() == MotionEvent.ACTION_UP && !isScrollingPerformed) {
            // Rounds the tap's distance from the centre to whole rows. With h = 60 and height 300,
            // y = 170 gives (20 + 30) / 60 = 0, a click on currentItem; y = 200 gives (50 + 30) /
            // 60 = 1, so no click.
            int distance = (int) event.getY() - getHeight() / 2;
            int items = (distance > 0 ? distance + getItemHeight() / 2 : distance - getItemHeight() / 2) / getItemHeight();
            int index = currentItem + items;
            if (items == 0 && isValidItemIndex(index)) {
                for (OnWheelClickedListener listener : clickingListeners) {
                    listener.onItemClicked(this, index);
                }
            }
        }
        // Every event, including the up of a tap, still goes to the scroller.
        return scroller.handleTouch(event);
    }

    private void doScroll(int delta) {
        scrollingOffset += delta;
        int h = getItemHeight();
        // Whole rows contained in the offset; a positive count moves toward earlier items.
        int count = scrollingOffset / h;
        int pos = currentItem - count;
        int itemCount = viewAdapter.getItemsCount();
        int fixPos = scrollingOffset % h;
        // A remainder over half a row moves one row further, so the nearest item becomes current.
        if (Math.abs(fixPos) <= h / 2) {
            fixPos = 0;
        }
        if (isCyclic && itemCount > 0) {
            if (fixPos > 0) {
                pos--;
                count++;
            } else if (fixPos < 0) {
                pos++;
                count--;
            }
            while (pos < 0) {
                pos += itemCount;
            }
            pos %= itemCount;
        } else {
            // At either end of a non-cyclic wheel the move is clamped to that end, and the rest
            // stays in the offset.
            if (pos < 0) {
                count = currentItem;
                pos = 0;
            } else if (pos >= itemCount) {
                count = currentItem - itemCount + 1;
                pos = itemCount - 1;
            } else if (pos > 0 && fixPos > 0) {
                pos--;
                count++;
            } else if (pos < itemCount - 1 && fixPos < 0) {
                pos++;
                count--;
            }
        }
        // Saved because setCurrentItem zeroes scrollingOffset. With h = 60, currentItem 5 and
        // offset 100: count 1, remainder 40 > 30, so pos becomes 3 with count 2, and the offset
        // ends at 100 - 120 = -20.
        int offset = scrollingOffset;
        if (pos != currentItem) {
            setCurrentItem(pos, false);
        } else {
            invalidate();
        }
        scrollingOffset = offset - count * h;
        if (scrollingOffset > getHeight()) {
            // An offset above the view height is folded to between one and two heights; at height
            // 300, 650 becomes 350.
            scrollingOffset = scrollingOffset % getHeight() + getHeight();
        }
    }

    public void scroll(int itemsToScroll, int time) {
        // Includes the current partial offset; two items at h = 60 with offset 20 give 120 - 20 =
        // 100 pixels.
        int distance = itemsToScroll * getItemHeight() - scrollingOffset;
        scroller.scroll(distance, time);
    }

    public void stopScrolling() {
        scroller.stopScroll();
    }

    /**
     * On a cyclic wheel every index counts as valid once the adapter has items.
     */
    private boolean isValidItemIndex(int index) {
        return viewAdapter != null && viewAdapter.getItemsCount() > 0
                && (isCyclic || (index >= 0 && index < viewAdapter.getItemsCount()));
    }

    /** Fills the items layout with the visible items around the current one; true when it changed. */
    private boolean buildItems() {
        if (itemsLayout == null) {
            itemsLayout = new LinearLayout(getContext());
            itemsLayout.setOrientation(LinearLayout.VERTICAL);
        }
        if (viewAdapter == null) {
            return false;
        }
        // With 5 visible, half is 3, so indices current-3 to current+3 are built: the five visible
        // rows plus one on each side for rows partly scrolled into view.
        int half = visibleItems / 2 + 1;
        final int first = currentItem - half;
        final int last = currentItem + half;
        // The same window is already built, so nothing is redone.
        if (itemsLayout.getChildCount() > 0 && firstItem == first && itemsLayout.getChildCount() == last - first + 1) {
            return false;
        }
        recycle.recycleItems(itemsLayout, firstItem, index -> false);
        firstItem = first;
        for (int i = first; i <= last; i++) {
            View view = getItemView(i);
            // A missing view still takes a row, so child i keeps showing index firstItem + i.
            if (view == null) {
                view = new View(getContext());
            }
            itemsLayout.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return true;
    }

    private View getItemView(int index) {
        int count = viewAdapter.getItemsCount();
        if (count == 0) {
            return null;
        }
        // Indices beyond the ends of a non-cyclic wheel get the adapter's empty item.
        if (!isValidItemIndex(index)) {
            return viewAdapter.getEmptyItem(recycle.getCachedTextItem(), itemsLayout);
        }
        // Wraps a cyclic index into range; with 10 items, -1 becomes 9 and 12 becomes 2.
        while (index < 0) {
            index += count;
        }
        index %= count;
        return viewAdapter.getItem(index, recycle.getCachedItem(), itemsLayout);
    }
}
