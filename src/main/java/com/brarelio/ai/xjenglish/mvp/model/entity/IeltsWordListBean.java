/*
 * Pairs a list of IeltsWordBean entries with one frequency string for the whole list; getData
 * returns the stored list itself, so edits made through it change this bean.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.util.ArrayList;

public final class IeltsWordListBean {

    private ArrayList<IeltsWordBean> data;
    private String frequency;

    public final ArrayList<IeltsWordBean> getData() {
        return data;
    }

    public final String getFrequency() {
        return frequency;
    }

    public final void setData(ArrayList<IeltsWordBean> data) {
        this.data = data;
    }

    public final void setFrequency(String frequency) {
        this.frequency = frequency;
    }
}
