/*
 * Fetches an IeltsReportBean for a string id as a BaseJson-wrapped Observable, and lets the view
 * show the report and learn when the request has ended.
 */
package com.brarelio.ai.xjenglish.mvp.ielts;

import com.jess.arms.mvp.IModel;
import com.jess.arms.mvp.IView;
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson;
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsReportBean;

import io.reactivex.Observable;

public interface IeltsReportContract {

  interface View2 extends IView {

    void showReport(IeltsReportBean report);

    void onRequestDone();
  }

  interface Model extends IModel {

    Observable<BaseJson<IeltsReportBean>> fetchReport(String id);
  }
}
