/*
 * Holds a title, desc and source string plus a list of ReadingPracQuesSetInfoBean entries, with no
 * logic beyond getters and setters.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.util.ArrayList;

public final class ReadingTrainingMainPageInfoBean {
    private String desc;
    /**
     * The list is stored and returned by reference with no copy. It is null until
     * setPracQuesSetInfos runs, so callers must check it before iterating.
     */
    private ArrayList<ReadingPracQuesSetInfoBean> pracQuesSetInfos;
    private String source;
    private String title;

    public final String getDesc() {
        return this.desc;
    }

    public final ArrayList<ReadingPracQuesSetInfoBean> getPracQuesSetInfos() {
        return this.pracQuesSetInfos;
    }

    public final String getSource() {
        return this.source;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setDesc(String desc) {
        this.desc = desc;
    }

    public final void setPracQuesSetInfos(ArrayList<ReadingPracQuesSetInfoBean> pracQuesSetInfos) {
        this.pracQuesSetInfos = pracQuesSetInfos;
    }

    public final void setSource(String source) {
        this.source = source;
    }

    public final void setTitle(String title) {
        this.title = title;
    }
}
