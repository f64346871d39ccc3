/*
 * Provides ActivityContract.ActivityModel for injection: each get() fetches a
 * SystemCourseHomeModel from the provider and returns it through SystemCourseHomeModule.bindModel,
 * which hands back the same reference typed as the contract.
 */
package com.brarelio.ai.xjenglish.di.course;

import com.brarelio.ai.xjenglish.mvp.contract.systemcourse.ActivityContract;
import com.brarelio.ai.xjenglish.mvp.model.systemcourse.SystemCourseHomeModel;

/**
 * Supplies the model bound by {@link SystemCourseHomeModule}.
 */
public final class SystemCourseHomePresenterFactory implements dagger.internal.Factory {
  private final SystemCourseHomeModule module;

  private final javax.inject.Provider<SystemCourseHomeModel> modelProvider;

  public SystemCourseHomePresenterFactory(SystemCourseHomeModule module, javax.inject.Provider<SystemCourseHomeModel> modelProvider) {
    this.module = module;
    this.modelProvider = modelProvider;
  }

  public static SystemCourseHomePresenterFactory create(SystemCourseHomeModule module, javax.inject.Provider<SystemCourseHomeModel> modelProvider) {
    return new SystemCourseHomePresenterFactory(module, modelProvider);
  }

  public ActivityContract.ActivityModel providePresenter() {
    // Nothing is cached here, so sharing of the model follows modelProvider; a null model fails
    // with NullPointerException and this message.
    return dagger.internal.Preconditions.checkNotNull(module.bindModel(modelProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Object get() {
    return providePresenter();
  }
}
