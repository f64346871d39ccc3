/*
 * Pairs a list of EvaluationsBeanX results with a report page URL string; both are null until set
 * and are returned exactly as stored, with no copying.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.util.List;

public class EvaluationBean {
    private List<EvaluationsBeanX> evaluations;
    private String reportH5Url;

    public List<EvaluationsBeanX> getEvaluations() {
        return evaluations;
    }

    public String getReportH5Url() {
        return reportH5Url;
    }

    public void setEvaluations(List<EvaluationsBeanX> evaluations) {
        this.evaluations = evaluations;
    }

    public void setReportH5Url(String reportH5Url) {
        this.reportH5Url = reportH5Url;
    }
}
