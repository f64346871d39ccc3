/*
 * Submits a word and fetches word details through the model, each call taking an OkHttp
 * RequestBody and returning a BaseJson-wrapped Observable. The two detail fetches share the
 * IeltsWordDetailNewBean result type.
 */
package com.brarelio.ai.xjenglish.mvp.ielts;

import android.app.Activity;

import com.jess.arms.mvp.IModel;
import com.jess.arms.mvp.IView;
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson;
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsWordDetailNewBean;

import io.reactivex.Observable;

import okhttp3.RequestBody;

public interface IeltsWordDetailContract {

    interface View2 extends IView {

        void onWordSelected(int position);

        /**
         * Takes an int position alongside the fetched detail, like the selection and page-change
         * callbacks do.
         */
        void showWordDetail(int position, IeltsWordDetailNewBean detail);

        void onWordPageChanged(int position);

        void onRequestDone();

        Activity provideActivity();
    }

    interface Model extends IModel {

        Observable<BaseJson> submitWord(RequestBody body);

        Observable<BaseJson<IeltsWordDetailNewBean>> fetchWordDetail(RequestBody body);

        Observable<BaseJson<IeltsWordDetailNewBean>> fetchWordDetailNew(RequestBody body);
    }
}
