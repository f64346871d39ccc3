/*
 * Declares empty view and model interfaces, with the view generic over a lifecycleSubject type
 * parameter.
 */
package com.brarelio.ai.xjenglish.mvp.profile;

import com.jess.arms.mvp.IModel;
import com.jess.arms.mvp.IView;

public interface AddressContract {
  interface View2<lifecycleSubject> extends IView {
  }

  //Model层定义接口,外部只需关心Model返回的数据,无需关心内部细节,及是否使用缓存
  interface Model extends IModel {

  }
}
