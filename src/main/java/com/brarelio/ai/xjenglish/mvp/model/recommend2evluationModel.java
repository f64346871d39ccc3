/*
 * Implements SettingsModelContract on BaseModel. It receives its repository manager through the
 * constructor and Gson and Application through field writes, and it clears both fields after
 * BaseModel's own teardown runs.
 */
package com.brarelio.ai.xjenglish.mvp.model;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.mvp.BaseModel;
import com.brarelio.ai.xjenglish.mvp.contract.SettingsContract;

public class recommend2evluationModel extends BaseModel implements SettingsContract.SettingsModelContract {
    /**
     * Package-private so that RecommendModelInjector can assign it directly.
     */
    Gson mGson;

    Application mApplication;

    public recommend2evluationModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.mGson = null;
        this.mApplication = null;
    }

}
