/*
 * Pairs a view that hands out its hosting AppCompatActivity with a model whose one call turns a
 * request body into an RxJava Observable of an AudioScore, with no BaseJson envelope around it.
 */
package com.brarelio.ai.xjenglish.mvp.contract.audioscore;

import android.support.v7.app.AppCompatActivity;

import com.jess.arms.mvp.IModel;
import com.jess.arms.mvp.IView;
import com.brarelio.ai.xjenglish.mvp.model.entity.AudioScore;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;

public interface AudioScoreContract {
    interface AudioScoreView extends IView {
        AppCompatActivity provideActivity();
    }


    interface AudioScoreModel extends IModel {
        /**
         * 评分系统()
         */
        Observable<AudioScore> submitAudioScore(@Body RequestBody params);
    }
}
