/*
 * Mutable holder for pre-page state: scores as Strings, exam identifiers, counts and times as
 * boxed Integers, and four boolean flags. The constructor seeds a few fields, so a fresh instance
 * reads finishedCount 0, examId 0 and both score strings "0.0". Every other reference field starts
 * null and every boolean starts false. Setters overwrite without checks.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

public final class IeltsOralPlanPrepageInfoBean {

   /**
    * Scores are Strings, not numbers, so comparing or adding them needs parsing by the caller; the
    * default "0.0" parses to 0.0.
    */
   private String currentScore;
   private Integer examId;
   private Integer examReportStatus;
   private Integer finishedCount;
   private boolean isFinishedIeltsExam;
   private boolean isShowExam;
   private boolean isShowGuide;
   private boolean isWelcomeFinish;
   private String lastExamScore;
   private String lastExamTime;
   private String lastTargetScore;
   /**
    * Boxed and never defaulted, so getLeftTime() returns null until set, and assigning that result
    * to an int throws NullPointerException.
    */
   private Integer leftTime;
   private String reportTitle;
   private Integer userType;

   /**
    * Sets defaults for only four fields; a setter can still replace any of them with null
    * afterwards, so callers reading them as numbers should not rely on the defaults alone.
    */
   public IeltsOralPlanPrepageInfoBean() {
      finishedCount = Integer.valueOf(0);
      lastExamScore = "0.0";
      currentScore = "0.0";
      examId = 0;
   }

   public final String getCurrentScore() {
      return currentScore;
   }

   public final Integer getExamId() {
      return examId;
   }

   public final Integer getExamReportStatus() {
      return examReportStatus;
   }

   public final Integer getFinishedCount() {
      return finishedCount;
   }

   public final String getLastExamScore() {
      return lastExamScore;
   }

   public final String getLastExamTime() {
      return lastExamTime;
   }

   public final String getLastTargetScore() {
      return lastTargetScore;
   }

   public final Integer getLeftTime() {
      return leftTime;
   }

   public final String getReportTitle() {
      return reportTitle;
   }

   public final Integer getUserType() {
      return userType;
   }

   /**
    * The setters for the boolean flags drop the "is" prefix (setFinishedIeltsExam, setShowExam,
    * setShowGuide, setWelcomeFinish), matching these accessors under the JavaBeans convention, so
    * the property names have no "is".
    */
   public final boolean isFinishedIeltsExam() {
      return isFinishedIeltsExam;
   }

   public final boolean isShowExam() {
      return isShowExam;
   }

   public final boolean isShowGuide() {
      return isShowGuide;
   }

   public final boolean isWelcomeFinish() {
      return isWelcomeFinish;
   }

   public final void setCurrentScore(String currentScore) {
      this.currentScore = currentScore;
   }

   public final void setExamId(Integer examId) {
      this.examId = examId;
   }

   public final void setExamReportStatus(Integer examReportStatus) {
      this.examReportStatus = examReportStatus;
   }

   public final void setFinishedCount(Integer finishedCount) {
      this.finishedCount = finishedCount;
   }

   public final void setFinishedIeltsExam(boolean isFinishedIeltsExam) {
      this.isFinishedIeltsExam = isFinishedIeltsExam;
   }

   public final void setLastExamScore(String lastExamScore) {
      this.lastExamScore = lastExamScore;
   }

   public final void setLastExamTime(String lastExamTime) {
      this.lastExamTime = lastExamTime;
   }

   public final void setLastTargetScore(String lastTargetScore) {
      this.lastTargetScore = lastTargetScore;
   }

   public final void setLeftTime(Integer leftTime) {
      this.leftTime = leftTime;
   }

   public final void setReportTitle(String reportTitle) {
      this.reportTitle = reportTitle;
   }

   public final void setShowExam(boolean isShowExam) {
      this.isShowExam = isShowExam;
   }

   public final void setShowGuide(boolean isShowGuide) {
      this.isShowGuide = isShowGuide;
   }

   public final void setUserType(Integer userType) {
      this.userType = userType;
   }

   public final void setWelcomeFinish(boolean isWelcomeFinish) {
      this.isWelcomeFinish = isWelcomeFinish;
   }
}
