package com.brarelio.ai.xjenglish.mvp.model.entity;

/**
 * The type Ielts exam upload result bean.
 */
public final class IeltsExamUploadResultBean {
    /**
     * Null when absent. Compare with equals or after a null check, not ==, because == between two
     * Integer objects compares references and fails outside the cached range -128 to 127.
     */
    private Integer code;

    /**
     * May be null, so check it before calling isFinished on it.
     */
    private IeltsExamUploadResultBeanData data;

    private String msg;

    /**
     * Gets code.
     *
     * @return the code
     */
    public final Integer getCode() {
        return this.code;
    }

    /**
     * Sets code.
     *
     * @param code the code
     */
    public final void setCode(Integer code) {
        this.code = code;
    }

    /**
     * Gets data.
     *
     * @return the data
     */
    public final IeltsExamUploadResultBeanData getData() {
        return this.data;
    }

    /**
     * Sets data.
     *
     * @param data the data
     */
    public final void setData(IeltsExamUploadResultBeanData data) {
        this.data = data;
    }

    /**
     * Gets msg.
     *
     * @return the msg
     */
    public final String getMsg() {
        return this.msg;
    }

    /**
     * Sets msg.
     *
     * @param msg the msg
     */
    public final void setMsg(String msg) {
        this.msg = msg;
    }
}
