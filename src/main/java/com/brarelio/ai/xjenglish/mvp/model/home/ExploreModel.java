/*
 * Model for the generic contract that only holds injected Gson and Application references and
 * makes no data calls; onDestroy runs the base teardown and then nulls both fields.
 */
package com.brarelio.ai.xjenglish.mvp.model.home;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.mvp.BaseModel;
import com.brarelio.ai.xjenglish.mvp.contract2.GenericContract;

public class ExploreModel extends BaseModel implements GenericContract.Model {
    Gson gson;
    Application application;

    public ExploreModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.gson = null;
        this.application = null;
    }
}
