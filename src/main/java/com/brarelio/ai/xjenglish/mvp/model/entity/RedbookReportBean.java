/*
 * Carries three counts and a total kept as Strings, along with three separate RedBookQuestBean
 * lists named formal, informal and normal. Each field is stored and returned exactly as given, and
 * no count is computed from another.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.util.ArrayList;

public class RedbookReportBean {


    /**
     * All counts here are Strings, so callers that compare or add them must parse them first. A
     * null or non-numeric value reaches the caller unchanged.
     */
    private String correctCount;
    /**
     * The three sentence lists are independent references, and nothing here relates their sizes to
     * totalCount or correctCount.
     */
    private ArrayList<RedBookQuestBean> formalSentences;
    private ArrayList<RedBookQuestBean> informalSentences;
    private String jingdouCount;
    private ArrayList<RedBookQuestBean> normalSentences;
    private String totalCount;
    private String totalJingdouCount;

    public String getCorrectCount() {
        return correctCount;
    }

    public ArrayList<RedBookQuestBean> getFormalSentences() {
        return formalSentences;
    }

    public ArrayList<RedBookQuestBean> getInformalSentences() {
        return informalSentences;
    }

    public String getJingdouCount() {
        return jingdouCount;
    }

    public ArrayList<RedBookQuestBean> getNormalSentences() {
        return normalSentences;
    }

    public String getTotalCount() {
        return totalCount;
    }

    public String getTotalJingdouCount() {
        return totalJingdouCount;
    }

    public void setCorrectCount(String correctCount) {
        this.correctCount = correctCount;
    }

    /**
     * Stores the caller's list reference without copying, so later edits to that list change what
     * getFormalSentences returns.
     */
    public void setFormalSentences(ArrayList<RedBookQuestBean> formalSentences) {
        this.formalSentences = formalSentences;
    }

    public void setInformalSentences(ArrayList<RedBookQuestBean> informalSentences) {
        this.informalSentences = informalSentences;
    }

    public void setJingdouCount(String jingdouCount) {
        this.jingdouCount = jingdouCount;
    }

    public void setNormalSentences(ArrayList<RedBookQuestBean> normalSentences) {
        this.normalSentences = normalSentences;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }

    public void setTotalJingdouCount(String totalJingdouCount) {
        this.totalJingdouCount = totalJingdouCount;
    }
}
