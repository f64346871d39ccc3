/*
 * Wraps one IeltsWordsSelectInfoBean under returnInfo, adding one nesting level; the getter
 * returns null until setReturnInfo runs.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

public final class IeltsWordSelectInfoContainerBean {

    private IeltsWordsSelectInfoBean returnInfo;

    public final IeltsWordsSelectInfoBean getReturnInfo() {
        return returnInfo;
    }

    public final void setReturnInfo(IeltsWordsSelectInfoBean returnInfo) {
        this.returnInfo = returnInfo;
    }
}
