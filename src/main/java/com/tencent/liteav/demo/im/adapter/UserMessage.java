/*
 * Holds one chat message for the adapters: sender name and text, a user id, and two display flags,
 * all read and written through plain getters and setters.
 */
package com.tencent.liteav.demo.im.adapter;

/**
 * 消息数据类
 */

public class UserMessage {

       private String name;
       private String mess;
       private String userId;
       private boolean isStudent;
       private boolean isShow;

    /**
     * Strings start empty rather than null, so the adapters can concatenate and measure the name
     * safely; both flags start true.
     */
    public UserMessage() {
        name = "";
        mess = "";
        userId = "";
        isStudent = true;
        isShow = true;
    }

    public String getMess() {
        return mess;
    }

    public String getName() {
        return name;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isShow() {
        return isShow;
    }

    public boolean isStudent() {
        return isStudent;
    }

    public void setMess(String mess) {
        this.mess = mess;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    public void setStudent(boolean student) {
        isStudent = student;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
