/*
 * Writes the package-private gson and application fields of a SetTagModel, which is why it shares
 * that class's package.
 */
package com.brarelio.ai.xjenglish.mvp.model.evluation;

import android.app.Application;

import com.google.gson.Gson;

public final class SetTagModelInjector {
  public static void injectGson(SetTagModel instance, Gson gson) {instance.gson = gson;}
  public static void injectApplication(
      SetTagModel instance, Application application) {instance.application = application;}
}
