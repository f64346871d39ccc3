/*
 * Callback with two outcomes: a typed result, or a throwable with an error message.
 */
package com.brarelio.ai.xjenglish.mvp.presenter;

public interface ResultCallback<T> {

    void onResult(T result);

    void onError(Throwable throwable, String errorMsg);
}
