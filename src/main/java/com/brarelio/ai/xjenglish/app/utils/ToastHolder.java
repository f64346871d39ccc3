/*
 * Creates one Toast lazily from the first caller's context and returns that same instance on every
 * later call, whatever context is passed.
 */
package com.brarelio.ai.xjenglish.app.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastHolder {
    private static Toast cachedToast;

    public static Toast getToast(Context context) {
        if(cachedToast == null) {
            cachedToast = new Toast(context);
        }
        return cachedToast;
    }
}
