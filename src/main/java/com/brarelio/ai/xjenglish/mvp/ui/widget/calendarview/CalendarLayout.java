package com.brarelio.ai.xjenglish.mvp.ui.widget.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Holds a CalendarView above the content: expanded shows the whole month, shrunk only the week of
 * the selected day; each change is reported to the calendar's OnViewChangeListener.
 */
public class CalendarLayout extends LinearLayout {
    private boolean mExpand = true;

    public CalendarLayout(Context context) {
        this(context, null);
    }

    public CalendarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public boolean isExpand() {
        return mExpand;
    }

    public boolean expand() {
        return toggle(true);
    }

    public boolean shrink() {
        return toggle(false);
    }

    private boolean toggle(boolean expand) {
        CalendarView calendarView = findCalendarView();
        if (calendarView == null || mExpand == expand) return false;
        mExpand = expand;
        calendarView.setWeekMode(!expand);
        if (calendarView.mViewChangeListener != null) calendarView.mViewChangeListener.onViewChange(expand);
        return true;
    }

    private CalendarView findCalendarView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof CalendarView) return (CalendarView) child;
        }
        return null;
    }
}
