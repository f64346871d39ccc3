/*
 * Holds one server message from a voice stream: error fields, a message type, a timestamp, user
 * fields, an audio URL and a nested VoiceStreamResult. Values are written through the setters and
 * read through the getters. The only logic is the default error values set in the constructor and
 * a readable toString. It implements Serializable, so Java serialization of an instance with
 * result set also needs VoiceStreamResult to be serializable at runtime.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.io.Serializable;

/**
 * 语音流打包结果
 * 服务器返回数据对象
 */
public final class VoiceStreamResultPack implements Serializable {

    private Integer jijingErrorType;
    private String audioUrl;
    private String errDesc;
    private Integer errId;
    private String errMsg;
    private String message;
    private Integer msgType;
    private VoiceStreamResult result;
    /**
     * This is a boxed Long, so it stays null until set, and unboxing getTs() into a long before
     * then throws NullPointerException.
     */
    private Long ts;
    private String userData;
    private String userId;

    /**
     * Sets errId to 0 and both error strings to empty rather than null, so they can be read before
     * any setter runs. The remaining fields stay null.
     */
    public VoiceStreamResultPack() {
        errId = 0;
        errMsg = "";
        errDesc = "";
    }

    public final String getAudioUrl() {
        return audioUrl;
    }

    public final String getErrDesc() {
        return errDesc;
    }

    public final Integer getErrId() {
        return errId;
    }

    public final String getErrMsg() {
        return errMsg;
    }

    public final Integer getJijingErrorType() {
        return jijingErrorType;
    }

    public final String getMessage() {
        return message;
    }

    public final Integer getMsgType() {
        return msgType;
    }

    public final VoiceStreamResult getResult() {
        return result;
    }

    public final Long getTs() {
        return ts;
    }

    public final String getUserData() {
        return userData;
    }

    public final String getUserId() {
        return userId;
    }

    public final void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public final void setErrDesc(String errDesc) {
        this.errDesc = errDesc;
    }

    public final void setErrId(Integer errId) {
        this.errId = errId;
    }

    public final void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public final void setJijingErrorType(Integer jijingErrorType) {
        this.jijingErrorType = jijingErrorType;
    }

    public final void setMessage(String message) {
        this.message = message;
    }

    public final void setMsgType(Integer msgType) {
        this.msgType = msgType;
    }

    public final void setResult(VoiceStreamResult result) {
        this.result = result;
    }

    public final void setTs(Long ts) {
        this.ts = ts;
    }

    public final void setUserData(String userData) {
        this.userData = userData;
    }

    public final void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        // Builds brace-wrapped key: value text. Keys are unquoted, so the text is not strict JSON.
        // errDesc and jijingErrorType are left out. The nested result is printed through its own
        // toString, and a null field prints as null.
        return "{" +
                "errId: " + errId + ", " +
                "errMsg: \"" + errMsg + "\", " +
                "message: \"" + message + "\", " +
                "msgType: \"" + msgType + "\", " +
                "userId: \"" + userId + "\", " +
                "ts: " + ts + ", " +
                "userData: \"" + userData + "\", " +
                "result: " + result + ", " +
                "audioUrl: " + audioUrl +
                "}";
    }

}
