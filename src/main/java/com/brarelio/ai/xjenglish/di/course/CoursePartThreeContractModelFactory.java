/*
 * Adapts CoursePartThreeModule's binding into a Dagger Factory. Each get() takes a
 * CoursePartThreeModel from modelProvider, passes it through module.providePresenter, and returns
 * the result as CourseReviewContract.CourseReviewModel.
 */
package com.brarelio.ai.xjenglish.di.course;

import com.brarelio.ai.xjenglish.mvp.contract.systemcourse.CourseReviewContract;
import com.brarelio.ai.xjenglish.mvp.model.systemcourse.CoursePartThreeModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/** Supplies the model contract of CoursePartThreeModule: the CoursePartThreeModel from the given provider, as the module binds it. */
public final class CoursePartThreeContractModelFactory implements Factory<CourseReviewContract.CourseReviewModel> {
  /**
   * Stored without a null check. A null module surfaces at the first get().
   */
  private final CoursePartThreeModule module;

  private final Provider<CoursePartThreeModel> modelProvider;

  public CoursePartThreeContractModelFactory(CoursePartThreeModule module, Provider<CoursePartThreeModel> modelProvider) {
    this.module = module;
    this.modelProvider = modelProvider;
  }

  @Override
  public CourseReviewContract.CourseReviewModel get() {
    // Asks modelProvider on every call, so instance sharing follows that provider. A null result
    // throws NullPointerException with the message shown.
    return Preconditions.checkNotNull(
        module.providePresenter(modelProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry point used to wire this factory into a component.
   */
  public static CoursePartThreeContractModelFactory create(CoursePartThreeModule module, Provider<CoursePartThreeModel> modelProvider) {
    return new CoursePartThreeContractModelFactory(module, modelProvider);
  }
}
