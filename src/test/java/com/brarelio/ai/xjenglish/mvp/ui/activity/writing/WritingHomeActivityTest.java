/*
 * Follows one photo answer end to end against the stub server. The home list loads two questions,
 * tapping the first opens its detail, and the photo button opens the photo screen. A gallery pick
 * is followed by a crop whose output file the test writes itself. Once the upload shows status 1,
 * recognition fills the text box, update commits and finishes the screen, and the history opened
 * next holds one record.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.writing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import com.brarelio.ai.xjenglish.ArmsTestHost;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.AppStart;
import com.brarelio.ai.xjenglish.mvp.model.entity.PhotoPathBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import server.StubServer;

/** A question from the server's list is answered with a photo (gallery, crop, upload), recognised, committed, listed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.class)
public class WritingHomeActivityTest {
    private static StubServer server;

    @BeforeClass
    public static void start() throws Exception {
        server = StubServer.start();
    }

    @AfterClass
    public static void stop() throws Exception {
        server.shutdown();
    }

    /** Opens the screen the intent starts, as the system would. */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // Checks the intent's target before building it, so a wrong screen fails here by name.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** A picture file, as the gallery or the system crop hands one over. */
    private static Uri png(File file) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writes a 40 by 30 ARGB_8888 bitmap as PNG at quality 100, giving a real image file
            // whose content does not matter.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    @Test
    public void photoAnswerIsRecognisedCommittedAndListed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("com.brarelio.ai.xjenglish", Context.MODE_PRIVATE).edit().putString("token", server.signIn("13800000017")).commit();
        // The gallery pick and the crop below pass files around, so both storage permissions are
        // granted up front.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        WritingHomeActivity home = Robolectric.buildActivity(WritingHomeActivity.class).setup().get();
        // The null check also guards the cast; the wait ends once the stub server's questions are
        // laid out as rows.
        ArmsTestHost.waitFor(() -> home.findViewById(R.id.rcy_composition) != null && ((RecyclerView) home.findViewById(R.id.rcy_composition)).getChildCount() > 0);
        RecyclerView list = home.findViewById(R.id.rcy_composition);
        // Compares the adapter's data, not the child count, because children exist only for
        // laid-out rows.
        assertEquals(2, ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size());
        list.getChildAt(0).performClick();

        WritingCompositionDetailActivity detail = open(WritingCompositionDetailActivity.class, shadowOf(home).getNextStartedActivity());
        TextView stem = detail.findViewById(R.id.tv_sub);
        ArmsTestHost.waitFor(() -> stem.length() > 0);
        assertTrue(stem.getText().toString().startsWith("Some people think that universities"));
        detail.findViewById(R.id.tv_photo).performClick();

        WritingAddPhotoActivity answer = open(WritingAddPhotoActivity.class, shadowOf(detail).getNextStartedActivity());
        RecyclerView grid = answer.findViewById(R.id.rcy_photo);
        ArmsTestHost.waitFor(() -> grid.getChildCount() > 0);
        grid.getChildAt(0).findViewById(R.id.img_add_photo).performClick();
        // The add tile opens a dialog, and its gallery choice starts the picker for a result.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_gallery).performClick();
        ArmsTestHost.waitFor(() -> shadowOf(answer).peekNextStartedActivityForResult() != null);
        IntentForResult pick = shadowOf(answer).getNextStartedActivityForResult();
        shadowOf(answer).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(png(new File(app.getCacheDir(), "page1.png"))));
        // The crop intent is read without waiting, so the pick result must start the crop at once.
        IntentForResult crop = shadowOf(answer).getNextStartedActivityForResult();
        // The test writes a PNG at the path named by the crop intent's output extra, then reports
        // success with null data, leaving that file as the only crop result.
        png(new File(((Uri) crop.intent.getParcelableExtra("output")).getPath()));
        shadowOf(answer).receiveResult(crop.intent, Activity.RESULT_OK, null);
        // Upload status 1 on the first photo entry must be reached before recognition is started.
        ArmsTestHost.waitFor(() -> ((PhotoPathBean) answer.getAdapter().getData().get(0)).getUpStatus() == 1);

        answer.findViewById(R.id.tv_start).performClick();
        TextView text = answer.findViewById(R.id.et_result);
        ArmsTestHost.waitFor(() -> text.length() > 0);
        assertTrue(text.getText().toString().startsWith("It is often argued that universities"));
        answer.findViewById(R.id.tv_update).performClick();
        // Update finishes the answer screen and starts history; waiting for isFinishing shows the
        // commit completed before history is read.
        ArmsTestHost.waitFor(answer::isFinishing);
        WritingHistoryActivity history = open(WritingHistoryActivity.class, shadowOf(answer).getNextStartedActivity());
        RecyclerView records = history.findViewById(R.id.rcy_writing_history);
        ArmsTestHost.waitFor(() -> ((BaseQuickAdapter<?, ?>) records.getAdapter()).getData().size() > 0);
        assertEquals(1, ((BaseQuickAdapter<?, ?>) records.getAdapter()).getData().size());
    }
}
