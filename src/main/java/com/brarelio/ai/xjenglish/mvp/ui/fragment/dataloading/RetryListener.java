/*
 * Callback the data-loading fragments invoke when their retry button is tapped.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.dataloading;

public interface RetryListener {
    void onRetry();
}
