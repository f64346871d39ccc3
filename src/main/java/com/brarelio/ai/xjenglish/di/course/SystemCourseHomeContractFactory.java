/*
 * Adapts SystemCourseHomeModule's binding into a Dagger Factory. Each get() obtains a
 * SystemCourseHomeModel from modelProvider, runs it through module.bindModel, and returns it as
 * ActivityContract.ActivityModel.
 */
package com.brarelio.ai.xjenglish.di.course;

import com.brarelio.ai.xjenglish.mvp.contract.systemcourse.ActivityContract;
import com.brarelio.ai.xjenglish.mvp.model.systemcourse.SystemCourseHomeModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/** Supplies the model contract of SystemCourseHomeModule: the SystemCourseHomeModel from the given provider, as the module binds it. */
public final class SystemCourseHomeContractFactory implements Factory<ActivityContract.ActivityModel> {
  /**
   * Stored without a null check. A null module surfaces at the first get().
   */
  private final SystemCourseHomeModule module;

  private final Provider<SystemCourseHomeModel> modelProvider;

  public SystemCourseHomeContractFactory(SystemCourseHomeModule module, Provider<SystemCourseHomeModel> modelProvider) {
    this.module = module;
    this.modelProvider = modelProvider;
  }

  @Override
  public ActivityContract.ActivityModel get() {
    // Asks modelProvider on every call, so sharing depends on that provider. A null from bindModel
    // throws NullPointerException with the message shown.
    return Preconditions.checkNotNull(
        module.bindModel(modelProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry point used to wire this factory into a component.
   */
  public static SystemCourseHomeContractFactory create(SystemCourseHomeModule module, Provider<SystemCourseHomeModel> modelProvider) {
    return new SystemCourseHomeContractFactory(module, modelProvider);
  }
}
