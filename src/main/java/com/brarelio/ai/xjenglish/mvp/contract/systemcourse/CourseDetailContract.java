/*
 * Contract for a course detail screen. Its view shows progress, the title and a CourseCallBackBean
 * result, can reset or finish the course, and reports both the course id and the title. Its model
 * fetches a zip address, posts callback and record bodies, and scores audio. The callback, record
 * and zip calls emit a BaseJson envelope, while scoreAudio emits an AudioScore with no envelope.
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

public interface CourseDetailContract {
    /**
     * getCourseId and getCourseTitle let callers pull identifying data from the view rather than
     * carry it themselves.
     */
    interface CourseDetailView extends IView {
        /**
         * 课程播放进度
         * @param progress
         */
        void showProgress(int progress);

        /**
         * 显示课程结果
         * @param result
         */
        void showCourseResult(CourseCallBackBean result);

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
         * 完成课程
         */
        void finishCourse();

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
     * In loadCourseZip, type comes before courseId, and both are String, so the compiler does not
     * catch swapped arguments.
     */
    interface CourseDetailModel extends IModel {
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
