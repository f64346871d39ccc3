/*
 * Shows the IELTS exam list screen. onCreate inflates the layout and makes the back icon run the
 * normal back action. onResume and onPause open and close an analytics page record named after the
 * class's simple name. Views are looked up through a map that is built on first use, so a found id
 * costs one findViewById call.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.AnalyticsTracker;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;

public final class IeltsExamListActivity extends AppCompatActivity {

    /**
     * Maps a view id (boxed to Integer) to the view found for it. It stays null until
     * findCachedView first runs.
     */
    private HashMap _$_findViewCache;

    public View findCachedView(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(id);
        // On a miss the view is found once and stored, so later calls with the same id return it
        // from the map.
        if (view == null) {
            view = findViewById(id);
            this._$_findViewCache.put(id, view);
        }
        return view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ielts_exam_list);
        ((ImageView) this.findCachedView(R.id.back)).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public final void onClick(View it) {
                IeltsExamListActivity.this.onBackPressed();
                // The tap is reported to analytics after the back action has run.
                SensorsDataAutoTrackHelper.trackViewOnClick(it);
            }
        });
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Closes the page record that onResume opened, using the same name so the two calls pair
        // up.
        AnalyticsTracker.endPageTrack(this, this.getClass().getSimpleName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.beginPageTrack(this, this.getClass().getSimpleName());
    }

}
