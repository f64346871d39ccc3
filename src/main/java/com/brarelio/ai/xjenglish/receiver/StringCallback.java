/*
 * One-method callback passing one String to onText, returning nothing.
 */
package com.brarelio.ai.xjenglish.receiver;

public interface StringCallback{
    void onText(String text);
}
