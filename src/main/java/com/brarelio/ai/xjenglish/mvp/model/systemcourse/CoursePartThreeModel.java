/*
 * Implements CourseReviewContract.CourseReviewModel with three CourseService requests: a course
 * zip URL lookup and two score posts. Each request method calls the service at once and flattens
 * the returned Observable through an identity flatMap, so the subscriber receives that request's
 * items and errors. The repository manager comes in through the constructor, and gson and
 * application are assigned afterwards and cleared in onDestroy().
 */
package com.brarelio.ai.xjenglish.mvp.model.systemcourse;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.mvp.BaseModel;
import com.brarelio.ai.xjenglish.mvp.contract.systemcourse.CourseReviewContract;
import com.brarelio.ai.xjenglish.mvp.model.api.service.CourseService;
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson;
import com.brarelio.ai.xjenglish.mvp.model.entity.CourseCallBackBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.CourseZipUrl;

import io.reactivex.Observable;

import okhttp3.RequestBody;

public class CoursePartThreeModel extends BaseModel implements CourseReviewContract.CourseReviewModel {

  Gson gson;
  Application application;

  public CoursePartThreeModel(IRepositoryManager repositoryManager) {
    super(repositoryManager);
  }

  @Override
  public Observable<BaseJson<CourseZipUrl>> loadCourseZip(String courseAudioUrl,String langPart) {
    // The URL and language part are forwarded as given; this method checks neither.
    return Observable.just(mRepositoryManager.obtainRetrofitService(CourseService.class)
            .getCouseZipDataUrl(courseAudioUrl,langPart))
            .flatMap(observable -> observable);
  }

  /**
   * The base onDestroy() runs first, and both fields end up null.
   */
  @Override
  public void onDestroy() {
    super.onDestroy();
    this.gson = null;
    this.application = null;
  }

  @Override
  public Observable<BaseJson<CourseCallBackBean>> submitCourseCallback(RequestBody requestBody) {
    // Uses postCourseScore; submitCourseRecord differs only in calling postAiCourseScore with the
    // same kind of body.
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
