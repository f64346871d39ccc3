/*
 * Signs an account into the shared StubServer and posts a course score with overall 4 through the
 * app's own CourseService. It then opens SpokenRankingActivity and its share dialog. The ranking
 * row and the share card must both show rank 1, with 4.0 stars in the row. The QQ button must
 * start an activity for result whose intent carries a picture as tall as the drawn card. NATIVE
 * graphics and a fixed 360x640 dp screen give the card real pixels and a real size.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.spokenlanguage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;
import com.brarelio.ai.xjenglish.ArmsTestHost;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.AppStart;
import com.brarelio.ai.xjenglish.app.utils.SharedPrefsKt;
import com.brarelio.ai.xjenglish.mvp.model.api.service.CourseService;
import com.jess.arms.utils.ArmsUtils;
import kotlin.Unit;
import okhttp3.FormBody;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import server.StubServer;

/** iTalk's week ranking (nothing starts it in this version: opened directly) shows the user's own row and rank from its spoken parts' stars, its share card the same rank, handed to QQ as its picture. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.class)
public class SpokenRankingActivityTest {
    private static StubServer server;
    @BeforeClass public static void start() throws Exception { server = StubServer.start(); }
    @AfterClass public static void stop() throws Exception { server.shutdown(); }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp")
    public void rankingShowsTheUsersOwnRow() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ArmsTestHost.installQq(app);
        String token = server.signIn("13800003901");
        SharedPrefsKt.commitPrefs(app, editor -> { editor.putString("token", token); return Unit.INSTANCE; });
        // blockingFirst waits until the post completes, so the ranking loaded afterwards already
        // counts this score.
        ArmsUtils.obtainAppComponentFromContext(app).repositoryManager().obtainRetrofitService(CourseService.class).postCourseScore(new FormBody.Builder()
                .add("courseId", "1").add("partId", "2").add("practice", "[{\"overall\":4}]").build()).blockingFirst(); // as a lesson part hands in
        SpokenRankingActivity ranking = Robolectric.buildActivity(SpokenRankingActivity.class).setup().get();
        TextView name = ranking.findViewById(R.id.name1);
        // The share dialog is opened before the wait, so the single wait below covers both the
        // ranking and the card loading.
        ranking.findViewById(R.id.share_iv).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView sharedRank = dialog.findViewById(R.id.my_sort);
        View card = dialog.findViewById(R.id.share_layout_root);
        // A card height above zero means the card has been laid out, so the picture taken from it
        // is not empty.
        ArmsTestHost.waitFor(() -> name.length() > 0 && sharedRank.length() > 0 && card.getHeight() > 0); // the card drawn, as a user sees it before tapping QQ
        assertEquals("用户100001", name.getText().toString());
        assertEquals("1", ((TextView) ranking.findViewById(R.id.num1)).getText().toString());
        // An overall of 4 shows as "4.0", so the star value is displayed with one decimal place.
        assertEquals("4.0", ((TextView) ranking.findViewById(R.id.start_num1)).getText().toString());
        assertEquals("1", sharedRank.getText().toString());

        dialog.findViewById(R.id.qq).performClick();
        // The share is started for result, so it is read with peekNextStartedActivityForResult,
        // not the plain started-activity queue.
        ArmsTestHost.waitFor(() -> shadowOf(ranking).peekNextStartedActivityForResult() != null);
        Bitmap picture = ArmsTestHost.sharedPicture(shadowOf(ranking).getNextStartedActivityForResult().intent);
        // The same height as the card shows the picture is the card and not the whole screen.
        assertEquals(card.getHeight(), picture.getHeight()); // the card, not a blank screen
        // A corner luminance above 0.5 means a light pixel, so drawn content was captured rather
        // than a black bitmap.
        assertTrue(Color.luminance(picture.getPixel(0, 0)) > 0.5f);
    }
}
