/*
 * Holds a single pay type id and a list of ids, and the two are stored independently.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.util.ArrayList;
import java.util.List;

public class PayTypeIdBean {
    private int payTypeId;
    private List<Integer> payTypeIds;

    public PayTypeIdBean() {
        // Until the setters run, getPayTypeIds returns an empty list rather than null and
        // getPayTypeId returns -1 rather than 0.
        payTypeIds = new ArrayList<>();
        payTypeId = -1;
    }

    public int getPayTypeId() {
        return payTypeId;
    }

    public List<Integer> getPayTypeIds() {
        return payTypeIds;
    }

    public void setPayTypeId(int payTypeId) {
        this.payTypeId = payTypeId;
    }

    /**
     * Stores the given reference as is; passing null replaces the empty default list with null.
     */
    public void setPayTypeIds(List<Integer> payTypeIds) {
        this.payTypeIds = payTypeIds;
    }
}
