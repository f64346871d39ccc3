/*
 * Sends an OkHttp RequestBody through the model and gets back an Observable of an untyped
 * BaseJson. The view receives that response on success, a separate completion callback, and is
 * asked for a Context.
 */
package com.brarelio.ai.xjenglish.mvp.contract2;

import android.content.Context;

import com.jess.arms.mvp.IModel;
import com.jess.arms.mvp.IView;
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson;

import io.reactivex.Observable;

import okhttp3.RequestBody;

public interface SubmitContract {

    interface View2 extends IView {

        void onSubmitSuccess(BaseJson message);

        void onRequestDone();

        Context provideContext();
    }

    interface Model extends IModel {

        Observable<BaseJson> submitRequest(RequestBody body);
    }
}
