/*
 * Pairs a view that only exposes its host AppCompatActivity with a model that fetches revive data
 * as untyped BaseJson.
 */
package com.brarelio.ai.xjenglish.mvp.contract.evaluation;

import android.support.v7.app.AppCompatActivity;

import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson;

import io.reactivex.Observable;

public interface ReviveContract {
    interface ReviveView extends com.jess.arms.mvp.IView {
        AppCompatActivity getHostActivity();

    }
    interface ReviveModel extends com.jess.arms.mvp.IModel {
        Observable<BaseJson> fetchRevive();
    }
}
