/*
 * Holds one selectable option: a description, an id and a selected flag, each of which can still
 * be changed through a setter after construction.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

public class ListenTypeChooseBean {

    private String desc;
    private int id;
    private boolean isSelect;

    public ListenTypeChooseBean(int id, String desc, boolean isSelect) {
        this.desc = desc;
        this.id = id;
        this.isSelect = isSelect;
    }

    /**
     * Leaves id at 0, so options made with this constructor all share id 0 until setId is called
     * and cannot be told apart by id.
     */
    public ListenTypeChooseBean(String desc, boolean isSelect) {
        this.desc = desc;
        this.isSelect = isSelect;
    }

    public String getDesc() {
        return desc;
    }

    public int getId() {
        return id;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
