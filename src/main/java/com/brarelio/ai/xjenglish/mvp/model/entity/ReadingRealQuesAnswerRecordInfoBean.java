/*
 * Wraps a list of ReadingRealQuesAnswerRecordBean entries. The list stays null until setRecords
 * runs, and the getter hands back that same list.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.util.ArrayList;

public final class ReadingRealQuesAnswerRecordInfoBean {
    private ArrayList<ReadingRealQuesAnswerRecordBean> records;

    public final ArrayList<ReadingRealQuesAnswerRecordBean> getRecords() {
        return this.records;
    }

    public final void setRecords(ArrayList<ReadingRealQuesAnswerRecordBean> records) {
        this.records = records;
    }
}
