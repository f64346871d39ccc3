/*
 * Carries the NicknameContract.View2 supplied at construction and returns it, plus an
 * EvluationHotSevenModel typed as NicknameContract.Model, to the two HotSeven providers that call
 * into it.
 */
package com.brarelio.ai.xjenglish.di.evaluation.hot;

import com.brarelio.ai.xjenglish.mvp.profile.NicknameContract;
import com.brarelio.ai.xjenglish.mvp.model.evluation.fragment.EvluationHotSevenModel;

/*
 *  当前类注释:提供显示EvaluationHot的对象和数据操作对象
 */
public class HotSevenModule {
    private NicknameContract.View2 view;

    public HotSevenModule(NicknameContract.View2 view) {
        this.view = view;
    }

    /**
     * 提供NicknameContract的Model
     */
    NicknameContract.Model asModel(EvluationHotSevenModel model) {
        // Returns the argument itself, typed as the contract interface.
        return model;
    }

    /**
     * 提供NicknameContract的View
     */
    NicknameContract.View2 getView() {
        return this.view;
    }
}
