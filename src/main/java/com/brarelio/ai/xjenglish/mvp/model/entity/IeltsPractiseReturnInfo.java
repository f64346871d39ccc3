/*
 * Wraps a single list of practice theme entries; the list is null until setReturnInfo runs and is
 * returned by reference.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.io.Serializable;
import java.util.List;

public final class IeltsPractiseReturnInfo implements Serializable {
    private List<IeltsPractiseQuestion> returnInfo;

    public final List<IeltsPractiseQuestion> getReturnInfo() {
        return this.returnInfo;
    }

    public final void setReturnInfo(List<IeltsPractiseQuestion> returnInfo) {
        this.returnInfo = returnInfo;
    }
}
