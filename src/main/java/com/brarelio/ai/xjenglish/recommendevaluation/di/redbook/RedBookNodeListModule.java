/*
 * Dagger module that exposes the NodeListView passed to its constructor and binds NodeListModel as
 * RedBookContract.Model.
 */
package com.brarelio.ai.xjenglish.recommendevaluation.di.redbook;

import com.brarelio.ai.xjenglish.mvp.redbook.RedBookContract;
import com.brarelio.ai.xjenglish.mvp.model.redbook.NodeListModel;

import dagger.Module;
import dagger.Provides;

@Module
public class RedBookNodeListModule {
        private RedBookContract.NodeListView view;


        public RedBookNodeListModule(RedBookContract.NodeListView view) {
            this.view = view;
        }


        @Provides
        RedBookContract.NodeListView getView() {
            return view;
        }



        /**
         * Identity upcast; the NodeListModel argument must itself be obtainable from the graph.
         */
        @Provides
        RedBookContract.Model bindModel(NodeListModel model) {
            return model;
        }

}
