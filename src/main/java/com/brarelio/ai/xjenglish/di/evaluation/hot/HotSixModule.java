/*
 * Stores the PhoneContract.View2 given at construction and exposes it, along with an
 * EvluationHotSixModel typed as PhoneContract.Model. getView is public here, so code outside this
 * package can read the view too.
 */
package com.brarelio.ai.xjenglish.di.evaluation.hot;

import com.brarelio.ai.xjenglish.mvp.profile.PhoneContract;
import com.brarelio.ai.xjenglish.mvp.model.evluation.fragment.EvluationHotSixModel;

/*
 *  当前类注释:提供显示EvaluationHot的对象和数据操作对象
 */
public class HotSixModule {
    private PhoneContract.View2 view;

    public HotSixModule(PhoneContract.View2 view) {
        this.view = view;
    }

    /**
     * 提供PhoneContract的Model
     */
    PhoneContract.Model asModel(EvluationHotSixModel model) {
        // Identity return; nothing is wrapped or copied.
        return model;
    }

    /**
     * 提供PhoneContract的View
     */
    public PhoneContract.View2 getView() {
        return this.view;
    }
}
