/*
 * Describes a course player. The view reports progress, a loading flag and the title, can be
 * reset, and hands over the course id and its AppCompatActivity. The model fetches a course zip
 * address, posts callback and record bodies, and scores audio. The first three calls return
 * Observables of a BaseJson envelope, but scoreAudio emits a bare AudioScore, so its result is
 * read directly.
 */
package com.brarelio.ai.xjenglish.mvp.contract.systemcourse;

import android.support.v7.app.AppCompatActivity;

import com.jess.arms.mvp.IModel;
import com.jess.arms.mvp.IView;
import com.brarelio.ai.xjenglish.mvp.model.entity.AudioScore;
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson;
import com.brarelio.ai.xjenglish.mvp.model.entity.CourseCallBackBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.CourseZipUrl;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;

public interface CourseContract {
    interface CourseView extends IView {
        /**
         * 课程播放进度
         * @param progress
         */
        void showProgress(int progress);

        /**
         * 是否显示加载中
         * @param show
         */
        void toggleLoading(boolean show);

        /**
         * 显示课程标题名称
         * @param name
         */
        void showCourseTitle(String name);

        /**
         * reset View
         */
        void resetView();

        /**
         * need course id query
         * @return
         */
        String getCourseId();

        AppCompatActivity provideActivity();
    }


    /**
     * loadCourseZip takes type first and courseId second, and both are String, so a swapped call
     * still compiles.
     */
    interface CourseModel extends IModel {
        /**
         * 获取课程zip包地址
         */
        Observable<BaseJson<CourseZipUrl>> loadCourseZip(String type,String courseId);

        /**
         * submit course callback result
         */
        Observable<BaseJson<CourseCallBackBean>> submitCourseCallback(@Body RequestBody json);


        /**
         * submit course record
         */
        Observable<BaseJson<CourseCallBackBean>> submitCourseRecord(@Body RequestBody json);

        /**
         * 评分系统()
         */
        Observable<AudioScore> scoreAudio(@Body RequestBody params);
    }
}
