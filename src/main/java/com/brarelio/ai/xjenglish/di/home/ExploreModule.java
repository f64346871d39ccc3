/*
 * Keeps the GenericContract.View2 passed at construction and exposes it, and an ExploreModel typed
 * as GenericContract.Model, to code that asks for the contract bindings.
 */
package com.brarelio.ai.xjenglish.di.home;

import com.brarelio.ai.xjenglish.mvp.contract2.GenericContract;
import com.brarelio.ai.xjenglish.mvp.model.home.ExploreModel;

public class ExploreModule {
    private GenericContract.View2 view;

    public ExploreModule(GenericContract.View2 view) {
        this.view = view;
    }

    /**
     * 提供GenericContract的Model
     */
    GenericContract.Model asModel(ExploreModel model) {
        return model;
    }

    /**
     * 提供GenericContract的View
     */
    GenericContract.View2 getView() {
        return this.view;
    }
}
