/*
 * Holds current and previous ability strings plus a recommendation level and text. It implements
 * Serializable so Java serialization can write it out; its fields are Strings and an Integer,
 * which are serializable themselves.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.io.Serializable;

public final class RadarAbility implements Serializable {
    public final String getCurrentAbility() {
        return currentAbility;
    }

    public final String getPreviousAbility() {
        return previousAbility;
    }

    public final Integer getRecommendLevel() {
        return recommendLevel;
    }

    public final String getRecommendText() {
        return recommendText;
    }

    public final void setCurrentAbility(String currentAbility) {
        this.currentAbility = currentAbility;
    }

    public final void setPreviousAbility(String previousAbility) {
        this.previousAbility = previousAbility;
    }

    public final void setRecommendLevel(Integer recommendLevel) {
        this.recommendLevel = recommendLevel;
    }

    public final void setRecommendText(String recommendText) {
        this.recommendText = recommendText;
    }

    private String currentAbility;
    private String previousAbility;
    /**
     * Boxed Integer starting at 0 rather than null, but setRecommendLevel(null) still stores null
     * and unboxing it would then throw.
     */
    private Integer recommendLevel = 0;
    private String recommendText;
}
