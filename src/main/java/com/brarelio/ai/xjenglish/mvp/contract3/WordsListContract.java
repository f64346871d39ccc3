/*
 * Pairs a view that shows words-list entries or an empty state with a model whose parameterless
 * getWordsList emits a BaseJson-wrapped WordsListTypeBean.
 */
package com.brarelio.ai.xjenglish.mvp.contract3;

import com.jess.arms.mvp.IModel;
import com.jess.arms.mvp.IView;
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson;
import com.brarelio.ai.xjenglish.mvp.model.entity.WordsListTypeBean;

import io.reactivex.Observable;

import java.util.ArrayList;

public interface WordsListContract {
  interface View2 extends IView {
    /**
     * Takes entries of the nested IWordsListBean type, not the outer bean the model returns.
     */
    void showWordsList(ArrayList<WordsListTypeBean.IWordsListBean> banners);

    void onWordsListEmpty();
  }

  interface WordsListContractModel extends IModel {

    Observable<BaseJson<WordsListTypeBean>> getWordsList();
  }
}
