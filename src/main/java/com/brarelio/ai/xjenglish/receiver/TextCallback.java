/*
 * One-method callback passing one String to onMessage; same shape as StringCallback.
 */
package com.brarelio.ai.xjenglish.receiver;

public interface TextCallback {
    void onMessage(String message);
}
