/*
 * Pairs a success flag, false by default and read through getSuccess, with a report object held by
 * reference; the report stays null until set, whatever the flag says.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.io.Serializable;

public final class IeltsPlanErrPracQuesUploadAnswerBean implements Serializable {

   private QuesSetReportInfoBean quesSetReportInfo;
   private boolean success;


   public final QuesSetReportInfoBean getQuesSetReportInfo() {
      return quesSetReportInfo;
   }

   public final boolean getSuccess() {
      return success;
   }

   public final void setQuesSetReportInfo(QuesSetReportInfoBean quesSetReportInfo) {
      this.quesSetReportInfo = quesSetReportInfo;
   }

   public final void setSuccess(boolean success) {
      this.success = success;
   }
}
