/*
 * Holds a list of EvaluationsBean entries together with a report URL string; both start null and
 * the setters keep the given references without copying.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.util.List;

public class ReadEvaHistoryBean {

    private List<EvaluationsBean> evas;

    private String reportH5Url;

    public List<EvaluationsBean> getEvas() {
        return evas;
    }

    public void setEvas(List<EvaluationsBean> evas) {
        this.evas = evas;
    }

    public String getReportH5Url() {
        return reportH5Url;
    }

    public void setReportH5Url(String reportH5Url) {
        this.reportH5Url = reportH5Url;
    }
}
