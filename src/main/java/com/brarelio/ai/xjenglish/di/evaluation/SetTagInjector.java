/*
 * Declares the one method that supplies a SetTagActivity with its dependencies.
 */
package com.brarelio.ai.xjenglish.di.evaluation;

import com.brarelio.ai.xjenglish.mvp.ui.activity.evluation.SetTagActivity;

public interface SetTagInjector {
    void inject(SetTagActivity activity);
}
