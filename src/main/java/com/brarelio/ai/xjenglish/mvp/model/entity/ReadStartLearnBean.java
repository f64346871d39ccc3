/*
 * Data for starting to learn one text: id, title, label, source, first paragraph, a status code
 * and two flags, plus a RealQuesInfoBean and a HistoryetailBean held as reviewInfo. Every method
 * is a plain field read or write.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

public class ReadStartLearnBean {

    private String firstParagrath;
    private boolean hasFinishedOnce;
    /**
     * Accessed through isIsFree and setIsFree, so JavaBeans introspection calls this property
     * isFree; hasFinishedOnce is likewise exposed as isHasFinishedOnce, giving property
     * hasFinishedOnce.
     */
    private boolean isFree;
    private int status;
    private String label;
    private String source;
    private String textId;
    private String title;
    /**
     * Both nested beans start null, so callers of getRealQuesInfo or getReviewInfo must handle
     * null when that part was never set.
     */
    private RealQuesInfoBean realQuesInfo;
    private HistoryetailBean reviewInfo;

    public String getFirstParagrath() {
        return firstParagrath;
    }

    public void setFirstParagrath(String firstParagrath) {
        this.firstParagrath = firstParagrath;
    }

    public boolean isHasFinishedOnce() {
        return hasFinishedOnce;
    }

    public void setHasFinishedOnce(boolean hasFinishedOnce) {
        this.hasFinishedOnce = hasFinishedOnce;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public boolean isIsFree() {
        return isFree;
    }

    public void setIsFree(boolean isFree) {
        this.isFree = isFree;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTextId() {
        return textId;
    }

    public void setTextId(String textId) {
        this.textId = textId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public RealQuesInfoBean getRealQuesInfo() {
        return realQuesInfo;
    }

    public void setRealQuesInfo(RealQuesInfoBean realQuesInfo) {
        this.realQuesInfo = realQuesInfo;
    }

    public HistoryetailBean getReviewInfo() {
        return reviewInfo;
    }

    public void setReviewInfo(HistoryetailBean reviewInfo) {
        this.reviewInfo = reviewInfo;
    }
}
