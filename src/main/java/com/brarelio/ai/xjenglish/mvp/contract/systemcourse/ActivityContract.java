/*
 * Minimal contract: the view only exposes its Activity, and the model adds nothing beyond IModel.
 */
package com.brarelio.ai.xjenglish.mvp.contract.systemcourse;

import android.app.Activity;

import com.jess.arms.mvp.IModel;
import com.jess.arms.mvp.IView;

public interface ActivityContract {
    interface ActivityView extends IView {
        Activity provideActivity();
    }

    interface ActivityModel extends IModel {

    }
}
