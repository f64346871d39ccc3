package com.brarelio.ai.xjenglish.mvp.contract.evaluation.fragment;

import com.jess.arms.mvp.IModel;
import com.jess.arms.mvp.IView;

/**
 * Empty MVP contract of the evaluation end page: View2 and Model add nothing beyond IView and IModel.
 */
public interface EvaluationEndContract {
  interface View2 extends IView {
  }

  interface Model extends IModel {
  }
}
