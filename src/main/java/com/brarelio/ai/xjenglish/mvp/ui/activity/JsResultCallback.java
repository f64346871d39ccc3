/*
 * A shared, stateless callback for evaluateJavascript results. It logs each returned value under
 * the tag evaluateJavascript, and its single INSTANCE serves every call.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity;

import android.util.Log;
import android.webkit.ValueCallback;

final class JsResultCallback implements ValueCallback<String> {
    public static final JsResultCallback INSTANCE = new JsResultCallback();
    public final void logResult(String value) {
        Log.i("evaluateJavascript", "signUpImmediately() " + value);
    }
    
    @Override
    public void onReceiveValue(String value) {
        this.logResult(value);
    }
}
