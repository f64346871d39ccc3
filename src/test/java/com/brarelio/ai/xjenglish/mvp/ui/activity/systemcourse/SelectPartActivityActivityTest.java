/*
 * Drives the part picker against a shared stub server. tapPart grants storage and audio
 * permissions, signs in, stores the token, opens the picker for course 12 at progress 0, lays out
 * the list and taps one row's select button. Each test then reads what the tap produced: a started
 * player intent or a toast. The server starts before the first test and stops after the last, so
 * each test signs in again through tapPart before it builds any screen.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.systemcourse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import com.brarelio.ai.xjenglish.ArmsTestHost;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.AppStart;
import com.brarelio.ai.xjenglish.app.utils.FileUtils;
import com.brarelio.ai.xjenglish.app.utils.SharedPrefsKt;
import java.util.concurrent.TimeUnit;
import kotlin.Unit;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import server.StubServer;

/** Lesson player: a lesson's part opens its player with the checksum the server gives of its package; later parts stay locked. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.class)
public class SelectPartActivityActivityTest {
    private static StubServer server;

    @BeforeClass
    public static void start() throws Exception {
        server = StubServer.start();
    }

    @AfterClass
    public static void stop() throws Exception {
        server.shutdown();
    }

    /**
     * Every test goes through here, so the token and the grants are in place before the activity
     * is built.
     */
    private static SelectPartActivityActivity tapPart(int position) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        String token = server.signIn("13800000018");
        // commitPrefs takes a Kotlin function, so the Java lambda must return Unit.INSTANCE.
        SharedPrefsKt.commitPrefs(app, editor -> {
            editor.putString("token", token);
            return Unit.INSTANCE;
        });
        // Course 12 at progress 0: position 0 is part 1 (the first test reads back 12.1), and
        // position 1 is part 2, which this progress leaves locked.
        Intent intent = new Intent(app, SelectPartActivityActivity.class).putExtra("CoursePartNum", "12").putExtra("CourseProgress", "0");
        SelectPartActivityActivity activity = Robolectric.buildActivity(SelectPartActivityActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.selectpart_select_recycler);
        list.scrollToPosition(position);
        // Idling the main looper lets the scroll and layout run. Without it
        // findViewHolderForAdapterPosition returns null and the click below throws.
        shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.item_selectpart_selectbtn).performClick();
        return activity;
    }

    @Test
    public void firstPartOpensItsPlayerWithTheServersChecksum() throws Exception {
        SelectPartActivityActivity activity = tapPart(0);
        // The test waits for the player intent instead of reading the queue at once; peek leaves
        // that intent queued for the next line.
        ArmsTestHost.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CoursePartOneActivity.class.getName(), next.getComponent().getClassName());
        // Joins both extras so one assert checks course 12 and part 1 together for the row at
        // position 0.
        assertEquals("12.1", next.getStringExtra("courseId") + "." + next.getStringExtra("partId"));
        // The expected value is computed here from the stub server's own zip, so it follows
        // whatever file the stub serves.
        assertEquals(FileUtils.getFileMd5("stubs/server/data/files.example/courses/12.1.zip"), next.getStringExtra("md5")); // the package's, as the player checks a kept one
    }

    @Test
    public void replayingPartOneKeepsLaterPartsOpen() throws Exception {
        SelectPartActivityActivity activity = tapPart(0); // signs in and grants, as for any part
        ArmsTestHost.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // Drops the intent the first tap started so the later waits see only what the second
        // picker starts.
        shadowOf(activity).clearNextStartedActivities();
        Intent intent = new Intent(activity, SelectPartActivityActivity.class).putExtra("CoursePartNum", "12").putExtra("CourseProgress", "50");
        SelectPartActivityActivity halfway = Robolectric.buildActivity(SelectPartActivityActivity.class, intent).setup().get();
        RecyclerView list = halfway.findViewById(R.id.selectpart_select_recycler);
        // Idles before scrolling so the list has rows, then again after so row 0 is laid out.
        shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_selectpart_selectbtn).performClick(); // part one again
        ArmsTestHost.waitFor(() -> shadowOf(halfway).peekNextStartedActivity() != null);
        // Hands the started player intent back to this picker as its result, with code 257 and
        // empty data.
        shadowOf(halfway).receiveResult(shadowOf(halfway).getNextStartedActivity(), 257, new Intent()); // finished again
        shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
        // Position 2 is part three, which must still open after part one is replayed.
        list.scrollToPosition(2);
        shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.item_selectpart_selectbtn).performClick();
        // Waits for either outcome, so a lock toast fails on the assertNull below instead of
        // running out the wait.
        ArmsTestHost.waitFor(() -> shadowOf(halfway).peekNextStartedActivity() != null || ShadowToast.getTextOfLatestToast() != null);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(CoursePartThreeActivity.class.getName(), shadowOf(halfway).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unfinishedPreviousPartKeepsTheNextLocked() throws Exception {
        SelectPartActivityActivity activity = tapPart(1);
        ArmsTestHost.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("请先学习前一部分内容", ShadowToast.getTextOfLatestToast());
        // getNextStartedActivity returns null here because the tap only showed the toast.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
