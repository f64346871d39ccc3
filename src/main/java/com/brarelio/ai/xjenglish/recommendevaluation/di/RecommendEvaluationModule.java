/*
 * Keeps the settings-view contract given at construction and exposes recommend2evluationModel
 * under the settings model contract type.
 */
package com.brarelio.ai.xjenglish.recommendevaluation.di;

import com.brarelio.ai.xjenglish.mvp.contract.SettingsContract;
import com.brarelio.ai.xjenglish.mvp.model.recommend2evluationModel;

public class RecommendEvaluationModule {
    private SettingsContract.SettingsViewContract view;

    /**
     * 构建Module时,将View的实现类传进来,这样就可以提供View的实现类
     *
     */
    public RecommendEvaluationModule(SettingsContract.SettingsViewContract view) {
        this.view = view;
    }

    SettingsContract.SettingsViewContract provideView() {
        return view;
    }

    /**
     * This is an upcast of the given model, with no new object made.
     */
    SettingsContract.SettingsModelContract provideContract(recommend2evluationModel model) {
        return model;
    }
}
