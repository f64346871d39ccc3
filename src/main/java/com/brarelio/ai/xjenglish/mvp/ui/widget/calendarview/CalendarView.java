package com.brarelio.ai.xjenglish.mvp.ui.widget.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * Month calendar: a row of weekday names and the weeks of the shown month. Days outside the range
 * report onCalendarOutOfRange; a day the intercept listener blocks reports onCalendarInterceptClick;
 * any other day is selected (onCalendarSelect). Days in the scheme map are marked.
 */
public class CalendarView extends LinearLayout {

    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnCalendarInterceptListener {
        boolean onCalendarIntercept(Calendar calendar);

        void onCalendarInterceptClick(Calendar calendar, boolean isClick);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    public interface OnYearChangeListener {
        void onYearChange(int year);
    }

    public interface OnViewChangeListener {
        void onViewChange(boolean isMonthView);
    }

    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};

    private OnCalendarSelectListener mSelectListener;
    private OnCalendarInterceptListener mInterceptListener;
    private OnMonthChangeListener mMonthChangeListener;
    private OnYearChangeListener mYearChangeListener;
    OnViewChangeListener mViewChangeListener;
    private final Calendar mCurrent = Calendar.parseCalendar(java.util.Calendar.getInstance());
    private Calendar mMinRange;
    private Calendar mMaxRange;
    private Calendar mSelected;
    private int mShownYear;
    private int mShownMonth;
    private Map<String, Calendar> mSchemes = new HashMap<>();
    private boolean mWeekMode;
    private boolean mMonthViewScrollable = true;
    private boolean mWeekViewScrollable = true;
    private int mSelectedTextColor = Color.WHITE;
    private int mTextColor = Color.parseColor("#333333");

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        resetRange();
        mSelected = mCurrent;
        mShownYear = mCurrent.getYear();
        mShownMonth = mCurrent.getMonth();
        update();
    }

    public int getCurDay() { return mCurrent.getDay(); }

    public int getCurMonth() { return mCurrent.getMonth(); }

    public int getCurYear() { return mCurrent.getYear(); }

    public Calendar getMinRangeCalendar() { return mMinRange; }

    public Calendar getMaxRangeCalendar() { return mMaxRange; }

    public Calendar getSelectedCalendar() { return mSelected; }

    public void setOnCalendarSelectListener(OnCalendarSelectListener l) { mSelectListener = l; }

    public void setOnCalendarInterceptListener(OnCalendarInterceptListener l) { mInterceptListener = l; }

    public void setOnMonthChangeListener(OnMonthChangeListener l) { mMonthChangeListener = l; }

    public void setOnYearChangeListener(OnYearChangeListener l) { mYearChangeListener = l; }

    public void setOnViewChangeListener(OnViewChangeListener l) { mViewChangeListener = l; }

    public void setMonthViewScrollable(boolean scrollable) { mMonthViewScrollable = scrollable; }

    public void setWeekViewScrollable(boolean scrollable) { mWeekViewScrollable = scrollable; }

    /** Text colour of the selected day, and of the other days. */
    public void setColors(int selectedTextColor, int textColor) {
        mSelectedTextColor = selectedTextColor;
        mTextColor = textColor;
        update();
    }

    /** Range from the first to the last day given (a day below 1 means the month's first day). */
    public void setRange(int minYear, int minMonth, int minDay, int maxYear, int maxMonth, int maxDay) {
        mMinRange = day(minYear, minMonth, Math.max(minDay, 1));
        mMaxRange = day(maxYear, maxMonth, Math.max(maxDay, 1));
        if (key(mShownYear, mShownMonth) < key(minYear, minMonth) || key(mShownYear, mShownMonth) > key(maxYear, maxMonth)) {
            showMonth(minYear, minMonth);
        }
        update();
    }

    /** Back to the whole range the widget allows. */
    public void resetRange() {
        mMinRange = day(1971, 1, 1);
        mMaxRange = day(2055, 12, 31);
    }

    public void clearRange() {
        resetRange();
        update();
    }

    public void setSchemeDate(Map<String, Calendar> schemes) {
        mSchemes = schemes == null ? new HashMap<String, Calendar>() : schemes;
        update();
    }

    public void scrollToNext(boolean smoothScroll) {
        int y = mShownMonth == 12 ? mShownYear + 1 : mShownYear;
        int m = mShownMonth == 12 ? 1 : mShownMonth + 1;
        if (key(y, m) <= key(mMaxRange.getYear(), mMaxRange.getMonth())) showMonth(y, m);
    }

    public void scrollToPrevious(boolean smoothScroll) {
        int y = mShownMonth == 1 ? mShownYear - 1 : mShownYear;
        int m = mShownMonth == 1 ? 12 : mShownMonth - 1;
        if (key(y, m) >= key(mMinRange.getYear(), mMinRange.getMonth())) showMonth(y, m);
    }

    /** Shows and selects today when it lies in the range. */
    public void scrollToCurrent() {
        if (!inRange(mCurrent)) return;
        mSelected = mCurrent;
        showMonth(mCurrent.getYear(), mCurrent.getMonth());
        update();
        if (mSelectListener != null) mSelectListener.onCalendarSelect(mSelected, false);
    }

    void setWeekMode(boolean weekMode) {
        mWeekMode = weekMode;
        update();
    }

    private void showMonth(int year, int month) {
        boolean yearChanged = year != mShownYear;
        boolean changed = yearChanged || month != mShownMonth;
        mShownYear = year;
        mShownMonth = month;
        update();
        if (yearChanged && mYearChangeListener != null) mYearChangeListener.onYearChange(year);
        if (changed && mMonthChangeListener != null) mMonthChangeListener.onMonthChange(year, month);
    }

    private void onDayClick(Calendar calendar) {
        if (!inRange(calendar)) {
            if (mSelectListener != null) mSelectListener.onCalendarOutOfRange(calendar);
            return;
        }
        if (mInterceptListener != null && mInterceptListener.onCalendarIntercept(calendar)) {
            mInterceptListener.onCalendarInterceptClick(calendar, true);
            return;
        }
        mSelected = calendar;
        update();
        if (mSelectListener != null) mSelectListener.onCalendarSelect(calendar, true);
    }

    /** Redraws the shown month. */
    public void update() {
        removeAllViews();
        LinearLayout header = row();
        for (String w : WEEK) header.addView(cell(w, mTextColor));
        addView(header);
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(mShownYear, mShownMonth - 1, 1);
        int offset = c.get(java.util.Calendar.DAY_OF_WEEK) - 1;
        int days = c.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
        int selectedRow = mSelected != null && mSelected.getYear() == mShownYear && mSelected.getMonth() == mShownMonth
                ? (mSelected.getDay() - 1 + offset) / 7 : 0;
        int rows = (offset + days + 6) / 7;
        for (int r = 0; r < rows; r++) {
            LinearLayout week = row();
            for (int col = 0; col < 7; col++) {
                int d = r * 7 + col - offset + 1;
                if (d < 1 || d > days) {
                    week.addView(cell("", mTextColor));
                    continue;
                }
                final Calendar day = day(mShownYear, mShownMonth, d);
                boolean selected = day.equals(mSelected);
                TextView tv = cell(String.valueOf(d), selected ? mSelectedTextColor : mTextColor);
                if (selected) tv.setBackgroundColor(Color.parseColor("#FF5A5F"));
                else if (mSchemes.containsKey(day.toString())) tv.setBackgroundColor(Color.parseColor("#4040DB25"));
                if (!inRange(day)) tv.setAlpha(0.4f);
                tv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onDayClick(day);
                    }
                });
                week.addView(tv);
            }
            if (!mWeekMode || r == selectedRow) addView(week);
        }
    }

    private boolean inRange(Calendar calendar) {
        return calendar.compareTo(mMinRange) >= 0 && calendar.compareTo(mMaxRange) <= 0;
    }

    private LinearLayout row() {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        return row;
    }

    private TextView cell(String text, int color) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setTextColor(color);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(0, 16, 0, 16);
        tv.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return tv;
    }

    private static int key(int year, int month) {
        return year * 100 + month;
    }

    private static Calendar day(int year, int month, int day) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        return calendar;
    }
}
