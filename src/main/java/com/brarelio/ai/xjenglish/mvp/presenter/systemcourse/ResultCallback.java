/*
 * Callback contract that delivers either a typed result or a failure with its error message.
 */
package com.brarelio.ai.xjenglish.mvp.presenter.systemcourse;

public interface ResultCallback<T> {
    void onResult(T result);
    void onFailure(Throwable t, String errorMsg);
}
