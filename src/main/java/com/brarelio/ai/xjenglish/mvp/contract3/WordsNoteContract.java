/*
 * Pairs a view that shows word notes or an empty state with a model whose parameterless
 * getWordsNotes emits a BaseJson-wrapped WordsNoteBean. The view takes the nested WordsInfoBean
 * entries instead.
 */
package com.brarelio.ai.xjenglish.mvp.contract3;

import com.jess.arms.mvp.IModel;
import com.jess.arms.mvp.IView;
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson;
import com.brarelio.ai.xjenglish.mvp.model.entity.WordsNoteBean;

import io.reactivex.Observable;

import java.util.ArrayList;

public interface WordsNoteContract {
  interface View2 extends IView {
    void showWordsNotes(ArrayList<WordsNoteBean.WordsInfoBean> banners);

    void onNotesEmpty();
  }

  interface WordsNoteContractModel extends IModel {

    Observable<BaseJson<WordsNoteBean>> getWordsNotes();
  }
}
