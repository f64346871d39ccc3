/*
 * Pairs a topic-node view with a model that submits a report for a stage id with a data string and
 * emits the resulting RedbookReportBean in BaseJson. The view either shows that result or signals
 * that the report was submitted.
 */
package com.brarelio.ai.xjenglish.mvp.redbook;

import com.jess.arms.mvp.IModel;
import com.jess.arms.mvp.IView;
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson;
import com.brarelio.ai.xjenglish.mvp.model.entity.RedbookReportBean;

import io.reactivex.Observable;

public interface RedBookReportContract {

  // RedBook报告
  interface RedBookTopicNodeView extends IView {
    void showReportResult(RedbookReportBean data);

    void onReportSubmitted();
  }

  interface RedBookTopicNodeModel2 extends IModel {
    Observable<BaseJson<RedbookReportBean>> submitRedBookReport(String stageId, String data);
  }
}
