/*
 * Describes one bonus entry: a granted flag, a text, a type string and an integer value. All are
 * reference fields that stay null until set.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

public final class ListeningPlanSignPageInfoBeanBonusItemBean {
    public final Boolean getBonusStatus() {
        return bonusStatus;
    }

    public final void setBonusStatus( Boolean bonusStatus) {
        this.bonusStatus = bonusStatus;
    }

    public final String getDesc() {
        return desc;
    }

    public final void setDesc( String desc) {
        this.desc = desc;
    }

    public final String getType() {
        return type;
    }

    public final void setType( String type) {
        this.type = type;
    }

    public final Integer getValue() {
        return value;
    }

    public final void setValue( Integer value) {
        this.value = value;
    }

    /**
     * A boxed Boolean, so callers that unbox it must treat null as a third state besides true and
     * false.
     */
    private Boolean bonusStatus;
    private String desc;
    private String type;
    /**
     * Also boxed. Unboxing a missing value throws NullPointerException.
     */
    private Integer value;
}
