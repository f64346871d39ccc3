package com.brarelio.ai.xjenglish.mvp.model.evluation.fragment;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.mvp.BaseModel;
import com.brarelio.ai.xjenglish.mvp.profile.ShareContract;

/**
 * Model behind ShareContract. gson and application are injected after construction and nulled in onDestroy.
 */
public class EvluationHotNineModel extends BaseModel implements ShareContract.Model {
    Gson gson;
    Application application;

    public EvluationHotNineModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.gson = null;
        this.application = null;
    }
}
