/*
 * Pairs a model that fetches tags as BaseJson<SetTagBean> and submits tags in a caller-built
 * RequestBody with a view that shows the fetched tags and is told when saving completes.
 */
package com.brarelio.ai.xjenglish.mvp.contract.tag;

import android.support.v7.app.AppCompatActivity;

import com.jess.arms.mvp.IView;
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson;
import com.brarelio.ai.xjenglish.mvp.model.entity.SetTagBean;

import io.reactivex.Observable;

import okhttp3.RequestBody;

public interface TagContract {

    interface TagView extends IView {
        AppCompatActivity getHostActivity();
        void onTagsSaved();
        void showTags(SetTagBean data);
    }

    interface TagModel extends com.jess.arms.mvp.IModel {
        Observable<BaseJson<SetTagBean>> fetchTags();
        Observable<BaseJson> submitTags(RequestBody requestBody);
    }
}
