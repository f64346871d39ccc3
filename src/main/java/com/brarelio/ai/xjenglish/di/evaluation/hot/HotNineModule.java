/*
 * Holds the ShareContract.View2 given at construction and exposes the two contract bindings that
 * HotNineViewProvider and HotNineModelProvider read through it.
 */
package com.brarelio.ai.xjenglish.di.evaluation.hot;

import com.brarelio.ai.xjenglish.mvp.profile.ShareContract;
import com.brarelio.ai.xjenglish.mvp.model.evluation.fragment.EvluationHotNineModel;

/*
 *  当前类注释:提供显示EvaluationHot的对象和数据操作对象
 */
public class HotNineModule {
    /**
     * Set once in the constructor and never reassigned; a null passed in makes HotNineViewProvider
     * throw.
     */
    private ShareContract.View2 view;

    public HotNineModule(ShareContract.View2 view) {
        this.view = view;
    }

    /**
     * 提供ShareContract的Model
     */
    ShareContract.Model asModel(EvluationHotNineModel model) {
        return model;
    }

    /**
     * 提供ShareContract的View
     */
    ShareContract.View2 getView() {
        return this.view;
    }
}
