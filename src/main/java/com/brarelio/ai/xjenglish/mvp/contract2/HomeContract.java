/*
 * Declares a home screen contract whose model offers four Observable fetches, each returning a
 * BaseJson-wrapped list of HomeContentBean. Two of them leave the bean's type argument raw, and
 * the others bind it to CourseBean or HomeOneActionBean. The view shows and reports tab positions
 * and hands out its Activity.
 */
package com.brarelio.ai.xjenglish.mvp.contract2;

import android.app.Activity;

import com.jess.arms.mvp.IModel;
import com.jess.arms.mvp.IView;
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson;
import com.brarelio.ai.xjenglish.mvp.model.entity.CourseBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.HomeContentBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.HomeOneActionBean;

import io.reactivex.Observable;

import java.util.List;

public interface HomeContract {

    interface View2 extends IView {

        void showHomeTab(int position);

        void onHomeTabSelected(int position);

        Activity provideActivity();
    }

    interface Model extends IModel {

        Observable<BaseJson<List<HomeContentBean>>> fetchHomeContents();

        Observable<BaseJson<List<HomeContentBean>>> fetchHomeBanners();

        Observable<BaseJson<List<HomeContentBean<CourseBean>>>> fetchCourses();

        Observable<BaseJson<List<HomeContentBean<HomeOneActionBean>>>> fetchHomeActions();
    }
}
