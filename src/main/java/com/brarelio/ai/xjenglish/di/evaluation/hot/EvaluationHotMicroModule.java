/*
 * Holds a FeedbackContract.View2 for getView(). providePresenter returns the given
 * EvluationHotMicroModel unchanged, typed as FeedbackContract.Model.
 */
package com.brarelio.ai.xjenglish.di.evaluation.hot;

import com.brarelio.ai.xjenglish.mvp.profile.FeedbackContract;
import com.brarelio.ai.xjenglish.mvp.model.evluation.fragment.EvluationHotMicroModel;

/*
 *  当前类注释:提供显示EvluationHotMicroFragment的View和数据操作对象
 */
public class EvaluationHotMicroModule {
    /**
     * Assigned only in the constructor. Null is not rejected.
     */
    private FeedbackContract.View2 view;

    public EvaluationHotMicroModule(FeedbackContract.View2 view) {
        this.view = view;
    }

    /**
     * 提供FeedbackContract的Model
     */
    FeedbackContract.Model providePresenter(EvluationHotMicroModel model) {
        // Returns its argument unchanged. This method is package-private, so only code in this
        // package can call it.
        return model;
    }

    /**
     * 提供FeedbackContract的View
     */
    public FeedbackContract.View2 getView() {
        return this.view;
    }
}
