/*
 * Holds one list row: a description, a list of topic items whose element type the caller chooses,
 * and a type code stored as text.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.util.List;

public class CourseHomeItem<T> {
   public final static int TEXT=1;
    public final static int TOPIC=2;
    private String desc;
    private List<T> TopicDesc;
    private String itemType;

    public String getDesc() {
        return desc;
    }

    public int getItemType() {
        // Parses the stored text on every call, so a null or non-numeric code throws
        // NumberFormatException; "1" gives TEXT and "2" gives TOPIC.
        return Integer.valueOf(itemType);
    }

    public List<T> getTopicDesc() {
        return TopicDesc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public void setTopicDesc(List<T> topicDesc) {
        TopicDesc = topicDesc;
    }
}
