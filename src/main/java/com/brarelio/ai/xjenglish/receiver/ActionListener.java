/*
 * One-method listener interface: onRetry takes no arguments and returns nothing.
 */
package com.brarelio.ai.xjenglish.receiver;

public interface ActionListener{
    void onRetry();
}
