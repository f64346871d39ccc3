/*
 * Pager built on DisablePreloadViewPager whose flag, on by default, gates both touch methods; when
 * off, both return false without calling the parent, so pages cannot be swiped and touches go
 * elsewhere.
 */
package com.brarelio.ai.xjenglish.mvp.ui.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class NoPreloadNoScrollViewPager extends DisablePreloadViewPager {
    private boolean slidingEnabled = true;

    public NoPreloadNoScrollViewPager(@NonNull Context context) {
        super(context);
    }

    public NoPreloadNoScrollViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return slidingEnabled && super.onInterceptTouchEvent(ev);
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return slidingEnabled && super.onTouchEvent(ev);
    }

    /**
     * Takes effect on the next touch event.
     */
    public void setSlidingEnable(boolean slidingEnabled) {
        this.slidingEnabled = slidingEnabled;
    }
}
