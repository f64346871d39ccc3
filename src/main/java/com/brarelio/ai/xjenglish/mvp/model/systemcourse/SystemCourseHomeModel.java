package com.brarelio.ai.xjenglish.mvp.model.systemcourse;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.mvp.BaseModel;
import com.brarelio.ai.xjenglish.mvp.contract.systemcourse.ActivityContract;

/**
 * Declares no service calls. Its only behaviour is onDestroy(), which runs the base onDestroy() and then clears
 * both fields.
 */
public class SystemCourseHomeModel extends BaseModel implements ActivityContract.ActivityModel {

  Gson gson;

  Application application;

  public SystemCourseHomeModel(IRepositoryManager repositoryManager) {
    super(repositoryManager);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    this.gson = null;
    this.application = null;
  }

}
