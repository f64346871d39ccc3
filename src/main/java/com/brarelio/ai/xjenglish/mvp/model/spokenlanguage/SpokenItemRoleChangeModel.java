/*
 * Sends a recorded-audio request body through CommonService.postAudio and hands back the resulting
 * AudioScore stream. The factory passes in the repository manager at construction, then the
 * members injector sets gson and application, which onDestroy() clears.
 */
package com.brarelio.ai.xjenglish.mvp.model.spokenlanguage;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.mvp.BaseModel;
import com.brarelio.ai.xjenglish.mvp.contract.audioscore.AudioScoreContract;
import com.brarelio.ai.xjenglish.mvp.model.api.service.CommonService;
import com.brarelio.ai.xjenglish.mvp.model.entity.AudioScore;

import io.reactivex.Observable;

import okhttp3.RequestBody;

public class SpokenItemRoleChangeModel extends BaseModel implements AudioScoreContract.AudioScoreModel {

    Gson gson;
    Application application;

    public SpokenItemRoleChangeModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.gson = null;
        this.application = null;
    }

    @Override
    public Observable<AudioScore> submitAudioScore(RequestBody requestBody) {
        // The service call happens here, when this method runs; flatMap then passes on every item
        // and error of the returned Observable.
        return Observable.just(mRepositoryManager.obtainRetrofitService(CommonService.class)
                .postAudio(requestBody))
                .flatMap(eObservable -> eObservable);
    }
}
