/*
 * Sets the gson and application fields of an existing CoursePartThreeModel by plain assignment,
 * with one static method for each field.
 */
package com.brarelio.ai.xjenglish.mvp.model.systemcourse;

import android.app.Application;

import com.google.gson.Gson;

public final class CoursePartThreeModelInjector {

  public static void injectGson(CoursePartThreeModel coursePartThreeModel, Gson gson){
    coursePartThreeModel.gson = gson;
  }

  public static void injectApplication(CoursePartThreeModel coursePartThreeModel, Application application){
    coursePartThreeModel.application = application;
  }

}
