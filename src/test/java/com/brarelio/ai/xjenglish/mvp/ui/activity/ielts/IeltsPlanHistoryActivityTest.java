package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import com.brarelio.ai.xjenglish.ArmsTestHost;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.AppStart;
import com.brarelio.ai.xjenglish.app.utils.SharedPrefsKt;
import com.brarelio.ai.xjenglish.mvp.ui.widget.calendarview.Calendar;
import com.brarelio.ai.xjenglish.mvp.ui.widget.calendarview.CalendarView;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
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
import org.robolectric.annotation.GraphicsMode;
import server.StubServer;

/** Study history: the account's own learned days set the calendar's range; a learned day's practice and mock exam show, the exam's row opening its report. */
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
        // A new account has no learned day and no first record (the screen's range then starts at its 2020-09).
        IeltsPlanHistoryActivity fresh = open(app);
        ArmsTestHost.waitFor(() -> !fresh.getInitialLoad());
        assertEquals(List.of(), fresh.getLearnedDays());
        assertEquals(2020, ((CalendarView) fresh.findViewById(R.id.calendarView)).getMinRangeCalendar().getYear());

        ArmsTestHost.answer(token, "Part1.101"); // today, as the practice screen sends it: one of Hometown's two questions
        ArmsTestHost.answerExam("9501", "Part1", "Part2"); // and a mock exam, as the exam screen sends and ends it
        ArmsTestHost.endExam(token, "9501");
        IeltsPlanHistoryActivity activity = open(app);
        CalendarView calendar = activity.findViewById(R.id.calendarView);
        LocalDate now = LocalDate.now();
        ArmsTestHost.waitFor(() -> calendar.getMinRangeCalendar().getYear() == now.getYear() && calendar.getMinRangeCalendar().getMonth() == now.getMonthValue());
        assertEquals(now.getMonthValue(), calendar.getMinRangeCalendar().getMonth()); // from the first record, today's
        assertFalse(activity.onCalendarIntercept(day(now.getYear(), now.getMonthValue(), now.getDayOfMonth()))); // today's practice: a learned day
        assertEquals(List.of("Hometown"), shown(activity, 1)); // the screen opens on today: its rows load before a day is picked
        assertEquals("1/2", finished(activity)); // the topic row's: the user's own, one of its 2 questions answered

        // Scrolled down, the day's other row: the exam's, with its report's score; tapped, it opens that report.
        assertEquals(2, activity.getItems().size());
        String exam = now.format(DateTimeFormatter.ofPattern("M月d日")) + " 模考";
        RecyclerView list = activity.findViewById(R.id.rcy_history);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        View[] row = {null};
        ArmsTestHost.waitFor(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView name = list.getChildAt(i).findViewById(R.id.tv_plan_name);
                if (name != null && name.getText().toString().equals(exam)) row[0] = list.getChildAt(i);
            }
            return row[0] != null;
        });
        String score = ((TextView) row[0].findViewById(R.id.tv_score)).getText().toString();
        row[0].findViewById(R.id.root_layout).performClick();
        Intent report = shadowOf(activity).getNextStartedActivity();
        assertEquals("9501", report.getStringExtra("reportId"));
        IeltsReportActivity shownReport = Robolectric.buildActivity(IeltsReportActivity.class, report).setup().get();
        TextView total = shownReport.findViewById(R.id.tv_score);
        ArmsTestHost.waitFor(() -> total.getText().length() > 0);
        assertEquals(score, total.getText().toString());
    }

    /** On a phone the month row (the month with its arrows beside it), the whole calendar down to its last week, then the list below it, which takes the room when its arrow folds the calendar to one week. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp")
    public void monthCalendarAndListFitThePhone() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String token = server.signIn("13800000198");
        SharedPrefsKt.commitPrefs(app, editor -> { editor.putString("token", token); return Unit.INSTANCE; });
        IeltsPlanHistoryActivity activity = open(app);
        View calendar = activity.findViewById(R.id.calendarView);
        RecyclerView list = activity.findViewById(R.id.rcy_history);
        ArmsTestHost.waitFor(() -> !activity.getInitialLoad() && list.findViewById(R.id.img_header) != null);
        float dp = app.getResources().getDisplayMetrics().density;
        Rect screen = seen(activity.findViewById(android.R.id.content));
        Rect days = seen(calendar), month = seen(activity.findViewById(R.id.tv_calendar));
        assertTrue("calendar " + days + " on " + screen, days.height() == calendar.getHeight() && days.bottom <= screen.bottom); // whole, down to its last days
        for (int id : new int[] {R.id.img_left, R.id.img_right}) {
            Rect arrow = seen(activity.findViewById(id));
            assertTrue("arrow " + arrow + " beside month " + month, arrow.height() >= 48 * dp && arrow.width() >= 48 * dp
                    && Math.abs(arrow.centerY() - month.centerY()) <= dp && arrow.bottom <= days.top
                    && (id == R.id.img_left ? arrow.right <= month.left : arrow.left >= month.right));
        }
        Rect rows = seen(list);
        assertTrue("list " + rows, rows.top >= days.bottom && rows.bottom == screen.bottom && rows.height() >= 100 * dp);

        list.findViewById(R.id.img_header).performClick(); // folded to the selected day's week: the list takes the room
        ArmsTestHost.waitFor(() -> calendar.getHeight() < days.height());
        Rect folded = seen(list);
        assertEquals(days.top + calendar.getHeight(), folded.top);
        assertEquals(screen.bottom, folded.bottom);
    }

    private static Rect seen(View view) {
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        return rect;
    }

    /** The history, as the daily plan's history entry starts it. */
    private static IeltsPlanHistoryActivity open(Application app) {
        Intent intent = new Intent(app, IeltsPlanHistoryActivity.class).putExtra("isVIP", true);
        return Robolectric.buildActivity(IeltsPlanHistoryActivity.class, intent).setup().get();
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
