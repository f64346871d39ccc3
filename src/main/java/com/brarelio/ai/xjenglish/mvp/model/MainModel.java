/*
 * Holds Gson and Application references on a BaseModel and drops both on destroy.
 */
package com.brarelio.ai.xjenglish.mvp.model;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.mvp.BaseModel;
import com.brarelio.ai.xjenglish.mvp.contract.BaseModelContract;

public class MainModel extends BaseModel implements BaseModelContract {
    Gson mGson;

    Application mApplication;

    /**
     * Hands BaseModel a null repository manager; because the constructor is protected, only this
     * package or subclasses can call it.
     */
    protected MainModel() {
        super(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.mGson = null;
        this.mApplication = null;
    }
}
