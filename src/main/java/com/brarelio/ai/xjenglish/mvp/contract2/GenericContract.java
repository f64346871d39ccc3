/*
 * Declares empty view and model interfaces that inherit only the IView and IModel members.
 */
package com.brarelio.ai.xjenglish.mvp.contract2;

import com.jess.arms.mvp.IModel;
import com.jess.arms.mvp.IView;

public interface GenericContract {

    interface View2 extends IView {
    }

    interface Model extends IModel {
    }
}
