/*
 * Implements CourseTestContract.CourseTestModel with four network calls. loadCourseZip and the two
 * submit methods use CourseService, while scoreAudio posts audio through CommonService and returns
 * a bare AudioScore. Each method gets its service from the repository manager, calls it straight
 * away and flattens the result, so the subscriber sees that request's items and errors. The
 * repository manager is given at construction, gson and application are set afterwards, and
 * onDestroy() clears them.
 */
package com.brarelio.ai.xjenglish.mvp.model.systemcourse;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.mvp.BaseModel;
import com.brarelio.ai.xjenglish.mvp.contract.systemcourse.CourseTestContract;
import com.brarelio.ai.xjenglish.mvp.model.api.service.CommonService;
import com.brarelio.ai.xjenglish.mvp.model.api.service.CourseService;
import com.brarelio.ai.xjenglish.mvp.model.entity.AudioScore;
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson;
import com.brarelio.ai.xjenglish.mvp.model.entity.CourseCallBackBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.CourseZipUrl;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import okhttp3.RequestBody;

public class CoursePartTwoModel extends BaseModel implements CourseTestContract.CourseTestModel {

  Gson gson;
  Application application;

  public CoursePartTwoModel(IRepositoryManager repositoryManager) {
    super(repositoryManager);
  }

  @Override
  public Observable<BaseJson<CourseZipUrl>> loadCourseZip(String courseAudioUrl,String langPart) {
    // courseAudioUrl and langPart are passed to getCouseZipDataUrl unchanged, without checks.
    return Observable.just(mRepositoryManager.obtainRetrofitService(CourseService.class)
            .getCouseZipDataUrl(courseAudioUrl,langPart))
            .flatMap(observable -> observable);
  }

  @Override
  public Observable<AudioScore> scoreAudio(RequestBody requestBody) {
    // postAudio runs when scoreAudio is called, not when the result is subscribed to; the
    // Observable it returns is then wrapped and flattened.
    return Observable.just(mRepositoryManager.obtainRetrofitService(CommonService.class)
            .postAudio(requestBody))
            .flatMap(new Function<Observable<AudioScore>, ObservableSource<AudioScore>>() {
              @Override
              public ObservableSource<AudioScore> apply(Observable<AudioScore> audioScoreObservable) throws Exception {
                return audioScoreObservable;
              }
            });
  }

  @Override
  public void onDestroy() {
    // Base onDestroy() runs before both fields are nulled.
    super.onDestroy();
    this.gson = null;
    this.application = null;
  }


  @Override
  public Observable<BaseJson<CourseCallBackBean>> submitCourseCallback(RequestBody requestBody) {
    // submitCourseCallback uses postCourseScore and submitCourseRecord uses postAiCourseScore; the
    // body passes through untouched in both.
    return Observable.just(mRepositoryManager.obtainRetrofitService(CourseService.class)
            .postCourseScore(requestBody))
            .flatMap(observable -> observable);
  }

  @Override
  public Observable<BaseJson<CourseCallBackBean>> submitCourseRecord(RequestBody requestBody) {
    return Observable.just(mRepositoryManager.obtainRetrofitService(CourseService.class)
            .postAiCourseScore(requestBody))
            .flatMap(observable -> observable);
  }
}
