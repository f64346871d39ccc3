package com.brarelio.ai.xjenglish.di.course;

import com.brarelio.ai.xjenglish.mvp.contract.systemcourse.CourseTestContract;
import com.brarelio.ai.xjenglish.mvp.model.systemcourse.CoursePartTwoModel;

/**
 * Supplies the model bound by {@link CoursePartTwoModule}.
 */
public final class CoursePartTwoPresenterFactory implements b.a.b_2 {
  private final CoursePartTwoModule module;

  /**
   * Asked for a model once per providePresenter call; nothing is cached.
   */
  private final javax.a.a_2<CoursePartTwoModel> modelProvider;

  public CoursePartTwoPresenterFactory(CoursePartTwoModule module, javax.a.a_2<CoursePartTwoModel> modelProvider) {
    this.module = module;
    this.modelProvider = modelProvider;
  }

  public static CoursePartTwoPresenterFactory create(CoursePartTwoModule module, javax.a.a_2<CoursePartTwoModel> modelProvider) {
    return new CoursePartTwoPresenterFactory(module, modelProvider);
  }

  /**
   * The returned value is the provided model passed through bindModel, typed as the contract's
   * model.
   */
  public CourseTestContract.CourseTestModel providePresenter() {
    return b.a.d.a(module.bindModel(modelProvider.b()), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Object b() {
    return providePresenter();
  }
}
