/*
 * Implements CourseCallbackContract.CourseCallbackModel with three CourseService requests:
 * fetching a course zip URL, and posting either a course score or an AI course score. Each request
 * method calls the service when invoked and flattens the returned Observable, so the subscriber
 * sees that request's result and errors. gson and application are set after construction.
 */
package com.brarelio.ai.xjenglish.mvp.model.systemcourse;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.mvp.BaseModel;
import com.brarelio.ai.xjenglish.mvp.contract.systemcourse.CourseCallbackContract;
import com.brarelio.ai.xjenglish.mvp.model.api.service.CourseService;
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson;
import com.brarelio.ai.xjenglish.mvp.model.entity.CourseCallBackBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.CourseZipUrl;

import io.reactivex.Observable;

import okhttp3.RequestBody;

public class CoursePartOneModel extends BaseModel implements CourseCallbackContract.CourseCallbackModel {

  Gson gson;
  Application application;

  public CoursePartOneModel(IRepositoryManager repositoryManager) {
    super(repositoryManager);
  }

  @Override
  public Observable<BaseJson<CourseZipUrl>> loadCourseZip(String courseAudioUrl,String langPart) {
    // Both strings pass straight to getCouseZipDataUrl.
    return Observable.just(mRepositoryManager.obtainRetrofitService(CourseService.class)
            .getCouseZipDataUrl(courseAudioUrl,langPart))
            .flatMap(observable -> observable);
  }

  /**
   * Calls the base onDestroy() before clearing both fields.
   */
  @Override
  public void onDestroy() {
    super.onDestroy();
    this.gson = null;
    this.application = null;
  }

  /**
   * Posts through postCourseScore; submitCourseRecord below is identical apart from using
   * postAiCourseScore.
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
