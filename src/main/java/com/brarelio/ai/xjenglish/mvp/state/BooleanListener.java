/*
 * One-method callback for a boolean change, so a lambda can implement it.
 */
package com.brarelio.ai.xjenglish.mvp.state;

public interface BooleanListener {
    void onValueChanged(boolean value);
}
