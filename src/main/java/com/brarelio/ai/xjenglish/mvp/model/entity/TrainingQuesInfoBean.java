/*
 * Groups the per-type question payloads for training into one container with nine slots, one per
 * question kind, each holding its own bean type. The fields are public and also have getters and
 * setters that read or write them directly, so code may reach a slot either way with the same
 * effect. Every slot stays null until it is set. Nothing here requires that exactly one slot, or
 * any slot, be filled, so a reader must null-check the slot for the kind it expects.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

/**
 * This container does not implement Serializable, unlike the WordsType beans it holds, so Java
 * serialization of the container fails even when each slot's value could be serialized.
 */
public class TrainingQuesInfoBean {
    public EssenceLearningQuesInfoBean essenceLearningQuesInfo;
    public LongDiffSentType0QuesInfoBean longDiffSentType0QuesInfo;
    public LongDiffSentType1QuesInfoBean longDiffSentType1QuesInfo;
    /**
     * The field and its accessor pair keep the officalReal spelling while the type is
     * OfficerEvaluationQuesInfoBean, and the setter's parameter name follows the type rather than
     * the field.
     */
    public OfficerEvaluationQuesInfoBean officalRealQuesInfo;
    public SynonymType0QuesInfoBean synonymType0QuesInfo;
    public SynonymType1QuesInfoBean synonymType1QuesInfo;
    public SynonymType2QuesInfoBean synonymType2QuesInfo;
    public WordsType0QuesInfoBean wordsType0QuesInfo;
    public WordsType1QuesInfoBean wordsType1QuesInfo;

    public EssenceLearningQuesInfoBean getEssenceLearningQuesInfo() {
        return essenceLearningQuesInfo;
    }

    public LongDiffSentType0QuesInfoBean getLongDiffSentType0QuesInfo() {
        return longDiffSentType0QuesInfo;
    }

    public LongDiffSentType1QuesInfoBean getLongDiffSentType1QuesInfo() {
        return longDiffSentType1QuesInfo;
    }

    public OfficerEvaluationQuesInfoBean getOfficalRealQuesInfo() {
        return officalRealQuesInfo;
    }

    public SynonymType0QuesInfoBean getSynonymType0QuesInfo() {
        return synonymType0QuesInfo;
    }

    public SynonymType1QuesInfoBean getSynonymType1QuesInfo() {
        return synonymType1QuesInfo;
    }

    public SynonymType2QuesInfoBean getSynonymType2QuesInfo() {
        return synonymType2QuesInfo;
    }

    public WordsType0QuesInfoBean getWordsType0QuesInfo() {
        return wordsType0QuesInfo;
    }

    public WordsType1QuesInfoBean getWordsType1QuesInfo() {
        return wordsType1QuesInfo;
    }

    /**
     * The setters only replace the reference, so the bean passed in is shared with the caller and
     * is not copied.
     */
    public void setEssenceLearningQuesInfo(EssenceLearningQuesInfoBean essenceLearningQuesInfoBean) {
        essenceLearningQuesInfo = essenceLearningQuesInfoBean;
    }

    public void setLongDiffSentType0QuesInfo(LongDiffSentType0QuesInfoBean longDiffSentType0QuesInfoBean) {
        longDiffSentType0QuesInfo = longDiffSentType0QuesInfoBean;
    }

    public void setLongDiffSentType1QuesInfo(LongDiffSentType1QuesInfoBean longDiffSentType1QuesInfoBean) {
        longDiffSentType1QuesInfo = longDiffSentType1QuesInfoBean;
    }

    public void setOfficalRealQuesInfo(OfficerEvaluationQuesInfoBean officerEvaluationQuesInfoBean) {
        officalRealQuesInfo = officerEvaluationQuesInfoBean;
    }

    public void setSynonymType0QuesInfo(SynonymType0QuesInfoBean synonymType0QuesInfoBean) {
        synonymType0QuesInfo = synonymType0QuesInfoBean;
    }

    public void setSynonymType1QuesInfo(SynonymType1QuesInfoBean synonymType1QuesInfoBean) {
        synonymType1QuesInfo = synonymType1QuesInfoBean;
    }

    public void setSynonymType2QuesInfo(SynonymType2QuesInfoBean synonymType2QuesInfoBean) {
        synonymType2QuesInfo = synonymType2QuesInfoBean;
    }

    public void setWordsType0QuesInfo(WordsType0QuesInfoBean wordsType0QuesInfoBean) {
        wordsType0QuesInfo = wordsType0QuesInfoBean;
    }

    public void setWordsType1QuesInfo(WordsType1QuesInfoBean wordsType1QuesInfoBean) {
        wordsType1QuesInfo = wordsType1QuesInfoBean;
    }
}
