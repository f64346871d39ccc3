/*
 * Pairs a node-list view with a model that fetches a quest list by a problemIds string and topic
 * info by stageId and nodepId strings. Each call returns an RxJava Observable of BaseJson, and the
 * view has show, refresh and error callbacks.
 */
package com.brarelio.ai.xjenglish.mvp.redbook;

import com.jess.arms.mvp.IModel;
import com.jess.arms.mvp.IView;
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson;
import com.brarelio.ai.xjenglish.mvp.model.entity.RedBookQuestListBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.RedBookTopicInfoBean;

import io.reactivex.Observable;

public interface RedBookContract {

  interface NodeListView extends IView {
    void showRedBookQuestList(RedBookQuestListBean data);

    void showRedBookTopicInfo(RedBookTopicInfoBean data);

    void onRedBookRefresh();

    void onRedBookError();
  }

  interface Model extends IModel {
    Observable<BaseJson<RedBookQuestListBean>> getRedBookQuestList(String problemIds);

    Observable<BaseJson<RedBookTopicInfoBean>> getRedBookTopicInfo(String stageId,
          String nodepId);

  }

}
