/*
 * Draws a week-day bar and a grid of day cells for the shown month, working out each cell from the
 * weekday of the month's first day and the month's length. It handles touches itself: a mostly
 * horizontal swipe pages the month and a tap selects the day under it. The only place the shown
 * month changes is showMonth, which then notifies the year, month and select listeners in that
 * order. In week view, rows() is 1 and firstRow() picks the selected day's week, so measuring,
 * drawing and tap lookup all shift together.
 */
package com.brarelio.ai.xjenglish.mvp.ui.widget.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.HashMap;
import java.util.Map;

/**
 * Month calendar (Sunday first, a week-day bar on top) of the study-record, sign-in and live-course
 * screens. Days inside the range can be tapped or paged to; marked days (setSchemeDate, keyed by the
 * day's string form) show a dot. Inside a CalendarLayout it shows either the whole month or only the
 * week of the selected day.
 */
public class CalendarView extends View {

    /**
     * onCalendarSelect gets isClick true for a tap and false when paging or scrollToCurrent picks
     * the day.
     */
    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    /** onCalendarIntercept answers true for a day that can't be selected; a tap on it goes to onCalendarInterceptClick. */
    public interface OnCalendarInterceptListener {
        boolean onCalendarIntercept(Calendar calendar);

        default void onCalendarInterceptClick(Calendar calendar, boolean isClick) {
        }
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    public interface OnYearChangeListener {
        void onYearChange(int year);
    }

    /** isMonthView: true when the whole month shows (the CalendarLayout is expanded). */
    public interface OnViewChangeListener {
        void onViewChange(boolean isMonthView);
    }

    /**
     * One label per column, Sunday first, taken a character at a time in onDraw.
     */
    private static final String WEEK_DAYS = "日一二三四五六";

    /**
     * Today is fixed when the view is built; the selection and the shown month both start there.
     */
    private final Calendar today = Calendar.parseCalendar(java.util.Calendar.getInstance());
    private Calendar minRange;
    private Calendar maxRange;
    private Calendar selected = today;
    private int shownYear = today.getYear();
    private int shownMonth = today.getMonth();
    /**
     * Keyed by a day's yyyyMMdd string; any key present gets a dot, whatever its value.
     */
    private Map<String, Calendar> schemes = new HashMap<>();
    private boolean monthView = true;
    private boolean monthScrollable = true;
    private boolean weekScrollable = true;
    private int selectedTextColor = Color.WHITE;
    private int textColor = 0xFF333333;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 44 dp, used both for grid rows and for the week-day bar.
     */
    private final int cellHeight;
    private final int touchSlop;
    private float downX;
    private float downY;

    private OnCalendarSelectListener selectListener;
    private OnCalendarInterceptListener interceptListener;
    private OnMonthChangeListener monthChangeListener;
    private OnYearChangeListener yearChangeListener;
    private OnViewChangeListener viewChangeListener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        cellHeight = (int) (44 * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        // Sets the wide default range, so minRange and maxRange are never null.
        clearRange();
    }

    public int getCurYear() { return today.getYear(); }

    public int getCurMonth() { return today.getMonth(); }

    public int getCurDay() { return today.getDay(); }

    public Calendar getMinRangeCalendar() { return minRange; }

    public Calendar getMaxRangeCalendar() { return maxRange; }

    /** A day below 1 stands for the first day of the month. */
    public void setRange(int minYear, int minMonth, int minDay, int maxYear, int maxMonth, int maxDay) {
        minRange = Calendar.of(minYear, minMonth, Math.max(minDay, 1));
        maxRange = Calendar.of(maxYear, maxMonth, Math.max(maxDay, 1));
        // Months compare as year * 12 + month; a shown month outside the new range jumps to the
        // nearer end month without changing the selection or calling the select listener.
        int shown = shownYear * 12 + shownMonth;
        if (shown < minYear * 12 + minMonth) showMonth(minYear, minMonth, false);
        else if (shown > maxYear * 12 + maxMonth) showMonth(maxYear, maxMonth, false);
        invalidate();
    }

    public void clearRange() {
        minRange = Calendar.of(1971, 1, 1);
        maxRange = Calendar.of(2055, 12, 31);
        invalidate();
    }

