/*
 * Serves four home-screen data streams, each through HomeService obtained from the inherited
 * repository manager: two lists of HomeContentBean, a list of course-typed entries and a list of
 * action-typed entries. Every method calls the service once, wraps the returned Observable with
 * just and flattens it with an identity function, so subscribers see the service stream as is.
 * Gson and Application are injected after construction and released in onDestroy.
 */
package com.brarelio.ai.xjenglish.mvp.model.home;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.mvp.BaseModel;
import com.brarelio.ai.xjenglish.mvp.contract2.HomeContract;
import com.brarelio.ai.xjenglish.mvp.model.api.service.HomeService;
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson;
import com.brarelio.ai.xjenglish.mvp.model.entity.CourseBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.HomeContentBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.HomeOneActionBean;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.List;

public class HomeModel extends BaseModel implements HomeContract.Model {
    Gson gson;
    Application application;

    public HomeModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.gson = null;
        this.application = null;
    }

    @Override
    public Observable<BaseJson<List<HomeContentBean>>> fetchHomeContents() {
        // The data comes from HomeService.getHomeDialog, as a list of HomeContentBean with no type
        // argument.
        return Observable.just(mRepositoryManager.obtainRetrofitService(HomeService.class).getHomeDialog())
                .flatMap(new Function<Observable<BaseJson<List<HomeContentBean>>>, ObservableSource<BaseJson<List<HomeContentBean>>>>() {
                    @Override
                    public ObservableSource<BaseJson<List<HomeContentBean>>> apply(Observable<BaseJson<List<HomeContentBean>>> observableHomes) throws Exception {
                        return observableHomes;
                    }
                });
    }

    @Override
    public Observable<BaseJson<List<HomeContentBean>>> fetchHomeBanners() {
        // Banners are read from getHomeSpokenTest and have the same untyped HomeContentBean list
        // shape as fetchHomeContents.
        return Observable.just(mRepositoryManager.obtainRetrofitService(HomeService.class).getHomeSpokenTest())
                .flatMap(new Function<Observable<BaseJson<List<HomeContentBean>>>, ObservableSource<BaseJson<List<HomeContentBean>>>>() {
                    @Override
                    public ObservableSource<BaseJson<List<HomeContentBean>>> apply(Observable<BaseJson<List<HomeContentBean>>> observableHomes) throws Exception {
                        return observableHomes;
                    }
                });
    }

    @Override
    public Observable<BaseJson<List<HomeContentBean<CourseBean>>>> fetchCourses() {
        // getHomeContentList supplies the entries, each typed as HomeContentBean<CourseBean>. This
        // lambda flatMap behaves the same as the anonymous Function form in the other methods.
        return Observable.just(mRepositoryManager.obtainRetrofitService(HomeService.class).getHomeContentList())
                .flatMap(observableHomes -> observableHomes);
    }

    @Override
    public Observable<BaseJson<List<HomeContentBean<HomeOneActionBean>>>> fetchHomeActions() {
        // getHomeOneAction supplies entries typed as HomeContentBean<HomeOneActionBean>. As in the
        // other methods, the inner Observable passes through with no mapping, filtering or error
        // handling.
        return Observable.just(mRepositoryManager.obtainRetrofitService(HomeService.class).getHomeOneAction())
                .flatMap(new Function<Observable<BaseJson<List<HomeContentBean<HomeOneActionBean>>>>, ObservableSource<BaseJson<List<HomeContentBean<HomeOneActionBean>>>>>() {
                    @Override
                    public ObservableSource<BaseJson<List<HomeContentBean<HomeOneActionBean>>>> apply(Observable<BaseJson<List<HomeContentBean<HomeOneActionBean>>>> observableHomes) throws Exception {
                        return observableHomes;
                    }
                });
    }
}
