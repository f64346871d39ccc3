/*
 * Shows a cancelable homework dialog. A tap on the root layout or on the cancel text notifies the
 * listener, cancels the dialog and tracks the click. Both click handlers are installed in show()
 * rather than in the constructor, so nothing responds to clicks until the first show().
 */
package com.brarelio.ai.xjenglish.mvp.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarelio.ai.xjenglish.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class HomeIeltsHomeworkDialog extends Dialog {

    RelativeLayout rootLayout;
    TextView cancelText;

    HomeHomeworkListener listener;

    public HomeIeltsHomeworkDialog(@NonNull Context context) {
        super(context, R.style.ielts_pact);
        setContentView(R.layout.dialog_home_ielts_homework);
        // The back key and outside touches close the dialog without calling either listener
        // method.
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        rootLayout = findViewById(R.id.root_layout);
        cancelText   = findViewById(R.id.text_cancel);
    }

    private void initListeners() {
        rootLayout.setOnClickListener(v -> {
            if (listener != null) listener.onDismissRequested();
            // cancel() also triggers any OnCancelListener set on the dialog, and then dismisses
            // it.
            cancel();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        cancelText.setOnClickListener(v -> {
            if (listener != null) listener.onCancelRequested();
            cancel();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    public void setListener(HomeHomeworkListener listener) {
        this.listener = listener;
    }

    public interface HomeHomeworkListener {
        public void onDismissRequested();

        public void onCancelRequested();
    }

    @Override
    public void show() {
        super.show();
        // Runs after super.show() on every showing, so each show replaces the two click handlers
        // with fresh ones.
        initListeners();
    }
}
