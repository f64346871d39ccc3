package com.brarelio.ai.xjenglish.di.component;

import com.brarelio.ai.xjenglish.mvp.ui.activity.evluation.EvluationHistoryDetailActivity;

/**
 * Fills the injected fields of an EvluationHistoryDetailActivity passed to injectMembers.
 */
public interface EvluationHistoryDetailInjector {
    void injectMembers(EvluationHistoryDetailActivity activity);
}
