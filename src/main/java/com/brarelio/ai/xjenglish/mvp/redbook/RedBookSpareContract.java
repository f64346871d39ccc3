/*
 * Declares an empty view and model pair that adds nothing to IView and IModel.
 */
package com.brarelio.ai.xjenglish.mvp.redbook;

import com.jess.arms.mvp.IModel;
import com.jess.arms.mvp.IView;

public interface RedBookSpareContract {

  interface RedBookQAView extends IView {

  }

  interface Model extends IModel {
  }

}
