package com.brarelio.ai.xjenglish.mvp.model.ielts;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.mvp.BaseModel;
import com.brarelio.ai.xjenglish.mvp.ielts.IeltsActivityContract;

/**
 * Model for IeltsActivityContract with no request methods: it holds the repository manager through
 * BaseModel plus Gson and Application fields, which onDestroy clears after the base teardown.
 */
public class IeltsShareCardModel extends BaseModel implements IeltsActivityContract.Model {
    Gson gson;
    Application application;

    public IeltsShareCardModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.gson = null;
        this.application = null;
    }
}
