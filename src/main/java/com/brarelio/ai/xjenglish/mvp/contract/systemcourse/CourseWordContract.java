package com.brarelio.ai.xjenglish.mvp.contract.systemcourse;

import com.jess.arms.mvp.IModel;
import com.jess.arms.mvp.IView;
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson;
import com.brarelio.ai.xjenglish.mvp.model.entity.CourseWordDescBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.PartWordLikeBean;

import io.reactivex.Observable;

import okhttp3.RequestBody;

/**
 * Word lookup contract; the view gets the list position back with each description so it can
 * update that row.
 */
public interface CourseWordContract {
    interface WordView extends IView {

        /**
         * show word desc
         * @param position
         * @param data
         */
        void showWordDesc(int position, CourseWordDescBean data);

        /**
         * 是否显示加载中
         * @param show
         */
        void toggleLoading(boolean show);

    }

    /**
     * loadWordDesc takes a RequestBody, but loadWordLike takes a plain String.
     */
    interface WordModel extends IModel {

        /**
         * load word desc data
         * @param params
         * @return
         */
        Observable<BaseJson<CourseWordDescBean>> loadWordDesc(RequestBody params);

        /**
         * loadWord Like Data
         * @param params
         * @return
         */
        Observable<BaseJson<PartWordLikeBean>> loadWordLike(String params);
    }
}
