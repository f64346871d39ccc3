package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.io.Serializable;

/**
 * The envelope of every server answer: {"code": "200", "msg": "...", "token": "...", "data": {...}}.
 * Code "200" means success; any other code carries an error message in msg.
 */
public class BaseJson<T> implements Serializable {
    private String code;
    private String msg;
    private String token;
    private T data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public boolean isSuccess() {
        return "200".equals(code);
    }
}
