/*
 * One-method callback passing one int result code to onCode.
 */
package com.brarelio.ai.xjenglish.receiver;

public interface IntCallback {
        void onCode(int resultCode);
    }
