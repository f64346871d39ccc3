/*
 * Implements CourseContract.CourseModel by forwarding each call to a service taken from the
 * repository manager: loadCourseZip and both submit methods go to CourseService, and scoreAudio
 * goes to CommonService. Each request method builds its service Observable when called and
 * flattens it, so subscribers get that request's items and errors directly. The factory constructs
 * it with the repository manager and then injects gson and application.
 */
package com.brarelio.ai.xjenglish.mvp.model.systemcourse;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.mvp.BaseModel;
import com.brarelio.ai.xjenglish.mvp.contract.systemcourse.CourseContract;
import com.brarelio.ai.xjenglish.mvp.model.api.service.CommonService;
import com.brarelio.ai.xjenglish.mvp.model.api.service.CourseService;
import com.brarelio.ai.xjenglish.mvp.model.entity.AudioScore;
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson;
import com.brarelio.ai.xjenglish.mvp.model.entity.CourseCallBackBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.CourseZipUrl;

import io.reactivex.Observable;

import okhttp3.RequestBody;

public class CoursePartFiveModel extends BaseModel implements CourseContract.CourseModel {

  Gson gson;
  Application application;

  public CoursePartFiveModel(IRepositoryManager repositoryManager) {
    super(repositoryManager);
  }

  @Override
  public Observable<BaseJson<CourseZipUrl>> loadCourseZip(String courseAudioUrl,String langPart) {
    // courseAudioUrl and langPart are handed to getCouseZipDataUrl unchanged, with no null or
    // empty check here.
    return Observable.just(mRepositoryManager.obtainRetrofitService(CourseService.class)
            .getCouseZipDataUrl(courseAudioUrl,langPart))
            .flatMap(observable -> observable);
  }

  @Override
  public Observable<AudioScore> scoreAudio(RequestBody requestBody) {
    return Observable.just(mRepositoryManager.obtainRetrofitService(CommonService.class)
            .postAudio(requestBody))
            .flatMap(observable -> observable);
  }

  /**
   * Base onDestroy() runs first, then both fields are nulled.
   */
  @Override
  public void onDestroy() {
    super.onDestroy();
    this.gson = null;
    this.application = null;
  }

  /**
   * submitCourseCallback posts to postCourseScore and submitCourseRecord posts to
   * postAiCourseScore; both return BaseJson<CourseCallBackBean>, so the endpoint is the only
   * difference.
   */
  @Override
  public Observable<BaseJson<CourseCallBackBean>> submitCourseCallback(RequestBody requestBody) {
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
