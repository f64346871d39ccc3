/*
 * Implements CourseWordContract.WordModel with two CourseService requests: loadWordLike fetches a
 * word's status by its name, and loadWordDesc posts a request body to get a word description. Both
 * call the service when invoked and flatten the returned Observable, so its items and errors reach
 * the subscriber.
 */
package com.brarelio.ai.xjenglish.mvp.model.systemcourse;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.mvp.BaseModel;
import com.brarelio.ai.xjenglish.mvp.contract.systemcourse.CourseWordContract;
import com.brarelio.ai.xjenglish.mvp.model.api.service.CourseService;
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson;
import com.brarelio.ai.xjenglish.mvp.model.entity.CourseWordDescBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.PartWordLikeBean;

import io.reactivex.Observable;

import okhttp3.RequestBody;

public class CoursePartOneFModel extends BaseModel implements CourseWordContract.WordModel {

    Gson gson;

    Application application;

    public CoursePartOneFModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    @Override
    public Observable<BaseJson<PartWordLikeBean>> loadWordLike(String wordName) {
        // wordName goes to getWordStatus unchanged; nothing here checks it for null or empty.
        return Observable.just(mRepositoryManager.obtainRetrofitService(CourseService.class)
                .getWordStatus(wordName))
                .flatMap(observable -> observable);
    }

    @Override
    public Observable<BaseJson<CourseWordDescBean>> loadWordDesc(RequestBody requestBody) {
        // The request body is forwarded as given; it is built by the caller.
        return Observable.just(mRepositoryManager.obtainRetrofitService(CourseService.class)
                .getWordDesc(requestBody))
                .flatMap(observable -> observable);
    }

    /**
     * Base onDestroy() first, then both fields cleared.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        this.gson = null;
        this.application = null;
    }
}
