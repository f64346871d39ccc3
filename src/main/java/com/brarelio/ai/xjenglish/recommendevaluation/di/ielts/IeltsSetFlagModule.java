/*
 * Stores a sign contract view from its constructor and returns it, and presents an
 * IeltsSetFlagModel unchanged as the sign contract model.
 */
package com.brarelio.ai.xjenglish.recommendevaluation.di.ielts;

import com.brarelio.ai.xjenglish.mvp.ielts.IeltsSignContract;
import com.brarelio.ai.xjenglish.mvp.model.ielts.IeltsSetFlagModel;

public class IeltsSetFlagModule {

    private IeltsSignContract.View2 view;

    public IeltsSetFlagModule(IeltsSignContract.View2 view) {
        this.view = view;
    }

    IeltsSignContract.Model provideModel(IeltsSetFlagModel model) {
        return model;
    }

    IeltsSignContract.View2 getView() {
        return view;
    }
}
