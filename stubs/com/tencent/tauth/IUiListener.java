// Stand-in for the QQ Connect open SDK (com.tencent.tauth:qqopensdk, not served by any registry):
// the callback of a share or sign-in.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();

    default void onWarning(int code) {
    }
}
