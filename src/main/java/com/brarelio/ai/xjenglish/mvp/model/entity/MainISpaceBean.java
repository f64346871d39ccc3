/*
 * Abstract serializable base that gives each home-page entry subclass a rank string; its final
 * accessors cannot be overridden.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.io.Serializable;

/**
 * 首页
 */
public abstract class MainISpaceBean implements Serializable {
    private String rank;

    public final String getRank() {
        return rank;
    }

    public final void setRank(String rank) {
        this.rank = rank;
    }
}
