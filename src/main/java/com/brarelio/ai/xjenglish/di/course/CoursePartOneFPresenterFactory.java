/*
 * Supplies the CourseWordContract.WordModel binding. It pulls a CoursePartOneFModel from its
 * provider and passes it through CoursePartOneFModule.providePresenter, which returns that same
 * object as the contract type. Nothing is cached here, so each get asks the provider again.
 */
package com.brarelio.ai.xjenglish.di.course;

import com.brarelio.ai.xjenglish.mvp.contract.systemcourse.CourseWordContract;
import com.brarelio.ai.xjenglish.mvp.model.systemcourse.CoursePartOneFModel;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CoursePartOneFPresenterFactory
    implements Factory<CourseWordContract.WordModel> {
  private final CoursePartOneFModule module;

  private final Provider<CoursePartOneFModel> modelProvider;

  public CoursePartOneFPresenterFactory(
      CoursePartOneFModule module, Provider<CoursePartOneFModel> modelProvider) {
    this.module = module;
    this.modelProvider = modelProvider;
  }

  @Override
  public CourseWordContract.WordModel get() {
    return providePresenter();
  }

  public static CoursePartOneFPresenterFactory create(
      CoursePartOneFModule module, Provider<CoursePartOneFModel> modelProvider) {
    return new CoursePartOneFPresenterFactory(module, modelProvider);
  }

  /**
   * Because providePresenter returns its argument unchanged, the result is null only if the model
   * provider yields null. In that case a NullPointerException is thrown with the given message.
   */
  public CourseWordContract.WordModel providePresenter() {
    return Preconditions.checkNotNull(
        module.providePresenter(modelProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
