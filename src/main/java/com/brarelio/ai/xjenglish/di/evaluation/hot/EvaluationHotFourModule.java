/*
 * Holds the PasswordContract.View2 given at construction and returns it from getView(). Null is
 * stored without a check.
 */
package com.brarelio.ai.xjenglish.di.evaluation.hot;

import com.brarelio.ai.xjenglish.mvp.profile.PasswordContract;

/*
 *  当前类注释:提供显示EvluationHotFourFragment的View和数据操作对象
 */
public class EvaluationHotFourModule {
    /**
     * Assigned only in the constructor. No other code here changes it.
     */
    private PasswordContract.View2 view;

    public EvaluationHotFourModule(PasswordContract.View2 view) {
        this.view = view;
    }

    /**
     * 提供PasswordContract的View
     */
    public PasswordContract.View2 getView() {
        return this.view;
    }
}
