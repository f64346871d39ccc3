/*
 * Groups a question set's list of question beans with its progress counters and last commit id.
 * The constructor starts totalCount, commitedCount, rightCount and quesSetId at 0, so a fresh
 * instance reads zero rather than null; lastCommitId and questions start null. The counts are
 * stored independently, with no check that rightCount stays within commitedCount or totalCount.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.io.Serializable;
import java.util.List;

public final class IeltsPlanErrPracQuesInfoBean implements Serializable {

   private Integer commitedCount;
   private String lastCommitId;
   private Integer quesSetId;
   /**
    * The setter keeps the caller's list object and a null stays null, so callers iterating it must
    * check first.
    */
   private List<IeltsPlanErrPrasQuestionBean> questions;
   private Integer rightCount;
   private Integer totalCount;


   public IeltsPlanErrPracQuesInfoBean() {
      totalCount = Integer.valueOf(0);
      commitedCount = Integer.valueOf(0);
      rightCount = Integer.valueOf(0);
      quesSetId = Integer.valueOf(0);
   }

   public final Integer getCommitedCount() {
      return commitedCount;
   }

   public final String getLastCommitId() {
      return lastCommitId;
   }

   public final Integer getQuesSetId() {
      return quesSetId;
   }

   public final List<IeltsPlanErrPrasQuestionBean> getQuestions() {
      return questions;
   }

   public final Integer getRightCount() {
      return rightCount;
   }

   public final Integer getTotalCount() {
      return totalCount;
   }

   public final void setCommitedCount(Integer commitedCount) {
      this.commitedCount = commitedCount;
   }

   public final void setLastCommitId(String lastCommitId) {
      this.lastCommitId = lastCommitId;
   }

   public final void setQuesSetId(Integer quesSetId) {
      this.quesSetId = quesSetId;
   }

   public final void setQuestions(List<IeltsPlanErrPrasQuestionBean> questions) {
      this.questions = questions;
   }

   public final void setRightCount(Integer rightCount) {
      this.rightCount = rightCount;
   }

   public final void setTotalCount(Integer totalCount) {
      this.totalCount = totalCount;
   }
}
