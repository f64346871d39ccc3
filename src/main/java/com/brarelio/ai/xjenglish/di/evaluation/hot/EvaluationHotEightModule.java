/*
 * Holds the ProfileContract.View2 passed to the constructor and returns it unchanged from
 * getView(). Null is not rejected.
 */
package com.brarelio.ai.xjenglish.di.evaluation.hot;

import com.brarelio.ai.xjenglish.mvp.profile.ProfileContract;

/*
 *  当前类注释:提供显示EvluationHotEightFragment的View和数据操作对象
 */
public class EvaluationHotEightModule {
    /**
     * Set only in the constructor. There is no setter, so it stays the view given then.
     */
    private ProfileContract.View2 view;

    public EvaluationHotEightModule(ProfileContract.View2 view) {
        this.view = view;
    }

    /**
     * 提供ProfileContract的View
     */
    public ProfileContract.View2 getView() {
        return this.view;
    }
}
