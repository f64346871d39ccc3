package com.brarelio.ai.xjenglish.mvp.model.entity;

/**
 * The answer to one uploaded mini-test recording: code "0" means the server took it.
 */
public class IeltsLittleTestUploadResultBean {

    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
