/*
 * Serializable wrapper around one IeltsLittleTestData value; serializing it needs that value to be
 * null or Serializable.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.io.Serializable;

public final class IeltsLittleTestBean implements Serializable{

    private IeltsLittleTestData data;

    public final IeltsLittleTestData getData() {
        return data;
    }

    public final void setData(IeltsLittleTestData data) {
        this.data = data;
    }

}
