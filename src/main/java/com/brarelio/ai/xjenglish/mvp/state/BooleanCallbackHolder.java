/*
 * Mutable slot for a Kotlin Function0 that yields a Boolean; the getter returns null until
 * setCallback has run.
 */
package com.brarelio.ai.xjenglish.mvp.state;

import kotlin.jvm.functions.Function0;

public final class BooleanCallbackHolder {
    private Function0<Boolean> callback;

    public final Function0<Boolean> getCallback() {
        return this.callback;
    }

    public final void setCallback(Function0<Boolean> callback) {
        this.callback = callback;
    }
}
