/*
 * Keeps the AvatarContract.View2 passed to its constructor and offers it to HotOneViewProvider,
 * and an EvluationHotOneModel upcast to AvatarContract.Model to HotOneModelProvider.
 */
package com.brarelio.ai.xjenglish.di.evaluation.hot;

import com.brarelio.ai.xjenglish.mvp.profile.AvatarContract;
import com.brarelio.ai.xjenglish.mvp.model.evluation.fragment.EvluationHotOneModel;

/*
 *  当前类注释:提供显示EvaluationHot的对象和数据操作对象
 */
public class HotOneModule {
    private AvatarContract.View2 view;

    public HotOneModule(AvatarContract.View2 view) {
        this.view = view;
    }

    /**
     * 提供AvatarContract的Model
     */
    AvatarContract.Model asModel(EvluationHotOneModel model) {
        // No conversion or copy takes place: the argument itself is returned, and this compiles
        // only because EvluationHotOneModel is an AvatarContract.Model.
        return model;
    }

    /**
     * 提供AvatarContract的View
     */
    AvatarContract.View2 getView() {
        return this.view;
    }
}
