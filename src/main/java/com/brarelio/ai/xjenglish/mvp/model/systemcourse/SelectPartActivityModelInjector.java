/*
 * Writes a Gson and an Application into the gson and application fields of a
 * SelectPartActivityModel after it has been constructed, with one static method per field.
 */
package com.brarelio.ai.xjenglish.mvp.model.systemcourse;

import android.app.Application;

import com.google.gson.Gson;

public final class SelectPartActivityModelInjector {

  public static void injectGson(SelectPartActivityModel selectPartActivityModel, Gson gson){
    selectPartActivityModel.gson = gson;
  }

  public static void injectApplication(SelectPartActivityModel selectPartActivityModel, Application application){
    selectPartActivityModel.application = application;
  }

}
