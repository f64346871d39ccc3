package com.brarelio.ai.xjenglish.mvp.ui.widget.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Vertical holder of a CalendarView and the content below it: expanded, the calendar shows the
 * whole month; shrunk, only the week of the selected day.
 */
public class CalendarLayout extends LinearLayout {

    public CalendarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    private CalendarView calendarView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof CalendarView) return (CalendarView) child;
        }
        return null;
    }

    public boolean isExpand() {
        CalendarView view = calendarView();
        return view == null || view.isMonthView();
    }

    public void expand() {
        CalendarView view = calendarView();
        if (view != null) view.setMonthView(true);
    }

    public void shrink() {
        CalendarView view = calendarView();
        if (view != null) view.setMonthView(false);
    }
}