    public void setSchemeDate(Map<String, Calendar> schemeDates) {
        // The map is kept, not copied, so a caller may change it and call update to redraw the
        // dots.
        schemes = schemeDates == null ? new HashMap<>() : schemeDates;
        invalidate();
    }

    public void update() {
        invalidate();
    }

    public void setColors(int selectedTextColor, int textColor) {
        this.selectedTextColor = selectedTextColor;
        this.textColor = textColor;
        invalidate();
    }

    /**
     * These flags gate only swipe paging; direct calls to scrollToNext or scrollToPrevious still
     * page.
     */
    public void setMonthViewScrollable(boolean scrollable) { monthScrollable = scrollable; }

    public void setWeekViewScrollable(boolean scrollable) { weekScrollable = scrollable; }

    public void setOnCalendarSelectListener(OnCalendarSelectListener l) { selectListener = l; }

    public void setOnCalendarInterceptListener(OnCalendarInterceptListener l) { interceptListener = l; }

    public void setOnMonthChangeListener(OnMonthChangeListener l) { monthChangeListener = l; }

    public void setOnYearChangeListener(OnYearChangeListener l) { yearChangeListener = l; }

    public void setOnViewChangeListener(OnViewChangeListener l) { viewChangeListener = l; }

    /** Shows and selects today, when today lies inside the range. */
    public void scrollToCurrent() {
        if (!inRange(today)) return;
        selected = today;
        // select false stops showMonth from choosing a day, since today is already selected here.
        showMonth(today.getYear(), today.getMonth(), false);
        if (selectListener != null) selectListener.onCalendarSelect(today, false);
        invalidate();
    }

    public void scrollToNext(boolean smoothScroll) {
        // The shown month's index, split by 12, names the next month: 2024-12 gives 24300, that is
        // 2025 and 0 + 1, January. It pages only while the shown month is before the max range's
        // month.
        int next = shownYear * 12 + shownMonth;
        if (next < maxRange.getYear() * 12 + maxRange.getMonth()) showMonth(next / 12, next % 12 + 1, true);
    }

    public void scrollToPrevious(boolean smoothScroll) {
        // prev + 1 is the previous month's index; 2024-01 gives prev 24287, that is 2023 and 11 +
        // 1, December.
        int prev = shownYear * 12 + shownMonth - 2;
        if (prev + 1 >= minRange.getYear() * 12 + minRange.getMonth()) showMonth(prev / 12, prev % 12 + 1, true);
    }

    boolean isMonthView() { return monthView; }

    void setMonthView(boolean monthView) {
        // An unchanged mode returns early so the listener doesn't fire again; requestLayout is
        // needed because the mode changes rows() and so the height.
        if (this.monthView == monthView) return;
        this.monthView = monthView;
        requestLayout();
        invalidate();
        if (viewChangeListener != null) viewChangeListener.onViewChange(monthView);
    }

    /** Shows a month; a paged-to month selects today in the current month, else its first day in range. */
    private void showMonth(int year, int month, boolean select) {
        boolean yearChanged = year != shownYear;
        boolean changed = yearChanged || month != shownMonth;
        shownYear = year;
        shownMonth = month;
        if (select) {
            // Clamping compares yyyyMMdd strings, so paging into a month that starts before
            // minRange selects minRange itself.
            selected = (year == today.getYear() && month == today.getMonth()) ? today : Calendar.of(year, month, 1);
            if (selected.compareTo(minRange) < 0) selected = minRange;
            if (selected.compareTo(maxRange) > 0) selected = maxRange;
        }
        requestLayout();
        invalidate();
        if (changed && yearChanged && yearChangeListener != null) yearChangeListener.onYearChange(year);
        if (changed && monthChangeListener != null) monthChangeListener.onMonthChange(year, month);
        if (select && selectListener != null) selectListener.onCalendarSelect(selected, false);
    }

    private boolean inRange(Calendar c) {
        return c.compareTo(minRange) >= 0 && c.compareTo(maxRange) <= 0;
    }

    private java.util.Calendar firstOfShownMonth() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(shownYear, shownMonth - 1, 1);
        return c;
    }

    private int offset() {
        // DAY_OF_WEEK is 1 for Sunday, so this gives the empty cells before day 1; a month
        // starting on Wednesday gives 3.
        return firstOfShownMonth().get(java.util.Calendar.DAY_OF_WEEK) - 1;
    }

