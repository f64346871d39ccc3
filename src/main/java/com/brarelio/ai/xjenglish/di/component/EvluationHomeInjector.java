package com.brarelio.ai.xjenglish.di.component;

import com.brarelio.ai.xjenglish.mvp.ui.activity.evluation.EvluationHomeActivity;

/**
 * Fills the injected fields of an EvluationHomeActivity passed to injectMembers.
 */
public interface EvluationHomeInjector {
    void injectMembers(EvluationHomeActivity activity);
}
