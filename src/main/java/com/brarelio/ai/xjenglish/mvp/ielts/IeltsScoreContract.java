/*
 * Fetches an IeltsScoreDescBean with no arguments as a BaseJson-wrapped Observable. The view shows
 * it, hears when the request is done, and supplies a Context.
 */
package com.brarelio.ai.xjenglish.mvp.ielts;

import android.content.Context;

import com.jess.arms.mvp.IModel;
import com.jess.arms.mvp.IView;
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson;
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsScoreDescBean;

import io.reactivex.Observable;

public interface IeltsScoreContract {

  interface View2 extends IView {

    void showScoreDesc(IeltsScoreDescBean desc);

    void onRequestDone();

    Context provideContext();
  }

  interface Model extends IModel {

    Observable<BaseJson<IeltsScoreDescBean>> fetchScoreDesc();
  }
}
