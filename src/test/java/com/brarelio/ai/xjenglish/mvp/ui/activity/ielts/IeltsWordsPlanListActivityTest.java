/*
 * Checks that the plan list screen reloads its books from the server on resume. A plan is made
 * over HTTP for book 3, and the list shows one row. The book 7 plan is then deleted over HTTP, and
 * after pause and resume both the drawn rows and getPlanList are empty. The server is changed
 * directly, so only the reload can make the screen follow it.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.support.v7.widget.RecyclerView;
import com.brarelio.ai.xjenglish.ArmsTestHost;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.AppStart;
import com.brarelio.ai.xjenglish.app.utils.SharedPrefsKt;
import kotlin.Unit;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import server.StubServer;

/** The word plans' list follows the user's books. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.class)
public class IeltsWordsPlanListActivityTest {
    private static StubServer server;
    @BeforeClass public static void start() throws Exception { server = StubServer.start(); }
    @AfterClass public static void stop() throws Exception { server.shutdown(); }

    /**
     * Adds the bearer header, sends the request synchronously and closes the response unread. A
     * builder with no method set goes out as GET. A non-2xx status does not throw, so the server's
     * answer is never checked here.
     */
    private static void call(Request.Builder request, String token) throws Exception {
        new OkHttpClient().newCall(request.header("authorization", "Bearer " + token).build()).execute().close();
    }

    @Test
    public void lastBookRemovedEmptiesTheList() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String token = server.signIn("13800000031");
        SharedPrefsKt.commitPrefs(app, editor -> { editor.putString("token", token); return Unit.INSTANCE; });
        call(new Request.Builder().url("https://www.service.example/app/v2/makeBookPlan").post(new FormBody.Builder()
                .add("bookId", "3").add("dailyCount", "20").add("bookOrder", "0").add("pronType", "US").build()), token); // the book's plan
        ActivityController<IeltsWordsPlanListActivity> controller = Robolectric.buildActivity(IeltsWordsPlanListActivity.class).setup();
        IeltsWordsPlanListActivity activity = controller.get();
        RecyclerView books = activity.findViewById(R.id.recycler_view);
        ArmsTestHost.waitFor(() -> books.getChildCount() > 0);
        // Exactly one row, for the one plan made.
        assertEquals(1, books.getChildCount());

        // Sent as a GET, since the builder has no method set.
        call(new Request.Builder().url("https://www.service.example/app/v2/deletePlan/7"), token); // as the plan's revise screen deletes it
        controller.pause().resume(); // back on the list, which loads again
        // The reload is asynchronous, so the test waits until the rows are gone before checking.
        ArmsTestHost.waitFor(() -> books.getChildCount() == 0);
        assertEquals(0, activity.getPlanList().size());
        assertEquals(0, books.getChildCount());
    }
}
