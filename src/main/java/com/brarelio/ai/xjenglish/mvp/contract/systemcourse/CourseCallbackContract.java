/*
 * Defines both sides of a course screen. The model fetches a course zip address and posts callback
 * and record bodies. The view shows progress, the title and the returned CourseCallBackBean, and
 * can be reset or finished. Each model call yields an RxJava Observable of a BaseJson envelope, so
 * the payload must be read from inside that wrapper. The view also supplies the course id that
 * loadCourseZip needs.
 */
package com.brarelio.ai.xjenglish.mvp.contract.systemcourse;

import android.support.v7.app.AppCompatActivity;

import com.jess.arms.mvp.IModel;
import com.jess.arms.mvp.IView;
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson;
import com.brarelio.ai.xjenglish.mvp.model.entity.CourseCallBackBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.CourseZipUrl;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;

public interface CourseCallbackContract {
    interface CourseCallbackView extends IView {
        /**
         * 课程播放进度
         *
         * @param progress
         */
        void showProgress(int progress);

        /**
         * 显示课程结果
         *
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

        AppCompatActivity provideActivity();
    }


    /**
     * loadCourseZip takes type before courseId, and both are String, so swapping the two arguments
     * still compiles.
     */
    interface CourseCallbackModel extends IModel {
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
    }
}
