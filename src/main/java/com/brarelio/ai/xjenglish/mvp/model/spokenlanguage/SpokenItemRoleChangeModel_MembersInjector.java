/*
 * Static setters the factory uses to write the package-visible gson and application fields after
 * construction; a null argument is stored as is.
 */
package com.brarelio.ai.xjenglish.mvp.model.spokenlanguage;

import android.app.Application;

import com.google.gson.Gson;

public final class SpokenItemRoleChangeModel_MembersInjector {

  public static void injectGson(SpokenItemRoleChangeModel instance, Gson gson) {
    instance.gson = gson;
  }

  public static void injectApplication(SpokenItemRoleChangeModel instance,
      Application application) {
    instance.application = application;
  }
}
