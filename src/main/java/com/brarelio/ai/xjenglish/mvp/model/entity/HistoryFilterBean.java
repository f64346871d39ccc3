/*
 * Holds five independent lists of filter option strings: exam, passage, quesType, test and topic.
 * Each list is null until set and is returned by reference, so any change a caller makes to a
 * returned list shows up in the bean.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.util.List;

public class HistoryFilterBean {
    private List<String> exam;
    private List<String> passage;
    private List<String> quesType;
    private List<String> test;
    private List<String> topic;

    public List<String> getExam() {
        return exam;
    }

    public List<String> getPassage() {
        return passage;
    }

    public List<String> getQuesType() {
        return quesType;
    }

    public List<String> getTest() {
        return test;
    }

    public List<String> getTopic() {
        return topic;
    }

    public void setExam(List<String> exam) {
        this.exam = exam;
    }

    public void setPassage(List<String> passage) {
        this.passage = passage;
    }

    public void setQuesType(List<String> quesType) {
        this.quesType = quesType;
    }

    public void setTest(List<String> test) {
        this.test = test;
    }

    public void setTopic(List<String> topic) {
        this.topic = topic;
    }
}
