/*
 * Holds the list of homework records. Unlike IeltsHomeworkBean, this wrapper is not Serializable,
 * and the getter returns the stored list itself.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.util.ArrayList;

public final class IeltsHomeworkReturnInfo {

    private ArrayList<IeltsHomeworkBean> returnInfo;

    public final ArrayList<IeltsHomeworkBean> getReturnInfo() {
        return returnInfo;
    }

    public final void setReturnInfo(ArrayList<IeltsHomeworkBean> returnInfo) {
        this.returnInfo = returnInfo;
    }


}
