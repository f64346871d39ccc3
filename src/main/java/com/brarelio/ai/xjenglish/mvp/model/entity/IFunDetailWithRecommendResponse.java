/*
 * Pairs one IFunVideo with a list of RecommendedIFun entries, both set and read back unchanged.
 * Java serialization of the object succeeds only if the objects it holds are serializable as well.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.io.Serializable;
import java.util.ArrayList;

public final class IFunDetailWithRecommendResponse implements Serializable {
    private IFunVideo iFun;
    private ArrayList<RecommendedIFun> recommendedIFuns;

    public final IFunVideo getIFun() {
        return iFun;
    }

    public final ArrayList<RecommendedIFun> getRecommendedIFuns() {
        return recommendedIFuns;
    }

    public final void setIFun(IFunVideo iFun) {
        this.iFun = iFun;
    }

    public final void setRecommendedIFuns(ArrayList<RecommendedIFun> recommendedIFuns) {
        this.recommendedIFuns = recommendedIFuns;
    }
}
