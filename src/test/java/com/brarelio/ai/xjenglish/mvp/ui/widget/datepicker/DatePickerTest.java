/*
 * Checks that a DatePicker keeps or clamps the selected day when the month wheel changes. Each
 * step sets a wheel's position and then calls onSelect with the matching index and label, as a
 * scroll of that wheel would. The resulting day is then read with getDay.
 */
package com.brarelio.ai.xjenglish.mvp.ui.widget.datepicker;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import com.brarelio.ai.xjenglish.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Changing the month keeps the day when the new month has it, and clamps it to the month's last day. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DatePickerTest {

    @Test
    public void monthChangeClampsTheDay() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        DatePicker picker = new DatePicker(activity);
        WheelView month = picker.findViewById(R.id.month);
        WheelView day = picker.findViewById(R.id.day);
        // The year comes from the picker itself, so the February expectation has to work out leap
        // years for whatever year it shows.
        int year = Integer.parseInt(picker.getYear());

        month.setDefault(0);
        picker.onSelect(month, 0, "01");
        // Wheel index 30 is day 31, because indexes count from zero.
        day.setDefault(30);
        assertEquals("31", picker.getDay());
        month.setDefault(1);
        picker.onSelect(month, 1, "02");
        // Gregorian leap rule: 2024 and 2000 are leap years, 1900 is not.
        boolean leap = year % 400 == 0 || (year % 4 == 0 && year % 100 != 0);
        assertEquals(leap ? "29" : "28", picker.getDay());

        // Index 9 is day 10; April has 30 days, so day 10 stays unchanged.
        day.setDefault(9);
        month.setDefault(3);
        picker.onSelect(month, 3, "04");
        assertEquals("10", picker.getDay());
    }
}
