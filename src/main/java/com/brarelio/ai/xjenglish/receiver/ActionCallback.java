/*
 * One-method callback interface: onDone takes no arguments and returns nothing.
 */
package com.brarelio.ai.xjenglish.receiver;

public interface ActionCallback {
    void onDone();
}
