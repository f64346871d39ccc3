package com.brarelio.ai.xjenglish.mvp.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * Adds nothing to Dialog; only a protected constructor taking the context exists.
 */
public class IeltsJJPart2AnswerDialog extends Dialog {
    protected IeltsJJPart2AnswerDialog(Context context) {
        super(context);
    }
}
