/*
 * Holds a summary of one set of questions and can pass through an Android Parcel. The summary
 * covers theme text, counts, labels, the first question id, an average score and a collected flag.
 * writeToParcel and the protected Parcel constructor, reached through CREATOR, must handle the
 * fields in the same order, because a Parcel carries no field names.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class IeltJJAnsPartBean implements Parcelable {
    private String theme; //题目内容
    /**
     * The counts are strings, so progress such as 3 of 10 needs parsing before any arithmetic.
     */
    private String finishedCount; //已完成个数
    private String evaluationCount; //评测个数
    private String totalCount; //问题列表总个数
    private List<String> labels; //标签
    private boolean collected; //是否收藏
    private int questionIdFirst; //第一个问题列表id
    private int scoreAvg;//平均分


    /**
     * Leaves the strings and labels null, the numbers 0 and collected false, ready to be filled
     * through setters.
     */
    public IeltJJAnsPartBean() {

    }

    /**
     * Reads in the exact write order: four strings, the label list, scoreAvg, questionIdFirst,
     * then collected as a byte. That order differs from the field declaration order, so change
     * both methods together.
     */
    protected IeltJJAnsPartBean(Parcel in) {
        theme = in.readString();
        finishedCount = in.readString();
        evaluationCount = in.readString();
        totalCount = in.readString();
        // Returns null when a null list was written, so a null labels value survives the round
        // trip.
        labels = in.createStringArrayList();
        scoreAvg = in.readInt();
        questionIdFirst = in.readInt();
        // Any nonzero byte counts as true, matching the 1 or 0 written in writeToParcel.
        collected = in.readByte() != 0;
    }

    public static final Creator<IeltJJAnsPartBean> CREATOR = new Creator<IeltJJAnsPartBean>() {
        @Override
        public IeltJJAnsPartBean createFromParcel(Parcel in) {
            return new IeltJJAnsPartBean(in);
        }

        @Override
        public IeltJJAnsPartBean[] newArray(int size) {
            return new IeltJJAnsPartBean[size];
        }
    };

    public String getEvaluationCount() {
        return evaluationCount;
    }

    public String getFinishedCount() {
        return finishedCount;
    }

    public List<String> getLabels() {
        return labels;
    }

    public int getQuestionIdFirst() {
        return questionIdFirst;
    }

    public int getScoreAvg() {
        return scoreAvg;
    }

    public String getTheme() {
        return theme;
    }

    public String getTotalCount() {
        return totalCount;
    }

    public boolean isCollected() {
        return collected;
    }


    public void setCollected(boolean collected) {
        this.collected = collected;
    }

    public void setEvaluationCount(String evaluationCount) {
        this.evaluationCount = evaluationCount;
    }

    public void setFinishedCount(String finishedCount) {
        this.finishedCount = finishedCount;
    }

    public void setLabels(List<String> labels) {
        this.labels = labels;
    }

    public void setQuestionIdFirst(int questionIdFirst) {
        this.questionIdFirst = questionIdFirst;
    }

    public void setScoreAvg(int scoreAvg) {
        this.scoreAvg = scoreAvg;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }

    @Override
    public int describeContents() {
        // 0 declares that the parceled content holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(theme);
        dest.writeString(finishedCount);
        dest.writeString(evaluationCount);
        dest.writeString(totalCount);
        dest.writeStringList(labels);
        dest.writeInt(scoreAvg);
        dest.writeInt(questionIdFirst);
        dest.writeByte((byte) (collected ? 1 : 0));
    }
}
