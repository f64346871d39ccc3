package com.brarelio.ai.xjenglish.mvp.ui.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import java.util.HashMap;
import java.util.Map;

/**
 * ViewPager for pages that load their data when made: only the current page is made; a page is made when
 * it is selected (the pages beside it hold a placeholder) and let go when the pager leaves it.
 */
public class DisablePreloadViewPager extends ViewPager {
    private static final Object PENDING = new Object();
    private PagerAdapter inner;
    private PagerAdapter outer;
    private int selectedX; // the scroll that shows the selected page once it is made
    private final Map<Object, Integer> made = new HashMap<>(); // each made page's position

    /** Page change listener as callers of this pager name it. */
    public interface OnPageChangeListener extends ViewPager.OnPageChangeListener {
    }

    public DisablePreloadViewPager(@NonNull Context context) {
        this(context, null);
    }

    public DisablePreloadViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (outer != null) outer.notifyDataSetChanged();
                selectedX = getScrollX();
            }
        });
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        selectedX = Integer.MIN_VALUE;
        super.setCurrentItem(item, smoothScroll); // a jump scrolls last, to where the page was before it was made
        if (!smoothScroll && selectedX != Integer.MIN_VALUE) scrollTo(selectedX, 0);
    }

    @Override
    public void setOffscreenPageLimit(int limit) {
        super.setOffscreenPageLimit(1);
    }

    @Override
    public void setAdapter(@Nullable PagerAdapter adapter) {
        inner = adapter;
        PagerAdapter pages = adapter == null ? null : new PagerAdapter() {
            @Override public int getCount() { return adapter.getCount(); }
            @Override public boolean isViewFromObject(@NonNull View view, @NonNull Object object) { return object != PENDING && adapter.isViewFromObject(view, object); }
            @NonNull @Override public Object instantiateItem(@NonNull ViewGroup container, int position) {
                if (position != getCurrentItem()) return PENDING;
                Object page = adapter.instantiateItem(container, position);
                made.put(page, position);
                return page;
            }
            @Override public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) { if (object != PENDING) { made.remove(object); adapter.destroyItem(container, position, object); } }
            @Override public int getItemPosition(@NonNull Object object) { return object == PENDING || made.get(object) != getCurrentItem() ? POSITION_NONE : adapter.getItemPosition(object); }
            @Override public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) { if (object != PENDING) adapter.setPrimaryItem(container, position, object); }
            @Override public void startUpdate(@NonNull ViewGroup container) { adapter.startUpdate(container); }
            @Override public void finishUpdate(@NonNull ViewGroup container) { adapter.finishUpdate(container); }
            @Override public Parcelable saveState() { return adapter.saveState(); }
            @Override public void restoreState(Parcelable state, ClassLoader loader) { adapter.restoreState(state, loader); }
            @Override public CharSequence getPageTitle(int position) { return adapter.getPageTitle(position); }
        };
        if (adapter != null) adapter.registerDataSetObserver(new DataSetObserver() {
            @Override public void onChanged() { pages.notifyDataSetChanged(); }
        });
        outer = pages;
        super.setAdapter(pages);
    }

    @Override
    public PagerAdapter getAdapter() {
        return inner;
    }
}
