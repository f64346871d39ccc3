/*
 * One-method callback passing one boolean, named isAutoOpen, to onToggle.
 */
package com.brarelio.ai.xjenglish.receiver;

public interface FlagCallback {
    void onToggle(boolean isAutoOpen);
}
