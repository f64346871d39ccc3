/*
 * Keeps the Md5View passed at construction and derives from it the view itself, a
 * SelectPartActivityModel typed as Md5Model, and an RxPermissions bound to the view's activity.
 */
package com.brarelio.ai.xjenglish.di.course;

import com.brarelio.ai.xjenglish.mvp.contract.systemcourse.Md5Contract;
import com.brarelio.ai.xjenglish.mvp.model.systemcourse.SelectPartActivityModel;
import com.tbruyelle.rxpermissions2.RxPermissions;

public class SelectPartModule {

    private Md5Contract.Md5View view;

    public SelectPartModule(Md5Contract.Md5View view) {
        this.view = view;
    }

    Md5Contract.Md5Model bindModel(SelectPartActivityModel model) {
        return model;
    }

    Md5Contract.Md5View getView() {
        return view;
    }

    RxPermissions provideRxPermissions() {
        // Makes a new RxPermissions on every call.
        return new RxPermissions(view.provideActivity());
    }

}
