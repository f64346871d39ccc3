/*
 * Keeps the InviteContract.View2 passed to its constructor and returns that same reference from
 * getView. It has no model method.
 */
package com.brarelio.ai.xjenglish.di.evaluation.hot;

import com.brarelio.ai.xjenglish.mvp.profile.InviteContract;

/*
 *  当前类注释:提供显示EvluationHotTwoFragment的View和数据操作对象
 */
public class EvaluationHotTwoModule {
    private InviteContract.View2 view;

    public EvaluationHotTwoModule(InviteContract.View2 view) {
        // Stored as given, null included.
        this.view = view;
    }

    /**
     * 提供InviteContract的View
     */
    public InviteContract.View2 getView() {
        return this.view;
    }
}
