/*
 * Holds the LoginContract.View2 given at construction and hands it back from getView(). A null
 * view is stored as is.
 */
package com.brarelio.ai.xjenglish.di.evaluation.hot;

import com.brarelio.ai.xjenglish.mvp.profile.LoginContract;

/*
 *  当前类注释:提供显示EvluationHotEndFragment的View和数据操作对象
 */
public class EvaluationHotEndModule {
    /**
     * Assigned only in the constructor. No other code here changes it.
     */
    private LoginContract.View2 view;

    public EvaluationHotEndModule(LoginContract.View2 view) {
        this.view = view;
    }

    /**
     * 提供LoginContract的View
     */
    public LoginContract.View2 getView() {
        return this.view;
    }
}
