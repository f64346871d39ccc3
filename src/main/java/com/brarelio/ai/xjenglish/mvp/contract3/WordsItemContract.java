/*
 * Pairs a list-item view that has only selected and reset callbacks with a model that loads a
 * WordsItemBean from an OkHttp RequestBody as an RxJava Observable of BaseJson.
 */
package com.brarelio.ai.xjenglish.mvp.contract3;

import com.jess.arms.mvp.IModel;
import com.jess.arms.mvp.IView;
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson;
import com.brarelio.ai.xjenglish.mvp.model.entity.WordsItemBean;

import io.reactivex.Observable;

import okhttp3.RequestBody;

public interface WordsItemContract {

  interface WordsListItemContract_View extends IView {

    void onItemSelected();

    void onItemReset();
  }

  interface WordsListItemContractModel extends IModel {
    Observable<BaseJson<WordsItemBean>> getWordsItem(RequestBody common);
  }
}
