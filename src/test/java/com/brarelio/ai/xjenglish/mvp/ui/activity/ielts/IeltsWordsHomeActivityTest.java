package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import com.brarelio.ai.xjenglish.ArmsTestHost;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.AppStart;
import com.brarelio.ai.xjenglish.app.utils.SharedPrefsKt;
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsWordDetailNewBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import java.util.concurrent.atomic.AtomicReference;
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

/** Job 11: the words home shows the user's word plan from the server; "start" opens the card stack, which loads that book's words. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.class)
public class IeltsWordsHomeActivityTest {
    private static StubServer server;

    @BeforeClass
    public static void start() throws Exception {
        server = StubServer.start();
    }

    @AfterClass
    public static void stop() throws Exception {
        server.shutdown();
    }

    @Test
    public void planOpensCardStackOfItsBook() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String token = server.signIn("13800000011");
        SharedPrefsKt.commitPrefs(app, editor -> {
            editor.putString("token", token);
            return Unit.INSTANCE;
        });
        AtomicReference<String> askedBook = new AtomicReference<>();
        server.handle("www.service.example", "/app/v2/getWordInfo", ex -> {
            askedBook.set(ex.param("userIeltsBookId"));
            return ex.json(ex.base());
        });
        // As the home tab opens it for a planned book.
        Intent home = new Intent(app, IeltsWordsHomeActivity.class).putExtra("bookId", "7");
        IeltsWordsHomeActivity activity = Robolectric.buildActivity(IeltsWordsHomeActivity.class, home).setup().get();
        TextView title = activity.findViewById(R.id.book_title);
        ArmsTestHost.waitFor(() -> title.getText().length() > 0);
        assertEquals("IELTS Core Vocabulary", title.getText().toString());
        assertEquals("10 of today's 20 words learned", ((TextView) activity.findViewById(R.id.today_plan_tv)).getText().toString());

        activity.findViewById(R.id.start_study_layout).performClick();
        Intent cards = shadowOf(activity).getNextStartedActivity();
        assertEquals(IeltsWordCardActivity.class.getName(), cards.getComponent().getClassName());
        assertEquals(7, cards.getIntExtra("bookId", 0));

        IeltsWordCardActivity cardActivity = Robolectric.buildActivity(IeltsWordCardActivity.class, cards).setup().get();
        RecyclerView stack = cardActivity.findViewById(R.id.card_stack_view);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) stack.getAdapter();
        ArmsTestHost.waitFor(() -> adapter.getData().size() > 0);
        assertEquals("7", askedBook.get());
        assertEquals(3, adapter.getData().size());
        assertEquals("abandon", ((IeltsWordDetailNewBean) adapter.getData().get(0)).getWordInfo().getWord());
        assertEquals("IELTS Core Vocabulary", ((TextView) cardActivity.findViewById(R.id.tv_activity_title)).getText().toString());
    }
}
