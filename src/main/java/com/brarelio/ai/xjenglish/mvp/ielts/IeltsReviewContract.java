/*
 * Fetches an IeltsReviewBean for a string id as a BaseJson-wrapped Observable, and lets the view
 * show the review and learn when the request has ended.
 */
package com.brarelio.ai.xjenglish.mvp.ielts;

import com.jess.arms.mvp.IModel;
import com.jess.arms.mvp.IView;
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson;
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsReviewBean;

import io.reactivex.Observable;

public interface IeltsReviewContract {

  interface View2 extends IView {

    void showReview(IeltsReviewBean review);

    void onRequestDone();
  }

  interface Model extends IModel {

    Observable<BaseJson<IeltsReviewBean>> fetchReview(String id);
  }
}
