/*
 * Holds one past evaluation result: its level and level introduction, four part scores, a total
 * score, a quiz time, a times value and the user quiz id. All ten fields are Strings with paired
 * getters and setters and no checks, so any arithmetic on scores needs parsing and a null check by
 * the caller.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

public class EvluationHistoryBean {
  


    private String level;
    private String levelIntro;
    /**
     * Four separate part fields; nothing here ties totalScore to their sum.
     */
    private String part1Score;
    private String part2Score;
    private String part3Score;
    private String part4Score;
    /**
     * quizTime and times are kept as text in whatever form they arrive; no date or number parsing
     * happens here.
     */
    private String quizTime;
    private String times;
    private String totalScore;
    private String userQuizId;

    public String getLevel() {
        return level;
    }

    public String getLevelIntro() {
        return levelIntro;
    }

    public String getPart1Score() {
        return part1Score;
    }

    public String getPart2Score() {
        return part2Score;
    }

    public String getPart3Score() {
        return part3Score;
    }

    public String getPart4Score() {
        return part4Score;
    }

    public String getQuizTime() {
        return quizTime;
    }

    public String getTimes() {
        return times;
    }

    public String getTotalScore() {
        return totalScore;
    }

    public String getUserQuizId() {
        return userQuizId;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setLevelIntro(String levelIntro) {
        this.levelIntro = levelIntro;
    }

    public void setPart1Score(String part1Score) {
        this.part1Score = part1Score;
    }

    public void setPart2Score(String part2Score) {
        this.part2Score = part2Score;
    }

    public void setPart3Score(String part3Score) {
        this.part3Score = part3Score;
    }

    public void setPart4Score(String part4Score) {
        this.part4Score = part4Score;
    }

    public void setQuizTime(String quizTime) {
        this.quizTime = quizTime;
    }

    public void setTimes(String times) {
        this.times = times;
    }

    public void setTotalScore(String totalScore) {
        this.totalScore = totalScore;
    }

    public void setUserQuizId(String userQuizId) {
        this.userQuizId = userQuizId;
    }

}
