/*
 * Adapts CoursePartOneFModule's binding into a Dagger Factory. Each get() pulls a
 * CoursePartOneFModel from the given provider, passes it through module.providePresenter, and
 * returns the result as CourseWordContract.WordModel.
 */
package com.brarelio.ai.xjenglish.di.course;

import com.brarelio.ai.xjenglish.mvp.contract.systemcourse.CourseWordContract;
import com.brarelio.ai.xjenglish.mvp.model.systemcourse.CoursePartOneFModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/** Supplies the model contract of CoursePartOneFModule: the CoursePartOneFModel from the given provider, as the module binds it. */
public final class CoursePartOneFContractModelFactory implements Factory<CourseWordContract.WordModel> {
  /**
   * Kept as given, without a null check. A null module fails only when get() is first called.
   */
  private final CoursePartOneFModule module;

  private final Provider<CoursePartOneFModel> modelProvider;

  public CoursePartOneFContractModelFactory(CoursePartOneFModule module, Provider<CoursePartOneFModel> modelProvider) {
    this.module = module;
    this.modelProvider = modelProvider;
  }

  @Override
  public CourseWordContract.WordModel get() {
    // Whether repeated calls share one model depends on modelProvider: a memoized provider returns
    // the same model each time. A null result throws NullPointerException with the message shown.
    return Preconditions.checkNotNull(
        module.providePresenter(modelProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry point used to wire this factory into a component.
   */
  public static CoursePartOneFContractModelFactory create(CoursePartOneFModule module, Provider<CoursePartOneFModel> modelProvider) {
    return new CoursePartOneFContractModelFactory(module, modelProvider);
  }
}