    private int daysInMonth() {
        return firstOfShownMonth().getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
    }

    /** The first week row shown: the week of the selected day in week view, else row 0. */
    private int firstRow() {
        if (monthView) return 0;
        boolean selectedShown = selected.getYear() == shownYear && selected.getMonth() == shownMonth;
        // The selected day sits in cell offset + day - 1; with offset 3, day 10 is cell 12, row 1.
        // If the selected day is in another month, week view shows the first week.
        return selectedShown ? (offset() + selected.getDay() - 1) / 7 : 0;
    }

    private int rows() {
        // Rounds up to whole weeks: offset 3 and 31 days give (3 + 31 + 6) / 7 = 5.
        return monthView ? (offset() + daysInMonth() + 6) / 7 : 1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), cellHeight * (rows() + 1));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellWidth = getWidth() / 7f;
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Centres text vertically in a cell; adding a row's top gives that row's baseline.
        float baseline = (cellHeight - fm.ascent - fm.descent) / 2f;
        paint.setColor(0xFF999999);
        for (int i = 0; i < 7; i++) {
            canvas.drawText(WEEK_DAYS.substring(i, i + 1), cellWidth * (i + 0.5f), baseline, paint);
        }
        int offset = offset();
        int days = daysInMonth();
        int first = firstRow() * 7;
        // Drawing skips the blank cells before day 1 and stops at the last day or the last shown
        // row, whichever comes first.
        int last = Math.min(first + rows() * 7, offset + days);
        for (int cell = Math.max(first, offset); cell < last; cell++) {
            Calendar day = Calendar.of(shownYear, shownMonth, cell - offset + 1);
            float cx = cellWidth * (cell % 7 + 0.5f);
            // Rows are counted from the first shown row, plus one for the week-day bar.
            float top = cellHeight * (cell / 7 - first / 7 + 1);
            boolean isSelected = day.toString().equals(selected.toString());
            if (isSelected) {
                paint.setColor(0xFF40DB25);
                canvas.drawCircle(cx, top + cellHeight / 2f, cellHeight * 0.4f, paint);
            }
            // Days outside the range are drawn grey; the selected day uses selectedTextColor over
            // the green circle.
            paint.setColor(isSelected ? selectedTextColor : inRange(day) ? textColor : 0xFFCCCCCC);
            canvas.drawText(String.valueOf(day.getDay()), cx, top + baseline, paint);
            if (schemes.containsKey(day.toString())) {
                paint.setColor(isSelected ? selectedTextColor : 0xFF40DB25);
                canvas.drawCircle(cx, top + cellHeight - cellHeight / 8f, cellHeight / 16f, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                float dx = event.getX() - downX;
                // A swipe needs more than three touch slops of horizontal travel, and more
                // horizontal than vertical travel; a left swipe shows the next month. Anything
                // else counts as a tap at the release point.
                if (Math.abs(dx) > touchSlop * 3 && Math.abs(dx) > Math.abs(event.getY() - downY)) {
                    if (monthView ? monthScrollable : weekScrollable) {
                        if (dx < 0) scrollToNext(true);
                        else scrollToPrevious(true);
                    }
                } else {
                    onTap(event.getX(), event.getY());
                }
                return true;
            default:
                return true;
        }
    }

    private void onTap(float x, float y) {
        // A tap on the week-day bar gives row -1 and is ignored.
        int row = (int) (y / cellHeight) - 1;
        if (row < 0 || getWidth() == 0) return;
        // In month view with offset 3, a tap in row 0, column 5 gives cell 5, day 3; a day outside
        // 1 to daysInMonth means a blank cell, so the tap is ignored.
        int cell = (firstRow() + row) * 7 + (int) (x * 7 / getWidth());
        int day = cell - offset() + 1;
        if (day < 1 || day > daysInMonth()) return;
        Calendar calendar = Calendar.of(shownYear, shownMonth, day);
        if (!inRange(calendar)) {
            if (selectListener != null) selectListener.onCalendarOutOfRange(calendar);
        } else if (interceptListener != null && interceptListener.onCalendarIntercept(calendar)) {
            interceptListener.onCalendarInterceptClick(calendar, true);
        } else {
            selected = calendar;
            invalidate();
            if (selectListener != null) selectListener.onCalendarSelect(calendar, true);
        }
    }
}
