/*
 * Plain holder for an id, a path and an integer type, each with a getter and setter and no other
 * logic.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

public class WeChatMiniProgramBean {
    private String id;
    private String path;
    /**
     * This is a primitive int, so it reads 0 when never set.
     */
    private int miniProgramType;//默认值0

    public String getId() {
        return id;
    }

    public int getMiniProgramType() {
        return miniProgramType;
    }

    public String getPath() {
        return path;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMiniProgramType(int miniProgramType) {
        this.miniProgramType = miniProgramType;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
