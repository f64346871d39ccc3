/*
 * Builds a CalendarView whose range runs from January to 29 February 2024. It pages forward and
 * back, then taps two days of January. Every listener appends to one shared list, so the final
 * assertion checks both which callbacks ran and their order. The expected list holds a single
 * month change (to January), a non-click selection of 1 January, and nothing for the step back
 * past January.
 */
package com.brarelio.ai.xjenglish.mvp.ui.widget.calendarview;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Paging stays inside the range; a tapped day is either intercepted or selected. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CalendarViewTest {

    @Test
    public void pagingStopsAtTheRangeAndTapsAreInterceptedOrSelected() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        CalendarView view = new CalendarView(activity, null);
        List<String> events = new ArrayList<>();
        view.setRange(2024, 1, 0, 2024, 2, 29);
        view.setOnMonthChangeListener((year, month) -> events.add("month " + year + "-" + month));
        view.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
            @Override
            public void onCalendarOutOfRange(Calendar calendar) {
                events.add("out " + calendar);
            }

            @Override
            public void onCalendarSelect(Calendar calendar, boolean isClick) {
                events.add("select " + calendar + " " + isClick);
            }
        });
        view.setOnCalendarInterceptListener(new CalendarView.OnCalendarInterceptListener() {
            @Override
            public boolean onCalendarIntercept(Calendar calendar) {
                // Even days are intercepted: the 2nd is reported as "blocked", while the odd 3rd
                // goes on to be selected with isClick true.
                return calendar.getDay() % 2 == 0;
            }

            @Override
            public void onCalendarInterceptClick(Calendar calendar, boolean isClick) {
                events.add("blocked " + calendar);
            }
        });

        // One step forward and then two back, so the last step tries to go before the range's
        // first month.
        view.scrollToNext(false);
        view.scrollToPrevious(false);
        view.scrollToPrevious(false);

        // A height spec of 0 is UNSPECIFIED with size 0, so the view picks its own height, which
        // is then used to place the taps.
        view.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY), 0);
        view.layout(0, 0, 700, view.getMeasuredHeight());
        int row = view.getMeasuredHeight() / 6; // week bar + five weeks in January 2024
        // Assuming seven equal columns of 100 pixels across the 700-pixel width, x 350 is the
        // middle of column 3 and x 250 the middle of column 2; 1.5 rows down is the middle of the
        // first week's band.
        tap(view, 350, row * 1.5f); // Wednesday of the first week: 3 January
        tap(view, 250, row * 1.5f); // Tuesday: 2 January

        assertEquals("[month 2024-1, select 20240101 false, select 20240103 true, blocked 20240102]",
                events.toString());
    }

    /**
     * Sends a down and an up at the same point and time straight to onTouchEvent, skipping
     * dispatch, so the view sees a tap with no movement.
     */
    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }
}
