/*
 * Data layer for the tag screen. fetchTags calls getUserCourseTag and submitTags posts a body
 * through postUserCourseTag, both on the CourseService obtained from the constructor's repository
 * manager. SetTagModelInjector sets gson and application after construction, and onDestroy clears
 * them.
 */
package com.brarelio.ai.xjenglish.mvp.model.evluation;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.mvp.BaseModel;
import com.brarelio.ai.xjenglish.mvp.contract.tag.TagContract;
import com.brarelio.ai.xjenglish.mvp.model.api.service.CourseService;
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson;
import com.brarelio.ai.xjenglish.mvp.model.entity.SetTagBean;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import okhttp3.RequestBody;

public class SetTagModel extends BaseModel implements TagContract.TagModel {
    Gson gson;
    Application application;


    @Override
    public Observable<BaseJson> submitTags(RequestBody body) {
        // postUserCourseTag is called as soon as submitTags runs, not on subscription. The
        // identity flatMap then re-emits that Observable's items, error or completion unchanged.
        return Observable.just(mRepositoryManager.obtainRetrofitService(CourseService.class).postUserCourseTag(body)).flatMap(new Function<Observable<BaseJson>, ObservableSource<BaseJson>>() {
            @Override
            public ObservableSource<BaseJson> apply(Observable<BaseJson> observable) throws Exception {
                return observable;
            }
        });
    }

    public SetTagModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // These are cleared after the base cleanup, so a destroyed model keeps neither injected
        // reference.
        this.gson = null;
        this.application = null;
    }

    @Override
    public Observable<BaseJson<SetTagBean>> fetchTags() {

        // Same pattern as submitTags: getUserCourseTag is called at once and its Observable is
        // passed through unchanged.
        return Observable.just(mRepositoryManager.obtainRetrofitService(CourseService.class).getUserCourseTag()).flatMap(new Function<Observable<BaseJson<SetTagBean>>, ObservableSource<BaseJson<SetTagBean>>>() {
            @Override
            public ObservableSource<BaseJson<SetTagBean>> apply(Observable<BaseJson<SetTagBean>> observable) throws Exception {
                return observable;
            }
        });
    }
}
