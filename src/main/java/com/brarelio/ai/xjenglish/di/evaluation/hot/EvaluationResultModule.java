/*
 * Stores the MessageContract.View2 handed to its constructor and returns that same reference from
 * getView. Only the constructor assigns the field.
 */
package com.brarelio.ai.xjenglish.di.evaluation.hot;

import com.brarelio.ai.xjenglish.mvp.profile.MessageContract;

/*
 *  当前类注释:提供显示EvluationResultFragment的View和数据操作对象
 */
public class EvaluationResultModule {
    private MessageContract.View2 view;

    public EvaluationResultModule(MessageContract.View2 view) {
        this.view = view;
    }

    /**
     * 提供MessageContract的View
     */
    public MessageContract.View2 getView() {
        return this.view;
    }
}
