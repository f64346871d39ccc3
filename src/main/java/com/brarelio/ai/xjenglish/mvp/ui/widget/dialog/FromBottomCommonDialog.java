/*
 * Wraps a caller-supplied content view in a full-width dialog anchored to the bottom of the
 * screen. It uses the same keyboard-hiding dismiss as the centered variant. Unlike that variant,
 * it leaves outside-touch cancel at the Dialog default.
 */
package com.brarelio.ai.xjenglish.mvp.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.brarelio.ai.xjenglish.R;

public class FromBottomCommonDialog extends Dialog{

    private View contentView;
    private Context context;

    public FromBottomCommonDialog(Context context, View contentView) {
        super(context, R.style.Theme_Dialog_From_Right);
        this.context = context;
        this.contentView = contentView;
    }

    @Override
    public void dismiss() {
        View view = getCurrentFocus();
        if (view instanceof TextView) {
            // Runs only when the focused view is a TextView, including an EditText. Otherwise no
            // keyboard service call is made.
            InputMethodManager manager = ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE));
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        super.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Deferred to onCreate, so the content view is attached on the first show() and not at
        // construction.
        setContentView(contentView);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = (context.getResources().getDisplayMetrics().widthPixels);
        layoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(layoutParams);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
