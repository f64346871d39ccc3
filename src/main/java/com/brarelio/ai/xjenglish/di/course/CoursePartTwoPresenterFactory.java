/*
 * Produces CourseTestContract.CourseTestModel for injection: get() fetches a CoursePartTwoModel
 * from the provider and passes it through CoursePartTwoModule.bindModel, which only widens its
 * type, so the caller receives the provider's own instance.
 */
package com.brarelio.ai.xjenglish.di.course;

import com.brarelio.ai.xjenglish.mvp.contract.systemcourse.CourseTestContract;
import com.brarelio.ai.xjenglish.mvp.model.systemcourse.CoursePartTwoModel;

/**
 * Supplies the model bound by {@link CoursePartTwoModule}.
 */
public final class CoursePartTwoPresenterFactory implements dagger.internal.Factory {
  private final CoursePartTwoModule module;

  private final javax.inject.Provider<CoursePartTwoModel> modelProvider;

  public CoursePartTwoPresenterFactory(CoursePartTwoModule module, javax.inject.Provider<CoursePartTwoModel> modelProvider) {
    this.module = module;
    this.modelProvider = modelProvider;
  }

  public static CoursePartTwoPresenterFactory create(CoursePartTwoModule module, javax.inject.Provider<CoursePartTwoModel> modelProvider) {
    return new CoursePartTwoPresenterFactory(module, modelProvider);
  }

  public CourseTestContract.CourseTestModel providePresenter() {
    // Nothing is cached here, so whether instances are shared depends on modelProvider; a null
    // model throws NullPointerException with this message.
    return dagger.internal.Preconditions.checkNotNull(module.bindModel(modelProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Object get() {
    return providePresenter();
  }
}
