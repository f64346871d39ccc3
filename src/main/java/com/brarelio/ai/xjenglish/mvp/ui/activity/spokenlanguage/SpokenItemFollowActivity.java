/*
 * Shows a spoken-item follow screen where the back icon and the first press of the back key open a
 * CoursePartStopDialog instead of closing. The dialog's continue option only closes it, and its
 * exit option closes it and finishes the activity. onCreate sets the layout, binds views and then
 * calls initViews, which creates the dialog before setupListeners uses it.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.spokenlanguage;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.CoursePartStopDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class SpokenItemFollowActivity extends Activity {

  @BindView(R.id.follow_spoken_item_back)
  ImageView mImageViewBack;

  CoursePartStopDialog stopDialog;

  private void setupListeners() {
    stopDialog.setStopListener(new CoursePartStopDialog.CoursePartStopListener() {
        @Override
        public void onGoOnClicked() {
            // The isShowing check makes a repeated callback harmless.
            if (stopDialog.isShowing()) {
                stopDialog.cancel();
            }
        }

        @Override
        public void onExitClicked() {
            // Finishing only while the dialog is showing means an exit callback after the dialog
            // has closed does nothing.
            if (stopDialog.isShowing()) {
                stopDialog.cancel();
                finish();
            }
        }
    });
    mImageViewBack.setOnClickListener(new View.OnClickListener() {
        @SensorsDataInstrumented
        public void onClick(View view) {
            showStopDialog();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    });
  }

    public void showStopDialog() {
        // This guard stops repeated taps from calling show on a dialog that is already visible.
        if (!stopDialog.isShowing()) {
            stopDialog.show();
        }
    }

  public void initViews(@Nullable Bundle bundle) {
    stopDialog = new CoursePartStopDialog(this);
    // Must follow the dialog creation, since setupListeners dereferences stopDialog and would
    // throw on null.
    setupListeners();
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_spoken_item_follow);
    ButterKnife.bind(this);
    // Binding must come before initViews because setupListeners uses mImageViewBack.
    initViews(savedInstanceState);
  }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press opens the dialog, and held-key repeats go to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            showStopDialog();
            // Returning true consumes the key, so the default back handling that would finish the
            // activity is skipped.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
