/*
 * Keeps the CertContract.View2 given to its constructor and returns it from getView. asModel
 * exposes an EvluationHotTenModel as the CertContract.Model that class implements.
 */
package com.brarelio.ai.xjenglish.di.evaluation.hot;

import com.brarelio.ai.xjenglish.mvp.profile.CertContract;
import com.brarelio.ai.xjenglish.mvp.model.evluation.fragment.EvluationHotTenModel;

/*
 *  当前类注释:提供显示EvluationHotTenFragment的View和数据操作对象
 */
public class EvaluationHotTenModule {
    private CertContract.View2 view;

    public EvaluationHotTenModule(CertContract.View2 view) {
        this.view = view;
    }

    /**
     * 提供CertContract的Model
     */
    CertContract.Model asModel(EvluationHotTenModel model) {
        // This is a plain upcast: the same object is returned, and null stays null.
        return model;
    }

    /**
     * 提供CertContract的View
     */
    public CertContract.View2 getView() {
        return this.view;
    }
}
