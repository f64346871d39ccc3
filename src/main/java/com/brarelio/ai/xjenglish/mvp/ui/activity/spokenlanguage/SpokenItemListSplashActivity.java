/*
 * Shows a splash before the follow screen. It reads convId and md5 from the launching intent. A
 * tap on the overlay view sets the "key_open_splash_italk" preference to false, passes both values
 * to SpokenItemFollowActivity and finishes the splash. The first back press is swallowed, and page
 * tracking starts in onResume and ends in onPause.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.spokenlanguage;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;

import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.AnalyticsTracker;
import com.brarelio.ai.xjenglish.app.utils.prefs.SharedPrefsEditor;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class SpokenItemListSplashActivity extends AppCompatActivity {

  String md5;
  String convId;

  public void readIntentExtras() {
    Intent intent = getIntent();

    convId = intent.getStringExtra("convId");
    // Either value is null when its extra is absent, and it is forwarded as null.
    md5 = intent.getStringExtra("md5");
  }

  public void setupSplashClick() {
    findViewById(R.id.spokenitem_splash_over).setOnClickListener(new View.OnClickListener() {
      @SensorsDataInstrumented
      public void onClick(View view) {
        SharedPrefsEditor prefsEditor = SharedPrefsEditor.from(getBaseContext());
        prefsEditor.putBoolean("key_open_splash_italk", false);
        // apply writes the flag in the background, so the click is not blocked by disk I/O.
        prefsEditor.apply();
        Intent intent = new Intent(SpokenItemListSplashActivity.this, SpokenItemFollowActivity.class);
        intent.putExtra("convId", convId);
        intent.putExtra("md5", md5);
        startActivity(intent);
        // Finishing after starting the next screen takes the splash off the back stack, so
        // pressing back on the follow screen does not return here.
        finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
      }
    });
  }

  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_spoken_item_list_splash);
    readIntentExtras();
    setupSplashClick();
  }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            // Consuming the first back press keeps the splash open, and held-key repeats go to the
            // default handling.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    protected void onPause() {
      super.onPause();
      // Paired with beginPageTrack in onResume under the same page name, so each visible period is
      // tracked as one page.
      AnalyticsTracker.endPageTrack(this, "SpokenItemListSplashActivity");
  }

    protected void onResume() {
      super.onResume();
      AnalyticsTracker.beginPageTrack(this, "SpokenItemListSplashActivity");
  }

}
