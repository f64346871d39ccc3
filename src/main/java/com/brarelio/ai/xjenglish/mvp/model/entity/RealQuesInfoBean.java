/*
 * Non-final bean holding a list of ability-name strings, a list of question-group-type strings, a
 * difficulty string and an int wordsCount, all behind plain getters and setters.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.util.List;

public class RealQuesInfoBean {

    /**
     * Both lists are kept and returned as passed in, with no copy, so outside changes to them are
     * visible here.
     */
    private List<String> abilityNames;
    private String difficulty;
    private List<String> quesGroupTypes;
    /**
     * This is a primitive int, so it reads 0 when never set, and an unset count looks the same as
     * a real zero.
     */
    private int wordsCount;

    public List<String> getAbilityNames() {
        return abilityNames;
    }

    public String getDifficulty() {
        return difficulty;
    }

    public List<String> getQuesGroupTypes() {
        return quesGroupTypes;
    }

    public int getWordsCount() {
        return wordsCount;
    }

    public void setAbilityNames(List<String> abilityNames) {
        this.abilityNames = abilityNames;
    }

    public void setDifficulty(String difficulty) {
        this.difficulty = difficulty;
    }

    public void setQuesGroupTypes(List<String> quesGroupTypes) {
        this.quesGroupTypes = quesGroupTypes;
    }

    public void setWordsCount(int wordsCount) {
        this.wordsCount = wordsCount;
    }
}
