/*
 * Holds five independent String values. Nothing here links, checks or defaults them, so each stays
 * null until its own setter runs.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

/**
 * Unlike most beans here it does not implement Serializable, so writing it through Java object
 * serialization throws NotSerializableException.
 */
public final class MainPageEntranceTagObj {
    private String cihui;
    private String jijing;
    private String mokao;
    private String tingli;
    private String zuoye;

    public final String getCihui() {
        return this.cihui;
    }

    public final String getJijing() {
        return this.jijing;
    }

    public final String getMokao() {
        return this.mokao;
    }

    public final String getTingli() {
        return this.tingli;
    }

    public final String getZuoye() {
        return this.zuoye;
    }

    public final void setCihui(String cihui) {
        this.cihui = cihui;
    }

    public final void setJijing(String jijing) {
        this.jijing = jijing;
    }

    public final void setMokao(String mokao) {
        this.mokao = mokao;
    }

    public final void setTingli(String tingli) {
        this.tingli = tingli;
    }

    public final void setZuoye(String zuoye) {
        this.zuoye = zuoye;
    }


}
