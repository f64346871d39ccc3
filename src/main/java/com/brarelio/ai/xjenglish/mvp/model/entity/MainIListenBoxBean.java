/*
 * Holds a single ListenBean.ListeningsBean as one home-page entry, alongside the rank string that
 * MainISpaceBean supplies.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

/**
 * 首页听力盒子
 */

public final class MainIListenBoxBean extends MainISpaceBean {

    private ListenBean.ListeningsBean iListen;

    public final ListenBean.ListeningsBean getIListen() {
        return iListen;
    }

    public final void setIListen(ListenBean.ListeningsBean iListen) {
        this.iListen = iListen;
    }


}
