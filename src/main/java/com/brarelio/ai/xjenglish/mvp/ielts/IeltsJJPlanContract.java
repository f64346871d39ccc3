/*
 * Posts an OkHttp RequestBody to fetch an IeltsJJPlanListBean as a BaseJson-wrapped Observable,
 * and lets the view show the plans and know when the request is done.
 */
package com.brarelio.ai.xjenglish.mvp.ielts;

import com.jess.arms.mvp.IModel;
import com.jess.arms.mvp.IView;
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson;
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsJJPlanListBean;

import io.reactivex.Observable;

import okhttp3.RequestBody;

public interface IeltsJJPlanContract {

  interface View2 extends IView {

    void showJJPlans(IeltsJJPlanListBean data);

    void onRequestDone();
  }

  interface Model extends IModel {

    Observable<BaseJson<IeltsJJPlanListBean>> fetchJJPlans(RequestBody body);
  }
}
