/*
 * Models a question list page: a list of question entries (ListBean) and a list of selectable
 * sub-entries (SubBean), each a plain data holder with no validation. Both outer lists are null
 * until set, so callers must null-check before iterating. The two nested classes don't reference
 * each other; ListBean.sub is a single String, while the outer sub is a list of SubBean objects.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.util.List;

public class QuestionListBean {

    private List<ListBean> list;
    private List<SubBean> sub;

    public List<ListBean> getList() {
        return list;
    }

    public List<SubBean> getSub() {
        return sub;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public void setSub(List<SubBean> sub) {
        this.sub = sub;
    }

    public static class ListBean {
        private int id;
        private String stem;
        private String sub;
        // Read by WritingCompositionItemView.
        private String quesType;
        private String labels;
        private int reportsCount;
        private String lastReportScore;

        /**
         * These four fields have getters but no setters in this class, so they can't be changed
         * through its methods once the object exists.
         */
        public String getQuesType() { return quesType; }
        public String getLabels() { return labels; }
        public int getReportsCount() { return reportsCount; }
        public String getLastReportScore() { return lastReportScore; }

        public int getId() {
            return id;
        }

        public String getStem() {
            return stem;
        }

        public String getSub() {
            return sub;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setStem(String stem) {
            this.stem = stem;
        }

        public void setSub(String sub) {
            this.sub = sub;
        }
    }

    public static class SubBean {
        private int id;
        private String name;
        private boolean isSelect;

        /**
         * SubBean has only this all-argument constructor, so creating one needs all three values
         * up front; the selection flag can still be toggled later through setSelect.
         */
        public SubBean(int id,String name,boolean isSelect){
            this.id = id;
            this.name = name;
            this.isSelect = isSelect;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public boolean isSelect() {
            return isSelect;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }
    }
}
