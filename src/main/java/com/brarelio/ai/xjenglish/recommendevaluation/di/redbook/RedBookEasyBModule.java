/*
 * Dagger module supplying the constructor-given RedBookEasyBView and binding RedBookEasyBModel as
 * JingDouContract.Model.
 */
package com.brarelio.ai.xjenglish.recommendevaluation.di.redbook;

import com.brarelio.ai.xjenglish.mvp.redbook.JingDouContract;
import com.brarelio.ai.xjenglish.mvp.model.redbook.RedBookEasyBModel;

import dagger.Module;
import dagger.Provides;

@Module
public class RedBookEasyBModule {

    private JingDouContract.RedBookEasyBView view;


    public RedBookEasyBModule(JingDouContract.RedBookEasyBView view) {
        this.view = view;
    }


    /**
     * Returns the stored instance every time, so all injections share it.
     */
    @Provides
    JingDouContract.RedBookEasyBView getView() {
        return view;
    }

    @Provides
    JingDouContract.Model bindModel(RedBookEasyBModel model) {
        return model;
    }

}
