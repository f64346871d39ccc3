/*
 * Implements CourseDetailContract.CourseDetailModel with four network calls: a course zip URL
 * lookup, an audio score post and two course score posts. Each one gets its service from the
 * repository manager, calls it right away and then flattens the returned Observable with an
 * identity flatMap, so the subscriber receives the request's result or error. The repository
 * manager comes in through the constructor, and gson and application are injected afterwards and
 * released in onDestroy().
 */
package com.brarelio.ai.xjenglish.mvp.model.systemcourse;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.mvp.BaseModel;
import com.brarelio.ai.xjenglish.mvp.contract.systemcourse.CourseDetailContract;
import com.brarelio.ai.xjenglish.mvp.model.api.service.CommonService;
import com.brarelio.ai.xjenglish.mvp.model.api.service.CourseService;
import com.brarelio.ai.xjenglish.mvp.model.entity.AudioScore;
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson;
import com.brarelio.ai.xjenglish.mvp.model.entity.CourseCallBackBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.CourseZipUrl;

import io.reactivex.Observable;

import okhttp3.RequestBody;

public class CoursePartFourModel extends BaseModel implements CourseDetailContract.CourseDetailModel {

  Gson gson;
  Application application;

  public CoursePartFourModel(IRepositoryManager repositoryManager) {
    super(repositoryManager);
  }

  @Override
  public Observable<BaseJson<CourseZipUrl>> loadCourseZip(String courseAudioUrl,String langPart) {
    // Both strings go straight to getCouseZipDataUrl; nothing here validates them.
    return Observable.just(mRepositoryManager.obtainRetrofitService(CourseService.class)
            .getCouseZipDataUrl(courseAudioUrl,langPart))
            .flatMap(observable -> observable);
  }

  @Override
  public Observable<AudioScore> scoreAudio(RequestBody requestBody) {
    // scoreAudio uses CommonService rather than CourseService and yields a bare AudioScore, not
    // one wrapped in BaseJson.
    return Observable.just(mRepositoryManager.obtainRetrofitService(CommonService.class)
            .postAudio(requestBody))
            .flatMap(observable -> observable);
  }

  /**
   * The base onDestroy() runs before gson and application are cleared.
   */
  @Override
  public void onDestroy() {
    super.onDestroy();
    this.gson = null;
    this.application = null;
  }

  /**
   * postCourseScore backs this method, while submitCourseRecord below uses postAiCourseScore; the
   * request body is passed through untouched in both.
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
