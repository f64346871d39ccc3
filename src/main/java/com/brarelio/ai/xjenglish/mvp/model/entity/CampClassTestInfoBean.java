/*
 * Final Serializable holder for two lists: partSentences of SpeakingTrainingRepeatTestBean and
 * partWords of SpeakingTrainingChoiceTestBean. Both stay null until their setters run. Whether a
 * filled instance serializes depends on the element types also being Serializable.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.io.Serializable;
import java.util.List;

public final class CampClassTestInfoBean implements Serializable{
    private List<SpeakingTrainingRepeatTestBean> partSentences;

    private List<SpeakingTrainingChoiceTestBean> partWords;

    public final List<SpeakingTrainingRepeatTestBean> getPartSentences() {
        return partSentences;
    }

    public final List<SpeakingTrainingChoiceTestBean> getPartWords() {
        return partWords;
    }

    public final void setPartSentences(List<SpeakingTrainingRepeatTestBean> partSentences) {
        this.partSentences = partSentences;
    }

    public final void setPartWords(
            List<SpeakingTrainingChoiceTestBean> partWords) {
        this.partWords = partWords;
    }
}
