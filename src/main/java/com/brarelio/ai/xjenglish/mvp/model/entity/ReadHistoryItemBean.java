/*
 * Titled pair of string lists: listBean is supplied by the caller, while listSelect starts as a
 * fresh empty ArrayList.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.util.ArrayList;
import java.util.List;

public class ReadHistoryItemBean {

    private String title;

    private List<String> listBean;

    private List<String> listSelect;

    public ReadHistoryItemBean(List<String> listBean, String title) {
        // Creating listSelect here means getListSelect returns a non-null, mutable list unless
        // setListSelect is later given null; listBean is stored as passed, so later changes to the
        // caller's list show through here.
        this.listSelect = new ArrayList<>();
        this.listBean = listBean;
        this.title = title;
    }

    public List<String> getListBean() {
        return listBean;
    }

    public List<String> getListSelect() {
        return listSelect;
    }

    public String getTitle() {
        return title;
    }

    public void setListBean(List<String> listBean) {
        this.listBean = listBean;
    }

    public void setListSelect(List<String> listSelect) {
        this.listSelect = listSelect;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
