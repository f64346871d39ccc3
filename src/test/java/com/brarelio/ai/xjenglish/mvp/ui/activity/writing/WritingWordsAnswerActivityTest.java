/*
 * Two flows against the stub server, each signed in with its own account. The first types an essay
 * for question 301, checks the live word count and commits it. It follows the started intent to
 * the history, which shows the first attempt already scored, then opens the history writing list.
 * The second opens the history for the same question with nothing committed and checks that the
 * empty row is really on screen at a fixed size under native graphics.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.writing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import com.brarelio.ai.xjenglish.ArmsTestHost;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.AppStart;
import com.brarelio.ai.xjenglish.app.utils.SharedPrefsKt;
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

/** A typed essay is committed for correction and the answer history lists it, waiting for its report. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.class)
public class WritingWordsAnswerActivityTest {
    private static StubServer server;
    @BeforeClass public static void start() throws Exception { server = StubServer.start(); }
    @AfterClass public static void stop() throws Exception { server.shutdown(); }

    @Test
    public void committedEssayShowsInHistory() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String token = server.signIn("13800000171");
        SharedPrefsKt.commitPrefs(app, editor -> {
            editor.putString("token", token);
            return Unit.INSTANCE;
        });
        // As the question's detail screen starts it ("文字作答").
        Intent intent = new Intent(app, WritingWordsAnswerActivity.class).putExtra("quesId", 301);
        WritingWordsAnswerActivity answer = Robolectric.buildActivity(WritingWordsAnswerActivity.class, intent).setup().get();
        TextView stem = answer.findViewById(R.id.tv_sub);
        // The stem arrives from the stub server, so the test waits for its text before asserting.
        ArmsTestHost.waitFor(() -> stem.getText().toString().startsWith("Some people think"));
        assertEquals(true, stem.getText().toString().startsWith("Some people think"));

        ((EditText) answer.findViewById(R.id.et_answer)).setText("Universities should  teach both skills and knowledge.");
        assertEquals("7 words", ((TextView) answer.findViewById(R.id.tv_num)).getText().toString());
        answer.findViewById(R.id.tv_update).performClick();
        // Committing finishes the screen and starts history, so the finish marks the commit as
        // done.
        ArmsTestHost.waitFor(answer::isFinishing);

        Intent next = shadowOf(answer).getNextStartedActivity();
        assertEquals(WritingHistoryActivity.class.getName(), next.getComponent().getClassName());
        // The question id travels on as an int extra; 0 is only the fallback if it were missing.
        assertEquals(301, next.getIntExtra("quesId", 0));
        WritingHistoryActivity history = Robolectric.buildActivity(WritingHistoryActivity.class, next).setup().get();
        RecyclerView list = history.findViewById(R.id.rcy_writing_history);
        // Waits until the first row is bound with its title view present.
        ArmsTestHost.waitFor(() -> list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.tv_title) != null);

        View row = list.getChildAt(0);
        // The first commit for this question is labelled as attempt 1.
        assertEquals("第1次", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        // analysed from the committed text: short, one paragraph, no linking words
        assertEquals(View.GONE, row.findViewById(R.id.rl_wait).getVisibility());
        assertEquals("4.5", ((TextView) row.findViewById(R.id.tv_tr)).getText().toString());
        assertEquals("4.0", ((TextView) row.findViewById(R.id.tv_lr)).getText().toString());
        assertEquals("5.0", ((TextView) row.findViewById(R.id.tv_score)).getText().toString());

        // 历史写作, as the writing plan home opens it, lists the day and the question answered.
        Intent mine = new Intent(app, MyWritingCompositionActivity.class).putExtra("title", "历史写作");
        // Built straight from the intent the plan home would send, with the title extra as its
        // only input.
        RecyclerView rows = Robolectric.buildActivity(MyWritingCompositionActivity.class, mine).setup().get().findViewById(R.id.rcy_composition);
        ArmsTestHost.waitFor(() -> rows.getAdapter().getItemCount() > 0);
        // Exactly two adapter items after a single commit.
        assertEquals(2, rows.getAdapter().getItemCount());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp")
    public void historyListIsOnScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String token = server.signIn("13800000172");
        SharedPrefsKt.commitPrefs(app, editor -> { editor.putString("token", token); return Unit.INSTANCE; });
        // The same question for an account with nothing committed.
        Intent intent = new Intent(app, WritingHistoryActivity.class).putExtra("quesId", 301);
        WritingHistoryActivity history = Robolectric.buildActivity(WritingHistoryActivity.class, intent).setup().get();
        RecyclerView list = history.findViewById(R.id.rcy_writing_history);
        // tv_text is the empty row's text, so finding it shows that the row has been bound.
        ArmsTestHost.waitFor(() -> list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.tv_text) != null);
        // no answer yet: the list's first row, 暂无记录, shows under the title
        assertEquals(true, list.getChildAt(0).findViewById(R.id.tv_text).getGlobalVisibleRect(new Rect()));
    }
}
