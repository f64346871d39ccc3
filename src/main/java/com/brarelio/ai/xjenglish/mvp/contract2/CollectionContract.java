/*
 * Declares a collection screen's view and model sides. The model exposes three Observable fetches
 * wrapped in BaseJson: the words and fun collections each take a string page number, and fetchKeFu
 * takes none. The view only receives tab-selection and page-change positions.
 */
package com.brarelio.ai.xjenglish.mvp.contract2;

import com.jess.arms.mvp.IModel;
import com.jess.arms.mvp.IView;
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson;
import com.brarelio.ai.xjenglish.mvp.model.entity.KeFuBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.UseriFunCollectionBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.UseriWordsCollectionBean;

import io.reactivex.Observable;

public interface CollectionContract {

    interface View2 extends IView {

        void onCollectionTabSelected(int position);

        void onCollectionPageChanged(int position);
    }

    interface Model extends IModel {

        Observable<BaseJson<UseriWordsCollectionBean>> fetchWordsCollection(String pageNo);

        Observable<BaseJson<UseriFunCollectionBean>> fetchFunCollection(String pageNo);

        Observable<BaseJson<KeFuBean>> fetchKeFu();
    }
}
