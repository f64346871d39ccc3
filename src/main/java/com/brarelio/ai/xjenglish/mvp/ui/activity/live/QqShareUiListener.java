/*
 * Listener passed to the QQ share call. Every callback has an empty body, so completion, errors,
 * cancellation and warnings from the share have no effect on the app.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.live;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

class QqShareUiListener implements IUiListener {
    final ShareToQqTask task;

    @Override
    public void onWarning(int i) {
    }

    QqShareUiListener(ShareToQqTask shareToQqTask) {
        this.task = shareToQqTask;
    }

    @Override
    public void onComplete(Object obj) {
    }

    @Override
    public void onError(UiError uiError) {
    }

    @Override
    public void onCancel() {
    }
}
