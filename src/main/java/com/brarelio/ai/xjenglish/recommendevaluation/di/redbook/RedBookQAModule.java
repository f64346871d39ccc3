/*
 * Dagger module supplying the constructor-given RedBookQAView and binding RedBookQAModel as
 * RedBookSpareContract.Model.
 */
package com.brarelio.ai.xjenglish.recommendevaluation.di.redbook;

import com.brarelio.ai.xjenglish.mvp.redbook.RedBookSpareContract;
import com.brarelio.ai.xjenglish.mvp.model.redbook.RedBookQAModel;

import dagger.Module;
import dagger.Provides;

@Module
public class RedBookQAModule {
        /**
         * Set once by the constructor and returned unchanged by getView, so one view serves every
         * injection.
         */
        private RedBookSpareContract.RedBookQAView view;


        public RedBookQAModule(RedBookSpareContract.RedBookQAView view) {
            this.view = view;
        }


        @Provides
        RedBookSpareContract.RedBookQAView getView() {
            return view;
        }

        @Provides
        RedBookSpareContract.Model bindModel(RedBookQAModel model) {
            return model;
        }
}
