/*
 * Wraps a caller-supplied content view in a dialog that spans the full screen width and is
 * centered. It hides the soft keyboard on dismiss. The constructor is protected, so only
 * subclasses or classes in the same package can create it.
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

public class FormCenterCommonDialog extends Dialog {

    private View contentView;
    private Context context;


    protected FormCenterCommonDialog(Context context, View contentView) {
        super(context, R.style.Theme_Dialog_From_Center);
        this.context = context;
        this.contentView = contentView;
    }
    @Override
    public void dismiss() {
        // An EditText is a TextView, so a focused input field passes this check and its keyboard
        // is hidden before the window goes away.
        View view = getCurrentFocus();
        if (view instanceof TextView) {
            InputMethodManager manager = ((InputMethodManager) getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE));
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        super.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view is attached in onCreate, which Dialog runs on the first show, so the content
        // view must not already have another parent at that point.
        setContentView(contentView);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Uses the raw display width in pixels rather than MATCH_PARENT.
        layoutParams.width = (context.getResources().getDisplayMetrics().widthPixels);
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
        this.setCanceledOnTouchOutside(false);
    }



    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
