/*
 * Holds one list of SpeakingTrainingPractiseBean entries under the sentences property; the field
 * stays null until setSentences runs.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.util.List;

public final class CampClassPracticeInfoBean {
    private List<SpeakingTrainingPractiseBean> sentences;

    public final List<SpeakingTrainingPractiseBean> getSentences() {
        return sentences;
    }

    public final void setSentences(List<SpeakingTrainingPractiseBean> sentences) {
        this.sentences = sentences;
    }
}
