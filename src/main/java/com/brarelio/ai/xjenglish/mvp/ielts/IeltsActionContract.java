/*
 * Submits an OkHttp RequestBody through the model, returning an Observable of an untyped BaseJson,
 * while the view hears separately whether the action finished or failed.
 */
package com.brarelio.ai.xjenglish.mvp.ielts;

import com.jess.arms.mvp.IModel;
import com.jess.arms.mvp.IView;
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson;

import io.reactivex.Observable;

import okhttp3.RequestBody;

public interface IeltsActionContract {

    interface View2 extends IView {

        void onActionDone();

        void onActionError();
    }

    interface Model extends IModel {

        Observable<BaseJson> submitAction(RequestBody body);
    }
}
