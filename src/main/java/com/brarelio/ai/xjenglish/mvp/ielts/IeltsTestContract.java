/*
 * Declares a test flow that fetches and submits share and test data, fetches the current word and
 * word details, and fetches results, all as BaseJson-wrapped Observables. The share, test and
 * current-word fetches take an int test id, and every other model call takes an OkHttp
 * RequestBody. The view has a display callback for each fetched type, signals for request
 * completion, submission, step change, countdown end, load failure and reset, and exposes its
 * Activity.
 */
package com.brarelio.ai.xjenglish.mvp.ielts;

import android.app.Activity;

import com.jess.arms.mvp.IModel;
import com.jess.arms.mvp.IView;
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson;
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsShareBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsTestBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsWordDetailBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsWordDetailNewBean;

import io.reactivex.Observable;

import okhttp3.RequestBody;

public interface IeltsTestContract {

    interface View2 extends IView {

        void showShare(IeltsShareBean result);

        void showTest(IeltsTestBean result);

        void showCurrentWord(IeltsWordDetailBean.CurrentWordBean word);

        void showWordDetail(IeltsWordDetailNewBean word);

        void showShareResult(IeltsShareBean result);

        void onRequestDone();

        void onSubmitDone();

        void onStepChanged();

        void onCountdownEnd();

        void onLoadFailed();

        Activity provideActivity();

        void onReset();
    }

    interface Model extends IModel {

        Observable<BaseJson<IeltsShareBean>> fetchShare(int testId);

        Observable<BaseJson> submitShare(RequestBody body);

        Observable<BaseJson<IeltsTestBean>> fetchTest(int testId);

        Observable<BaseJson> submitTest(RequestBody body);

        /**
         * The current word uses the nested CurrentWordBean of IeltsWordDetailBean, whereas the two
         * RequestBody word fetches below return the separate IeltsWordDetailNewBean type.
         */
        Observable<BaseJson<IeltsWordDetailBean.CurrentWordBean>> fetchCurrentWord(int testId);

        Observable<BaseJson<IeltsWordDetailNewBean>> fetchWordDetailExtra(RequestBody body);

        Observable<BaseJson<IeltsWordDetailNewBean>> fetchWordDetailAlt(RequestBody body);

        Observable<BaseJson<IeltsTestBean>> fetchTestResult(RequestBody body);

        Observable<BaseJson<IeltsShareBean>> fetchShareResult(RequestBody body);
    }
}
