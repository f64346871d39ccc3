/*
 * Keeps the View2 given at construction and hands it back on request, and exposes an
 * EvluationEndFragmentModel under the contract's Model type.
 */
package com.brarelio.ai.xjenglish.evaluation.di;

import com.brarelio.ai.xjenglish.mvp.contract.evaluation.fragment.EvaluationEndContract;
import com.brarelio.ai.xjenglish.mvp.model.evluation.fragment.EvluationEndFragmentModel;

public class EvaluationEndModule {
    private EvaluationEndContract.View2 view;

    /**
     * 构建FragmentModule时,将View的实现类传进来,这样就可以提供View的实现类
     *
     */
    public EvaluationEndModule(EvaluationEndContract.View2 view) {
        this.view = view;
    }

    public EvaluationEndContract.View2 provideView() {
        return view;
    }

    /**
     * This is an upcast only, with no new object made.
     */
    EvaluationEndContract.Model provideContract( EvluationEndFragmentModel model) {
        return model;
    }
}
