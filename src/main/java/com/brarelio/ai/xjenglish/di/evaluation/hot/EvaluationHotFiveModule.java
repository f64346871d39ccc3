/*
 * Holds the RegisterContract.View2 given at construction and returns it from getView(). Null is
 * stored without a check.
 */
package com.brarelio.ai.xjenglish.di.evaluation.hot;

import com.brarelio.ai.xjenglish.mvp.profile.RegisterContract;

/*
 *  当前类注释:提供显示EvluationHotFiveFragment的View和数据操作对象
 */
public class EvaluationHotFiveModule {
    /**
     * Assigned only in the constructor. No other code here changes it.
     */
    private RegisterContract.View2 view;

    public EvaluationHotFiveModule(RegisterContract.View2 view) {
        this.view = view;
    }

    /**
     * 提供RegisterContract的View
     */
    public RegisterContract.View2 getView() {
        return this.view;
    }
}
