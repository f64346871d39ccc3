/*
 * Stores the NoticeContract.View2 handed to its constructor and returns that same reference from
 * getView, null included. No model is offered.
 */
package com.brarelio.ai.xjenglish.di.evaluation.hot;

import com.brarelio.ai.xjenglish.mvp.profile.NoticeContract;

/*
 *  当前类注释:提供显示EvluationPartNodeFragment的View和数据操作对象
 */
public class EvaluationPartNodeModule {
    private NoticeContract.View2 view;

    public EvaluationPartNodeModule(NoticeContract.View2 view) {
        this.view = view;
    }

    /**
     * 提供NoticeContract的View
     */
    public NoticeContract.View2 getView() {
        return this.view;
    }
}
