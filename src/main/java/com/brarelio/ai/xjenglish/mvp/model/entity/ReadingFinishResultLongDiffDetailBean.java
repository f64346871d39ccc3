/*
 * Serializable per-type tally of total, right and error counts, all held as boxed Integers.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.io.Serializable;

public final class ReadingFinishResultLongDiffDetailBean implements Serializable {

    private Integer error;
    private Integer right;
    private Integer total;
    private Integer type;

    /**
     * Starting every field at 0 means a fresh instance returns 0, not null, from each getter; the
     * four fields share one Integer object, which has no effect on the others because Integer is
     * immutable. Setters can still store null, and nothing keeps right plus error equal to total.
     */
    public ReadingFinishResultLongDiffDetailBean() {
        Integer zero = Integer.valueOf(0);
        this.type = zero;
        this.total = zero;
        this.right = zero;
        this.error = zero;
    }

    public final Integer getError() {
        return this.error;
    }

    public final Integer getRight() {
        return this.right;
    }

    public final Integer getTotal() {
        return this.total;
    }

    public final Integer getType() {
        return this.type;
    }

    public final void setError(Integer error) {
        this.error = error;
    }

    public final void setRight(Integer right) {
        this.right = right;
    }

    public final void setTotal(Integer total) {
        this.total = total;
    }

    public final void setType(Integer type) {
        this.type = type;
    }
}
