/*
 * Model of the evaluation end page with no data calls of its own. It holds gson and application,
 * which are package-private so they can be set after construction, and drops both in onDestroy.
 */
package com.brarelio.ai.xjenglish.mvp.model.evluation.fragment;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.mvp.BaseModel;
import com.brarelio.ai.xjenglish.mvp.contract.evaluation.fragment.EvaluationEndContract;

/**
 * Model behind EvaluationEndContract. gson and application are injected after construction and nulled in onDestroy.
 */
public class EvluationEndFragmentModel extends BaseModel implements EvaluationEndContract.Model {
    Gson gson;
    Application application;

    public EvluationEndFragmentModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    @Override
    public void onDestroy() {
        // BaseModel's own teardown runs first.
        super.onDestroy();
        this.gson = null;
        this.application = null;
    }
}
