/*
 * Holds an optional FinishListener set through setListener. The protected constructor passes only
 * the context to Dialog, and FinishListener declares no methods.
 */
package com.brarelio.ai.xjenglish.mvp.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;

public class IeltsWordFinishDialog extends Dialog {

    FinishListener listener;

    public void setListener(FinishListener listener) {
        this.listener = listener;
    }

    protected IeltsWordFinishDialog(Context context) {
        super(context);
    }

    public interface FinishListener{};
}
