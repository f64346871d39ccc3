/*
 * Dagger module that exposes the view given at construction and binds RedBookEasyAModel to
 * RedBookReservedContract.Model.
 */
package com.brarelio.ai.xjenglish.recommendevaluation.di.redbook;

import com.brarelio.ai.xjenglish.mvp.redbook.RedBookReservedContract;
import com.brarelio.ai.xjenglish.mvp.model.redbook.RedBookEasyAModel;

import dagger.Module;
import dagger.Provides;

@Module
public class RedBookEasyAModule {

    private RedBookReservedContract.RedBookEasyAView view;


    public RedBookEasyAModule(RedBookReservedContract.RedBookEasyAView view) {
        this.view = view;
    }


    @Provides
    RedBookReservedContract.RedBookEasyAView getView() {
        return view;
    }

    /**
     * Identity upcast; ProvideRedBookEasyAModelFactory null-checks what this returns.
     */
    @Provides
    RedBookReservedContract.Model bindModel(RedBookEasyAModel model) {
        return model;
    }

}
