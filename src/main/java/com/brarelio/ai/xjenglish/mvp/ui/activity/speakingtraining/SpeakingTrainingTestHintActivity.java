/*
 * The hint screen shown before a speaking-training test. Its back button returns a cancelled
 * result and closes it. Its continue button forwards the incoming "data" and three integer ids to
 * the choice-test screen, then closes the hint. Views are found once and kept in a map. The screen
 * URL and title are supplied to the Sensors analytics SDK for page tracking.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.speakingtraining;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarelio.ai.xjenglish.R;
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.Serializable;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class SpeakingTrainingTestHintActivity extends AppCompatActivity implements ScreenAutoTracker {
    /**
     * Created lazily on the first lookup.
     */
    private HashMap<Integer, View> viewCache;

    /**
     * The first call for an id runs findViewById and stores the result, and later calls read the
     * map. A null result is stored too, but since get then returns null, the lookup simply runs
     * again.
     */
    public View getCachedView(int rid) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(rid);
        if (view == null) {
            view = findViewById(rid);
            viewCache.put(rid, view);
        }
        return view;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speaking_training_practise_to_test);
        ((ImageView) getCachedView(R.id.back)).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public final void onClick(View it) {
                SpeakingTrainingTestHintActivity activity = SpeakingTrainingTestHintActivity.this;
                // Tells the launching screen that the user backed out without starting the test.
                activity.setResult(RESULT_CANCELED);
                activity.finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(it);
            }
        });
        ((TextView) getCachedView(R.id.dialog_close)).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public final void onClick(View it) {
                Intent intent = new Intent(SpeakingTrainingTestHintActivity.this, SpeakingTrainingChoiceTestActivity.class);
                Intent dataSource = SpeakingTrainingTestHintActivity.this.getIntent();
                // The "data" extra is passed on as is. If there is no launch Intent, an explicit
                // null is put instead.
                Intent withData = intent.putExtra("data", dataSource != null ? dataSource.getSerializableExtra("data") : null);
                Intent classIdSource = SpeakingTrainingTestHintActivity.this.getIntent();
                // A missing id defaults to -1 and is boxed as Integer, so putExtra stores a
                // Serializable. For example, with no campClassId the test screen receives Integer
                // -1.
                Intent withClassId = withData.putExtra("campClassId", (Serializable) (classIdSource != null ? Integer.valueOf(classIdSource.getIntExtra("campClassId", -1)) : null));
                Intent practiseIdSource = SpeakingTrainingTestHintActivity.this.getIntent();
                Intent withPractiseId = withClassId.putExtra("practiseId", (Serializable) (practiseIdSource != null ? Integer.valueOf(practiseIdSource.getIntExtra("practiseId", -1)) : null));
                Intent quizIdSource = SpeakingTrainingTestHintActivity.this.getIntent();
                SpeakingTrainingTestHintActivity.this.startActivity(withPractiseId.putExtra("quizId", (Serializable) (quizIdSource != null ? Integer.valueOf(quizIdSource.getIntExtra("quizId", -1)) : null)));
                // Finishing here keeps the hint off the back stack, so backing out of the test
                // does not return to it.
                SpeakingTrainingTestHintActivity.this.finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(it);
            }
        });
    }

    @Override
    public String getScreenUrl() {
        // The page URL under which analytics records this screen.
        return "jingxiaoai://page/campStudyTestHint";
    }

    @Override
    public JSONObject getTrackProperties() throws JSONException {
        JSONObject properties = new JSONObject();
        // "$title" is the page title property sent along with the screen view.
        properties.put("$title", "测试引导");
        return properties;
    }
}
