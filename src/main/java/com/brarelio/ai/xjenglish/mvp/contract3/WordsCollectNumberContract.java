/*
 * Pairs a view that shows a collect-number result or an error with a model that fetches it from an
 * OkHttp RequestBody as an RxJava Observable of BaseJson.
 */
package com.brarelio.ai.xjenglish.mvp.contract3;

import android.app.Activity;

import com.jess.arms.mvp.IModel;
import com.jess.arms.mvp.IView;
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson;
import com.brarelio.ai.xjenglish.mvp.model.entity.WordsCollectNumberBean;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;

public interface WordsCollectNumberContract {
  interface WordsShareCardView extends IView {
    void showCollectNumber(WordsCollectNumberBean data);

    void onCollectNumberError();

    /**
     * Gives access to the hosting Activity on top of the usual IView calls.
     */
    Activity getHostActivity();
  }

  interface WordsShareCardContractModel extends IModel {

    Observable<BaseJson<WordsCollectNumberBean>> getCollectNumber(@Body RequestBody body);

  }
}
