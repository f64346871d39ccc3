/*
 * Groups the data for a main page: a banner of the nested IeltsReportBean.Banner type, a list of
 * IeltsExamItem entries, and two service-time counters. Every field starts null and is only read
 * or replaced, never computed.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.util.List;

public final class IeltsMainPageBean {
    private IeltsReportBean.Banner banner;
    private List<IeltsExamItem> examList;
    /**
     * Both counters are kept as strings, so any arithmetic, such as total minus used, needs
     * parsing first and a check for null or non-numeric text.
     */
    private String totalServiceTimes;
    private String usedServiceTimes;

    public final IeltsReportBean.Banner getBanner() {
        return this.banner;
    }

    public final List<IeltsExamItem> getExamList() {
        return this.examList;
    }

    public final String getTotalServiceTimes() {
        return this.totalServiceTimes;
    }

    public final String getUsedServiceTimes() {
        return this.usedServiceTimes;
    }

    public final void setBanner(IeltsReportBean.Banner banner) {
        this.banner = banner;
    }

    public final void setExamList(List<IeltsExamItem> examList) {
        this.examList = examList;
    }

    public final void setTotalServiceTimes(String totalServiceTimes) {
        this.totalServiceTimes = totalServiceTimes;
    }

    public final void setUsedServiceTimes(String usedServiceTimes) {
        this.usedServiceTimes = usedServiceTimes;
    }
}
