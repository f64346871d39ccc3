/*
 * Pairs a word-card view with a model that loads a card and a word collection, each returned as an
 * RxJava Observable of BaseJson. The view's collection callback also takes an int action.
 */
package com.brarelio.ai.xjenglish.mvp.contract3;

import com.jess.arms.mvp.IModel;
import com.jess.arms.mvp.IView;
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson;
import com.brarelio.ai.xjenglish.mvp.model.entity.WordsCardBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.WordsCollectionBean;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;

public interface WordsCardContract {
  interface WordsCardView extends IView {
    void showWordsCard(WordsCardBean data);

    void showWordsCollection(WordsCollectionBean data, int action);

    void onWordsRefresh();

    void onWordsError();
  }

  interface WordsCardContractModel extends IModel {

    /**
     * Both model calls take an OkHttp RequestBody, so callers build the request payload
     * themselves.
     */
    Observable<BaseJson<WordsCardBean>> getWordsCard(RequestBody common);

    Observable<BaseJson<WordsCollectionBean>> getWordsCollection(
          @Body RequestBody body);

  }
}
