package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import com.brarelio.ai.xjenglish.ArmsTestHost;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.AppStart;
import com.brarelio.ai.xjenglish.app.utils.SharedPrefsKt;
import com.brarelio.ai.xjenglish.mvp.ui.widget.calendarview.Calendar;
import com.brarelio.ai.xjenglish.mvp.ui.widget.calendarview.CalendarView;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import kotlin.Unit;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import server.StubServer;

/** Job 9, study history: the learned days set the calendar's range; a learned day's practice and mock exam show, today's practice among them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.class)
public class IeltsPlanHistoryActivityTest {
    private static StubServer server;
    @BeforeClass public static void start() throws Exception { server = StubServer.start(); }
    @AfterClass public static void stop() throws Exception { server.shutdown(); }

    @Test
    public void learnedDayShowsItsRecords() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String token = server.signIn("13800000095");
        SharedPrefsKt.commitPrefs(app, editor -> { editor.putString("token", token); return Unit.INSTANCE; });
        ArmsTestHost.answer(token, "Part1.101"); // today, as the practice screen sends it: one of Hometown's two questions
        // As the daily plan's history entry starts it.
        Intent intent = new Intent(app, IeltsPlanHistoryActivity.class).putExtra("isVIP", true);
        IeltsPlanHistoryActivity activity = Robolectric.buildActivity(IeltsPlanHistoryActivity.class, intent).setup().get();
        CalendarView calendar = activity.findViewById(R.id.calendarView);
        ArmsTestHost.waitFor(() -> calendar.getMinRangeCalendar().getYear() == 2026 && calendar.getMinRangeCalendar().getMonth() == 11);
        assertEquals(11, calendar.getMinRangeCalendar().getMonth()); // from the first record, 2026-11-20
        LocalDate now = LocalDate.now();
        assertFalse(activity.onCalendarIntercept(day(now.getYear(), now.getMonthValue(), now.getDayOfMonth()))); // today's practice: a learned day
        assertEquals(List.of("Hometown"), shown(activity, 1)); // the screen opens on today: its rows load before a day is picked

        assertEquals(List.of("Hometown", "12月3日 模考"), rows(activity, day(2026, 12, 3), 2));
        assertEquals("1/2", finished(activity)); // the topic row's: the user's own, one of its 2 questions answered
        assertEquals(List.of("Hometown"), rows(activity, day(now.getYear(), now.getMonthValue(), now.getDayOfMonth()), 1)); // today's practice
        assertEquals("1/2", finished(activity));
    }

    /** The first topic row's count. */
    private static String finished(IeltsPlanHistoryActivity activity) {
        RecyclerView list = activity.findViewById(R.id.rcy_history);
        TextView finish = null;
        for (int i = 0; i < list.getChildCount() && finish == null; i++) finish = list.getChildAt(i).findViewById(R.id.tv_finish);
        return finish.getText().toString();
    }

    private static Calendar day(int year, int month, int day) {
        Calendar c = new Calendar();
        c.setYear(year); c.setMonth(month); c.setDay(day);
        return c;
    }

    /** The rows' names once that many show, after the day is picked on the calendar. */
    private static List<String> rows(IeltsPlanHistoryActivity activity, Calendar day, int count) throws InterruptedException {
        activity.onCalendarSelect(day, true);
        return shown(activity, count);
    }

    /** The rows' names once that many show. */
    private static List<String> shown(IeltsPlanHistoryActivity activity, int count) throws InterruptedException {
        RecyclerView list = activity.findViewById(R.id.rcy_history);
        List<String> names = new ArrayList<>();
        ArmsTestHost.waitFor(() -> {
            names.clear();
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView name = list.getChildAt(i).findViewById(R.id.tv_plan_name);
                if (name != null) names.add(name.getText().toString());
            }
            return names.size() == count;
        });
        return names;
    }
}
