package com.brarelio.ai.xjenglish.mvp.ui.widget.dialog;

import android.app.Dialog;

/**
 * Adds nothing to Dialog; only a protected no-argument constructor exists.
 */
public class IeltsJJPart2AnswerDialog extends Dialog {
    protected IeltsJJPart2AnswerDialog() {
        super(null);
    }
}
