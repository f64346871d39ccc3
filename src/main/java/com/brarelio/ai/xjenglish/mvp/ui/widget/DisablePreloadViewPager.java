package com.brarelio.ai.xjenglish.mvp.ui.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * ViewPager for pages that load their data only when shown (they follow setUserVisibleHint); it keeps just
 * one page on each side of the current one.
 */
public class DisablePreloadViewPager extends ViewPager {

    /** Page change listener as callers of this pager name it. */
    public interface OnPageChangeListener extends ViewPager.OnPageChangeListener {
    }

    public DisablePreloadViewPager(@NonNull Context context) {
        super(context);
    }

    public DisablePreloadViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOffscreenPageLimit(int limit) {
        super.setOffscreenPageLimit(1);
    }
}
