/*
 * Submits an OkHttp RequestBody and gets an untyped BaseJson Observable back. The view shows the
 * result as two strings, time and point, hears when the request completes, and exposes an
 * AppCompatActivity.
 */
package com.brarelio.ai.xjenglish.mvp.ielts;

import android.support.v7.app.AppCompatActivity;

import com.jess.arms.mvp.IModel;
import com.jess.arms.mvp.IView;
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson;

import io.reactivex.Observable;

import okhttp3.RequestBody;

public interface IeltsSignContract {

    interface View2 extends IView {

        void showSignResult(String time, String point);

        void onRequestDone();

        AppCompatActivity provideActivity();
    }

    interface Model extends IModel {

        Observable<BaseJson> submitSign(RequestBody body);
    }
}
