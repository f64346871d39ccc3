/*
 * Keeps three string lists at fixed positions of a list of lists: begin at 0, question at 1,
 * answer at 2. Setters store each list at its position, padding with nulls, and getters return
 * null when the list is too short. The Object overrides pass only ArrayList arguments on to
 * overloads that call the superclass.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.util.ArrayList;

public final class IeltsVideoList extends ArrayList<ArrayList<String>> {
    /**
     * Getters read list positions, not these fields, so after add, remove or set on the list
     * itself the two can differ.
     */
    private ArrayList<String> answerList;
    private ArrayList<String> beginList;
    private ArrayList<String> questionList;

    @Override
    public final boolean contains(Object element) {
        return element instanceof ArrayList ? this.contains((ArrayList) element) : false;
    }

    // Each list getter yields null when the entry is missing
    public final ArrayList<String> getAnswerList() {
        // Example: after only setBeginList, size is 1, so this returns null rather than throwing.
        return this.size() > 2 ? this.get(2) : null;
    }

    public final ArrayList<String> getBeginList() {
        return this.size() > 0 ? this.get(0) : null;
    }

    public final ArrayList<String> getQuestionList() {
        return this.size() > 1 ? this.get(1) : null;
    }

    public int getSize() {
        return super.size();
    }

    @Override
    public final int indexOf(Object element) {
        return element instanceof ArrayList ? this.indexOf((ArrayList) element) : -1;
    }

    @Override
    public final int lastIndexOf(Object element) {
        return element instanceof ArrayList ? this.lastIndexOf((ArrayList) element) : -1;
    }

    /**
     * Later entries shift down: removing index 0 from [begin, question, answer] makes getBeginList
     * return the question list.
     */
    public final ArrayList<String> remove(int index) {
        return this.removeAt(index);
    }

    @Override
    public final boolean remove(Object element) {
        return element instanceof ArrayList ? this.remove((ArrayList) element) : false;
    }

    public final void setAnswerList(ArrayList<String> answerList) {
        this.answerList = answerList;
        // Example: on an empty list this adds nulls at 0 and 1, then sets index 2, so size becomes
        // 3.
        this.setAt(2, answerList);
    }

    public final void setBeginList(ArrayList<String> beginList) {
        this.beginList = beginList;
        this.setAt(0, beginList);
    }

    public final void setQuestionList(ArrayList<String> questionList) {
        this.questionList = questionList;
        this.setAt(1, questionList);
    }

    // Stores the list at its position, filling missing earlier entries with null
    private void setAt(int index, ArrayList<String> list) {
        while (super.size() <= index) {
            super.add(null);
        }
        super.set(index, list);
    }

    /**
     * Goes through getSize to super.size(); calling size() from getSize would recurse without end.
     */
    @Override
    public final int size() {
        return this.getSize();
    }

    public boolean contains(ArrayList list) {
        return super.contains(list);
    }

    public int indexOf(ArrayList list) {
        return super.indexOf(list);
    }

    public int lastIndexOf(ArrayList list) {
        return super.lastIndexOf(list);
    }

    public ArrayList removeAt(int index) {
        return super.remove(index);
    }

    public boolean remove(ArrayList list) {
        return super.remove(list);
    }
}
