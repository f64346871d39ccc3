package com.brarelio.ai.xjenglish.mvp.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * Stores a click listener. show() only defers to Dialog.
 */
public class ChangeYuTaiDialog extends Dialog {
    private DialogMarker clickListener;

    protected ChangeYuTaiDialog(Context context) {
        super(context);
    }

    public void setClickListener(DialogMarker clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void show() {
        super.show();
    }

    /** The click listener's type, written from this file's use of it: no caller calls a member of it. */
    public interface DialogMarker {
    }

}
