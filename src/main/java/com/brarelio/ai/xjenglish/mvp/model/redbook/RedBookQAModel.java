/*
 * Model for RedBookSpareContract that defines no requests. It holds the Gson and Application set
 * by RedBookQAModelInjector, and its onDestroy calls the base cleanup before nulling both.
 */
package com.brarelio.ai.xjenglish.mvp.model.redbook;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.mvp.BaseModel;
import com.brarelio.ai.xjenglish.mvp.redbook.RedBookSpareContract;

public class RedBookQAModel extends BaseModel implements RedBookSpareContract.Model {
    Gson gson;
    Application application;

    public RedBookQAModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.gson = null;
        this.application = null;
    }
}
