/*
 * Implements Md5Contract.Md5Model with one CourseService request, which gets a course status for a
 * language and a type string and returns it as BaseJson<MD5Value>. The service is called when
 * loadMd5Value runs, and its Observable is flattened so the subscriber gets that request's result
 * or error. gson and application are released in onDestroy().
 */
package com.brarelio.ai.xjenglish.mvp.model.systemcourse;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.mvp.BaseModel;
import com.brarelio.ai.xjenglish.mvp.contract.systemcourse.Md5Contract;
import com.brarelio.ai.xjenglish.mvp.model.api.service.CourseService;
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson;
import com.brarelio.ai.xjenglish.mvp.model.entity.MD5Value;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

public class SelectPartActivityModel extends BaseModel implements Md5Contract.Md5Model {

  Gson gson;
  Application application;

  public SelectPartActivityModel(IRepositoryManager repositoryManager) {
    super(repositoryManager);
  }

  @Override
  public Observable<BaseJson<MD5Value>> loadMd5Value(String lang,String types) {
    // lang and types reach getCourseStatus unchanged; nothing here validates them.
    return Observable.just(mRepositoryManager.obtainRetrofitService(CourseService.class)
            .getCourseStatus(lang,types))
            .flatMap(new Function<Observable<BaseJson<MD5Value>>, ObservableSource<BaseJson<MD5Value>>>() {
              @Override
              public ObservableSource<BaseJson<MD5Value>> apply(Observable<BaseJson<MD5Value>> baseJsonObservable) throws Exception {
                return baseJsonObservable;
              }
            });
  }

  /**
   * Calls the base onDestroy() before clearing gson and application.
   */
  @Override
  public void onDestroy() {
    super.onDestroy();
    this.gson = null;
    this.application = null;
  }

}
