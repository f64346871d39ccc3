/*
 * Dagger module that exposes the RedBookTopicNodeView passed at construction and binds
 * RedBookTopicNodeModel to RedBookReportContract.RedBookTopicNodeModel2.
 */
package com.brarelio.ai.xjenglish.recommendevaluation.di.redbook;

import com.brarelio.ai.xjenglish.mvp.redbook.RedBookReportContract;
import com.brarelio.ai.xjenglish.mvp.model.redbook.RedBookTopicNodeModel;

import dagger.Module;
import dagger.Provides;

@Module
public class RedBookTopicNodeModule {
        private RedBookReportContract.RedBookTopicNodeView view;


        /**
         * A null view is accepted here but makes ProvideRedBookTopicNodeViewFactory throw
         * NullPointerException when the view is requested.
         */
        public RedBookTopicNodeModule(RedBookReportContract.RedBookTopicNodeView view) {
            this.view = view;
        }


        @Provides
        RedBookReportContract.RedBookTopicNodeView getView() {
            return view;
        }



        @Provides
        RedBookReportContract.RedBookTopicNodeModel2 bindModel(RedBookTopicNodeModel model) {
            return model;
        }

}
