/*
 * Declares the one method that supplies an EvluationHistoryActivity with its dependencies.
 */
package com.brarelio.ai.xjenglish.di.evaluation;

import com.brarelio.ai.xjenglish.mvp.ui.activity.evluation.EvluationHistoryActivity;

public interface EvaluationHistoryInjector {
    void inject(EvluationHistoryActivity activity);
}
