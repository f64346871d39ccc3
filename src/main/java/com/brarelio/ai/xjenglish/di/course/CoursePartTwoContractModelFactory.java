/*
 * Adapts CoursePartTwoModule's binding into a Dagger Factory. Each get() obtains a
 * CoursePartTwoModel from modelProvider, runs it through module.bindModel, and returns it as
 * CourseTestContract.CourseTestModel.
 */
package com.brarelio.ai.xjenglish.di.course;

import com.brarelio.ai.xjenglish.mvp.contract.systemcourse.CourseTestContract;
import com.brarelio.ai.xjenglish.mvp.model.systemcourse.CoursePartTwoModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/** Supplies the model contract of CoursePartTwoModule: the CoursePartTwoModel from the given provider, as the module binds it. */
public final class CoursePartTwoContractModelFactory implements Factory<CourseTestContract.CourseTestModel> {
  /**
   * Stored without a null check. A null module surfaces at the first get().
   */
  private final CoursePartTwoModule module;

  private final Provider<CoursePartTwoModel> modelProvider;

  public CoursePartTwoContractModelFactory(CoursePartTwoModule module, Provider<CoursePartTwoModel> modelProvider) {
    this.module = module;
    this.modelProvider = modelProvider;
  }

  @Override
  public CourseTestContract.CourseTestModel get() {
    // Asks modelProvider on every call, so a memoized provider yields one shared model. A null
    // from bindModel throws NullPointerException with the message shown.
    return Preconditions.checkNotNull(
        module.bindModel(modelProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry point used to wire this factory into a component.
   */
  public static CoursePartTwoContractModelFactory create(CoursePartTwoModule module, Provider<CoursePartTwoModel> modelProvider) {
    return new CoursePartTwoContractModelFactory(module, modelProvider);
  }
}
