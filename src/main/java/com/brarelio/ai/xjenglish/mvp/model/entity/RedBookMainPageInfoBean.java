/*
 * Groups a main page's chapter list with two String totals, jingdouCount and starCount, as a final
 * holder with getters and setters.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.util.ArrayList;

public final class RedBookMainPageInfoBean {
    public final ArrayList<RedBookChapterInfo> getChapterInfo() {
        return chapterInfo;
    }

    public final String getJingdouCount() {
        return jingdouCount;
    }

    public final String getStarCount() {
        return starCount;
    }

    public final void setChapterInfo(ArrayList<RedBookChapterInfo> chapterInfo) {
        this.chapterInfo = chapterInfo;
    }

    public final void setJingdouCount(String jingdouCount) {
        this.jingdouCount = jingdouCount;
    }

    public final void setStarCount(String starCount) {
        this.starCount = starCount;
    }

    /**
     * Null until set; the chapter order is exactly the order of the list passed to setChapterInfo.
     */
    private ArrayList<RedBookChapterInfo> chapterInfo;
    private String jingdouCount;
    private String starCount;
}
