/*
 * Wraps a list of IFunVideo items as one home-page entry, next to the rank string inherited from
 * MainISpaceBean.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.util.List;

/**
 * 首页趣味视频
 */

public final class MainIFunBean extends MainISpaceBean {
    private List<IFunVideo> iFuns;

    public final List<IFunVideo> getIFuns() {
        return iFuns;
    }

    public final void setIFuns(List<IFunVideo> iFuns) {
        this.iFuns = iFuns;
    }


}
