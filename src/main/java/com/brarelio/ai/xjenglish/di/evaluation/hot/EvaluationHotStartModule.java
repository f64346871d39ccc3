/*
 * Keeps the EmailContract.View2 given to its constructor and returns it from getView. asModel
 * exposes an EvluationHotStartModel as the EmailContract.Model that class implements.
 */
package com.brarelio.ai.xjenglish.di.evaluation.hot;

import com.brarelio.ai.xjenglish.mvp.profile.EmailContract;
import com.brarelio.ai.xjenglish.mvp.model.evluation.fragment.EvluationHotStartModel;

/*
 *  当前类注释:提供显示EvluationHotStartFragment的View和数据操作对象
 */
public class EvaluationHotStartModule {
    private EmailContract.View2 view;

    public EvaluationHotStartModule(EmailContract.View2 view) {
        this.view = view;
    }

    /**
     * 提供EmailContract的Model
     */
    EmailContract.Model asModel(EvluationHotStartModel model) {
        // The argument itself comes back with no conversion or copy, and a null argument gives
        // null.
        return model;
    }

    /**
     * 提供EmailContract的View
     */
    public EmailContract.View2 getView() {
        return this.view;
    }
}
