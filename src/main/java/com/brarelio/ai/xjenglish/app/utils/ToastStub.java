/*
 * Has the same signature as ToastUtils.showToast but never displays anything.
 */
package com.brarelio.ai.xjenglish.app.utils;

import android.content.Context;

public class ToastStub {
    // Intentionally shows nothing
    public static void showToast(Context context, String message) {
    }
}
