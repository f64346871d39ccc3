/*
 * Serializable group of reading questions: a group id, a shared stem, a type name with a detailed
 * variant, and an ArrayList of ReadingQuestionGroupsItemBean items.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.io.Serializable;
import java.util.ArrayList;

public final class ReadingQuestionGroupsBean implements Serializable {

    private String groupId;

    /**
     * The getter returns the stored list itself, so callers that edit it change this group; it
     * stays null until setItems runs.
     */
    private ArrayList<ReadingQuestionGroupsItemBean> items;

    /**
     * The group's stem is separate from each item's own stem, so a question can carry both a
     * shared stem and an individual one.
     */
    private String stem;

    private String typeName;

    private String typeNameDetail;

    public final String getGroupId() {
        return this.groupId;
    }

    public final ArrayList<ReadingQuestionGroupsItemBean> getItems() {
        return this.items;
    }

    public final String getStem() {
        return this.stem;
    }

    public final String getTypeName() {
        return this.typeName;
    }

    public final String getTypeNameDetail() {
        return this.typeNameDetail;
    }

    public final void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public final void setItems(ArrayList<ReadingQuestionGroupsItemBean> items) {
        this.items = items;
    }

    public final void setStem(String stem) {
        this.stem = stem;
    }

    public final void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public final void setTypeNameDetail(String typeNameDetail) {
        this.typeNameDetail = typeNameDetail;
    }
}
