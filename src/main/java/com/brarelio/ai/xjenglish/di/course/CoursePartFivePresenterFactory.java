package com.brarelio.ai.xjenglish.di.course;

import com.brarelio.ai.xjenglish.mvp.contract.systemcourse.CourseContract;
import com.brarelio.ai.xjenglish.mvp.model.systemcourse.CoursePartFiveModel;

/**
 * Supplies the model bound by {@link CoursePartFiveModule}.
 */
public final class CoursePartFivePresenterFactory implements b.a.b_2 {
  private final CoursePartFiveModule module;

  /**
   * Asked anew on each providePresenter call; this factory keeps no model.
   */
  private final javax.a.a_2<CoursePartFiveModel> modelProvider;

  public CoursePartFivePresenterFactory(CoursePartFiveModule module, javax.a.a_2<CoursePartFiveModel> modelProvider) {
    this.module = module;
    this.modelProvider = modelProvider;
  }

  public static CoursePartFivePresenterFactory create(CoursePartFiveModule module, javax.a.a_2<CoursePartFiveModel> modelProvider) {
    return new CoursePartFivePresenterFactory(module, modelProvider);
  }

  /**
   * Yields the provided CoursePartFiveModel itself, passed through bindModel and typed as the
   * contract's model.
   */
  public CourseContract.CourseModel providePresenter() {
    return b.a.d.a(module.bindModel(modelProvider.b()), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Object b() {
    return providePresenter();
  }
}
