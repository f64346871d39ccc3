/*
 * Pairs a listen detail view with a model that loads details by a category string and posts an
 * action for a series id, using plain strings rather than request bodies.
 */
package com.brarelio.ai.xjenglish.mvp.listen;

import com.jess.arms.mvp.IModel;
import com.jess.arms.mvp.IView;
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson;
import com.brarelio.ai.xjenglish.mvp.model.entity.ListenDetailBean;

import io.reactivex.Observable;

public interface ListenDetailContract {

  interface ListenDetailView extends IView {
    void showListenDetail(ListenDetailBean bean);

    void onListenDetailComplete();
  }

  interface ListenDetailContractModel extends IModel {

    Observable<BaseJson<ListenDetailBean>> getListenDetail(String category);

    /**
     * BaseJson has no type argument here, so only the wrapper comes back.
     */
    Observable<BaseJson> postListenAction(String seriesId);
  }
}
