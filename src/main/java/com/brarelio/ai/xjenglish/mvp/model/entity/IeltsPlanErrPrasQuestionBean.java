/*
 * Describes one question: stem, option strings, signs, the correct answer, the user's answer, a
 * description, a commit flag and an Integer type. Answers are plain Strings and nothing here
 * compares userAnswer with answer; hasCommited is a separate boolean that is not derived from
 * either.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.io.Serializable;
import java.util.List;

public final class IeltsPlanErrPrasQuestionBean implements Serializable {

   private String answer;
   private String desc;
   private boolean hasCommited;
   /**
    * options and signs are separate lists, with no size link enforced between them or to the
    * answer.
    */
   private List<String> options;
   private String quesId;
   private List<String> signs;
   private String stem;
   /**
    * The field initializer makes a new instance read type 0, but setType(null) can still clear it,
    * so getType() may return null.
    */
   private Integer type = 0;
   private String userAnswer;

   public final String getAnswer() {
      return answer;
   }

   public final String getDesc() {
      return desc;
   }

   public final boolean getHasCommited() {
      return hasCommited;
   }

   public final List<String> getOptions() {
      return options;
   }

   public final String getQuesId() {
      return quesId;
   }

   public final List<String> getSigns() {
      return signs;
   }

   public final String getStem() {
      return stem;
   }

   public final Integer getType() {
      return type;
   }

   public final String getUserAnswer() {
      return userAnswer;
   }

   public final void setAnswer(String answer) {
      this.answer = answer;
   }

   public final void setDesc(String desc) {
      this.desc = desc;
   }

   public final void setHasCommited(boolean hasCommited) {
      this.hasCommited = hasCommited;
   }

   public final void setOptions(List<String> options) {
      this.options = options;
   }

   public final void setQuesId(String quesId) {
      this.quesId = quesId;
   }

   public final void setSigns(List<String> signs) {
      this.signs = signs;
   }

   public final void setStem(String stem) {
      this.stem = stem;
   }

   public final void setType(Integer type) {
      this.type = type;
   }

   public final void setUserAnswer(String userAnswer) {
      this.userAnswer = userAnswer;
   }
}
