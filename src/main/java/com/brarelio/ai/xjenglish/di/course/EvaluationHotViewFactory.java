/*
 * Returns the CourseReviewView that CoursePartThreeModule.getView yields, asking the module on
 * each get() and never caching the view here.
 */
package com.brarelio.ai.xjenglish.di.course;

import com.brarelio.ai.xjenglish.mvp.contract.systemcourse.CourseReviewContract;

/**
 * Supplies the view held by {@link CoursePartThreeModule}.
 */
public final class EvaluationHotViewFactory implements dagger.internal.Factory {
  private final CoursePartThreeModule module;

  public EvaluationHotViewFactory(CoursePartThreeModule module) {
    this.module = module;
  }

  public static EvaluationHotViewFactory create(CoursePartThreeModule module) {
    return new EvaluationHotViewFactory(module);
  }

  public CourseReviewContract.CourseReviewView provideView() {
    // If the module returns null, this throws NullPointerException with the message rather than
    // injecting a null view.
    return dagger.internal.Preconditions.checkNotNull(module.getView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Object get() {
    return provideView();
  }
}
