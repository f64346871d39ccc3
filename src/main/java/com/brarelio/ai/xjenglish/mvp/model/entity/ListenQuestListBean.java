/*
 * Models one row for the BaseRecyclerViewAdapterHelper multi-type adapter, which reads getItemType
 * from MultiItemEntity to pick the row's kind. The five TITLE constants give item types 1 to 5.
 * The other fields carry the row's own data, stored and returned exactly as set. Nothing derives
 * one field from another, so rightCount, quesCount and questionsCount each hold only what was last
 * set.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class ListenQuestListBean implements MultiItemEntity {

    /**
     * Distinct item-type codes 1 through 5. itemType starts at 0, which matches none of them until
     * setItemType is called.
     */
    public static final int TITLE = 1;
    public static final int TITLE_ONE = 2;
    public static final int TITLE_MID = 3;
    public static final int TITLE_LAST = 4;
    public static final int TITLE_ONLY = 5;

    private String audioUrl;
    private int commitCount;
    private int degree;
    private String freeTryLabel;
    private List<Integer> groupIds;
    /**
     * hasCommitOnce, hasSavedProgress and textCanIn are Boolean objects and may be null, unlike
     * the primitive hasDone and isFirst. Testing one of them directly in a condition throws
     * NullPointerException when it is null. Boolean.TRUE.equals(x) treats null as false instead.
     */
    private Boolean hasCommitOnce;
    private boolean hasDone;
    private Boolean hasSavedProgress;
    private int itemType;
    private String lockText;
    private int process;
    private int quesCount;
    private int questionsCount;
    private int rightCount;
    private int station;
    private Boolean textCanIn;
    private int textId;
    private String title;
    /**
     * The field is named isFirst, so its accessors are isFirst and setFirst rather than isIsFirst.
     * It starts as false.
     */
    private boolean isFirst;

    public boolean isFirst() {
        return isFirst;
    }

    public void setFirst(boolean first) {
        isFirst = first;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public int getCommitCount() {
        return commitCount;
    }

    public int getDegree() {
        return degree;
    }

    public String getFreeTryLabel() {
        return freeTryLabel;
    }

    public List<Integer> getGroupIds() {
        return groupIds;
    }

    public Boolean getHasCommitOnce() {
        return hasCommitOnce;
    }

    public Boolean getHasSavedProgress() {
        return hasSavedProgress;
    }

    /**
     * The adapter library calls this to choose the row's kind. It returns whatever setItemType
     * last stored, or 0 if it was never set.
     */
    @Override
    public int getItemType() {
        return this.itemType;
    }

    public String getLockText() {
        return lockText;
    }

    public int getProcess() {
        return process;
    }

    public int getQuesCount() {
        return quesCount;
    }

    public int getQuestionsCount() {
        return questionsCount;
    }

    public int getRightCount() {
        return rightCount;
    }

    public int getStation() {
        return station;
    }

    public Boolean getTextCanIn() {
        return textCanIn;
    }

    public int getTextId() {
        return textId;
    }

    public String getTitle() {
        return title;
    }

    public boolean isHasDone() {
        return hasDone;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public void setCommitCount(int commitCount) {
        this.commitCount = commitCount;
    }

    public void setDegree(int degree) {
        this.degree = degree;
    }

    public void setFreeTryLabel(String freeTryLabel) {
        this.freeTryLabel = freeTryLabel;
    }

    public void setGroupIds(List<Integer> groupIds) {
        this.groupIds = groupIds;
    }

    public void setHasCommitOnce(Boolean hasCommitOnce) {
        this.hasCommitOnce = hasCommitOnce;
    }

    public void setHasDone(boolean hasDone) {
        this.hasDone = hasDone;
    }

    public void setHasSavedProgress(Boolean hasSavedProgress) {
        this.hasSavedProgress = hasSavedProgress;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setLockText(String lockText) {
        this.lockText = lockText;
    }

    public void setProcess(int process) {
        this.process = process;
    }

    public void setQuesCount(int quesCount) {
        this.quesCount = quesCount;
    }

    public void setQuestionsCount(int questionsCount) {
        this.questionsCount = questionsCount;
    }

    public void setRightCount(int rightCount) {
        this.rightCount = rightCount;
    }

    public void setStation(int station) {
        this.station = station;
    }

    public void setTextCanIn(Boolean textCanIn) {
        this.textCanIn = textCanIn;
    }

    public void setTextId(int textId) {
        this.textId = textId;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
