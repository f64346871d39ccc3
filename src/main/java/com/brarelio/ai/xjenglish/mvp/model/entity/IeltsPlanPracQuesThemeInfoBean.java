/*
 * Holds a question set's themes list together with progress counters, last commit id, a unit title
 * and a Boolean flag. The constructor sets totalCount, commitedCount and quesSetId to 0 and
 * showJijingEndPop to false; lastCommitId, unitTitle and questionThemes start null. The flag is
 * boxed, so a setter call with null makes getShowJijingEndPop() return null.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.io.Serializable;
import java.util.List;

public final class IeltsPlanPracQuesThemeInfoBean implements Serializable {

    private Integer commitedCount;
    private String lastCommitId;
    private Integer quesSetId;
    /**
     * Declared with a wildcard so the setter accepts a list of any subtype of QuestionThemesBean.
     */
    private List<? extends IeltsPlanInfoBeanNew.QuestionThemesBean> questionThemes;
    private Boolean showJijingEndPop;
    private Integer totalCount;
    private String unitTitle;

    public IeltsPlanPracQuesThemeInfoBean() {
        totalCount = 0;
        commitedCount = 0;
        quesSetId = 0;
        showJijingEndPop = false;
    }

    public final Integer getCommitedCount() {
        return commitedCount;
    }

    public final String getLastCommitId() {
        return lastCommitId;
    }

    public final Integer getQuesSetId() {
        return quesSetId;
    }

    /**
     * The cast is unchecked and returns the same list object, not a copy. If a list of a subtype
     * was set, adding a plain QuestionThemesBean through this view would put a wrong-typed element
     * into that list, so treat the result as read-only.
     */
    public final List<IeltsPlanInfoBeanNew.QuestionThemesBean> getQuestionThemes() {
        return (List<IeltsPlanInfoBeanNew.QuestionThemesBean>) questionThemes;
    }

    public final Boolean getShowJijingEndPop() {
        return showJijingEndPop;
    }

    public final Integer getTotalCount() {
        return totalCount;
    }

    public final String getUnitTitle() {
        return unitTitle;
    }

    public final void setCommitedCount(Integer commitedCount) {
        this.commitedCount = commitedCount;
    }

    public final void setLastCommitId(String lastCommitId) {
        this.lastCommitId = lastCommitId;
    }

    public final void setQuesSetId(Integer quesSetId) {
        this.quesSetId = quesSetId;
    }

    public final void setQuestionThemes(List<? extends IeltsPlanInfoBeanNew.QuestionThemesBean> questionThemes) {
        this.questionThemes = questionThemes;
    }

    public final void setShowJijingEndPop(Boolean showJijingEndPop) {
        this.showJijingEndPop = showJijingEndPop;
    }

    public final void setTotalCount(Integer totalCount) {
        this.totalCount = totalCount;
    }

    public final void setUnitTitle(String unitTitle) {
        this.unitTitle = unitTitle;
    }
}
