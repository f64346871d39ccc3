/*
 * A plain Dialog subclass whose protected constructor only passes the context to Dialog.
 */
package com.brarelio.ai.xjenglish.mvp.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;

public class CircleProgressDialog extends Dialog {


    protected CircleProgressDialog(Context context) {
        super(context);
    }
}
