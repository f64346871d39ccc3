/*
 * Implements AudioScoreRepository but adds no request methods of its own; onDestroy() runs the
 * base cleanup and then drops its Gson and Application references.
 */
package com.brarelio.ai.xjenglish.mvp.model.spokenlanguage;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.mvp.BaseModel;
import com.brarelio.ai.xjenglish.mvp.contract.audioscore.AudioScoreRepository;

public class SpokenItemFollowModel extends BaseModel implements AudioScoreRepository {

    Gson gson;
    Application application;

    /**
     * Passes null to the base constructor as the repository manager, so this class itself holds
     * none.
     */
    protected SpokenItemFollowModel() {
        super(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.gson = null;
        this.application = null;
    }
}
