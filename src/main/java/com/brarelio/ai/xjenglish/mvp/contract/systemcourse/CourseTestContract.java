/*
 * Contract for a course test screen. The view shows progress and the title, can be reset, and
 * gives out the course id, the title and its AppCompatActivity, but it has no method to show a
 * result or finish the course. The model fetches a course zip address, posts callback and record
 * bodies, and scores audio. Only scoreAudio emits its AudioScore without a BaseJson envelope.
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

public interface CourseTestContract {
    interface CourseTestView extends IView {
        /**
         * 课程播放进度
         * @param progress
         */
        void showProgress(int progress);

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

        /**
         * course title
         * @return
         */
        String getCourseTitle();

        AppCompatActivity provideActivity();
    }
    /**
     * loadCourseZip expects type, then courseId. Posting callback or record results returns a
     * CourseCallBackBean that this view has no method to display.
     */
    interface CourseTestModel extends IModel {
        /**
         * 获取课程zip包地址
         */
        Observable<BaseJson<CourseZipUrl>> loadCourseZip(String type, String courseId);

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
