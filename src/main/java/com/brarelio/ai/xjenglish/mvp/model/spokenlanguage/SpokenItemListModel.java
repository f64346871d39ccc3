/*
 * Implements AudioScoreDelegate without adding any request methods; onDestroy() runs the base
 * cleanup first and then releases the Gson and Application references.
 */
package com.brarelio.ai.xjenglish.mvp.model.spokenlanguage;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.mvp.BaseModel;
import com.brarelio.ai.xjenglish.mvp.contract.audioscore.AudioScoreDelegate;

public class SpokenItemListModel extends BaseModel implements AudioScoreDelegate {

    Gson gson;
    Application application;

    /**
     * The base constructor receives null instead of a repository manager.
     */
    protected SpokenItemListModel() {
        super(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.gson = null;
        this.application = null;
    }
}
