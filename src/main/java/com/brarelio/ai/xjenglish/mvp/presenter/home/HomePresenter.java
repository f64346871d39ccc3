/*
 * Drives the home screen, which has a growing content list, mContentBeans, refreshed through
 * mQuickAdapter, and a set of bottom buttons, mBottomBeans, refreshed through mBottomAdapter.
 * loadOneActions registers the presenter as the bottom adapter's click listener and fetches the
 * first content. Each later button press appends a row repeating the button's text, requests more
 * data and, when the data arrives, appends it and replaces the bottom buttons with a set for that
 * topic. Network calls run on the IO scheduler and their results are handled on the main thread,
 * where both lists and adapters are changed.
 */
package com.brarelio.ai.xjenglish.mvp.presenter.home;

import android.app.Application;

import com.jess.arms.di.scope.ActivityScope;
import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;
import com.jess.arms.mvp.BasePresenter;
import com.brarelio.ai.xjenglish.mvp.contract2.HomeContract;
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson;
import com.brarelio.ai.xjenglish.mvp.model.entity.CourseBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.HomeContentBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.HomeOneActionBean;
import com.brarelio.ai.xjenglish.mvp.ui.adapter.HomeContentBottomAdapter;
import com.brarelio.ai.xjenglish.mvp.ui.adapter.HomeContentQuickAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import javax.inject.Inject;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

@ActivityScope
public class HomePresenter extends BasePresenter<HomeContract.Model, HomeContract.View2> implements HomeContentBottomAdapter.OnItemClickListener {
    @Inject
    RxErrorHandler mErrorHandler;
    @Inject
    Application mApplication;
    @Inject
    ImageLoader mImageLoader;
    @Inject
    AppManager mAppManager;

    /**
     * Rows are only ever added in this class and never removed, so the indices handed to
     * onHomeTabSelected keep growing.
     */
    @Inject
    List<HomeContentBean> mContentBeans;
    /**
     * Each show...Buttons method clears this list and refills it with two or three entries, and
     * every type string it uses is a code that onItemClick handles.
     */
    @Inject
    List<HomeContentBean> mBottomBeans;

    @Inject
    HomeContentQuickAdapter mQuickAdapter;

    @Inject
    HomeContentBottomAdapter mBottomAdapter;

    /**
     * 首次加载的首页内容
     */
    private List<HomeContentBean> mPendingBeans;

    @Inject
    public HomePresenter(HomeContract.Model model, HomeContract.View2 rootView) {
        super(model, rootView);
    }

    /**
     * 追加one行动动作
     *
     * @param data
     */
    private void appendOneActionBeans(List<HomeContentBean<HomeOneActionBean>> data) {
        // Adds each fetched action row and notifies mQuickAdapter after every add. With an empty
        // list nothing is added, the selected index stays on the current last row, and the refresh
        // buttons still appear.
        for (int i = 0; i < data.size(); i++) {
            mContentBeans.add(data.get(i));
            mQuickAdapter.notifyDataSetChanged();
            System.out.println("====mContentBeans.size()====:" + mContentBeans.size());
        }
        mRootView.onHomeTabSelected(mContentBeans.size() - 1);

        showRefreshButtons();
    }

    /**
     * Codes 1, 2 and 3 append an echo row of type "2" and start the matching request, whose result
     * arrives later below the echo. Codes 101, 201 and 302 go to the view, 102 restores the
     * default buttons, and 301 echoes and reloads actions. An unknown code changes nothing but
     * still re-selects the last row.
     */
    @Override
    public void onItemClick(int clickType) {
        mBottomAdapter.setClickEnabled(true);
        switch (clickType) {
            case 1:
                System.out.println("=========点击第一个按钮========");
                HomeContentBean<CourseBean> courseBeanHomeContentBean = new HomeContentBean<>();
                courseBeanHomeContentBean.setType("2");
                courseBeanHomeContentBean.setText("系统课程");
                mContentBeans.add(courseBeanHomeContentBean);
                mQuickAdapter.notifyDataSetChanged();
                // Called after the echo row is added and notified, so the fetched courses land
                // below it.
                loadCourses();
                break;
            case 2:
                System.out.println("=========点击第2个按钮========");
                HomeContentBean<Object> homeTestBeanHomeContentBean = new HomeContentBean<>();
                homeTestBeanHomeContentBean.setType("2");
                homeTestBeanHomeContentBean.setText("口语测试");
                mContentBeans.add(homeTestBeanHomeContentBean);
                mQuickAdapter.notifyDataSetChanged();
                loadQuickTests();
                break;
            case 3:
                HomeContentBean<HomeOneActionBean> homeOneActionBeanHomeContentBean = new HomeContentBean<>();
                homeOneActionBeanHomeContentBean.setType("2");
                homeOneActionBeanHomeContentBean.setText("ONE行动");
                mContentBeans.add(homeOneActionBeanHomeContentBean);
                mQuickAdapter.notifyDataSetChanged();
                loadOneActionButtons();
                break;
            // 以下为二级动作
            case 101:
                mRootView.showHomeTab(clickType);
                break;
            case 201:
                mRootView.showHomeTab(clickType);
                break;
            case 102:
                // MORE returns to the three top-level buttons without adding a content row.
                showDefaultButtons();
                break;
            case 301:
                HomeContentBean<Object> refreshNext = new HomeContentBean<>();
                refreshNext.setType("2");
                refreshNext.setText("换一条试试");
                mContentBeans.add(refreshNext);
                mQuickAdapter.notifyDataSetChanged();
                // Same request as code 3, so a new batch of actions and the same three refresh
                // buttons follow.
                loadOneActionButtons();
                break;
            case 302:
                mRootView.showHomeTab(clickType);
                break;
        }
        // Runs before any request started above returns, so it points at the echo row. With 5
        // rows, pressing 1 adds the echo at index 5 and selects 5; when 3 courses arrive,
        // appendCourseBeans selects 8.
        mRootView.onHomeTabSelected(mContentBeans.size() - 1);
    }

    /**
     * 追加
     *
     * @param data
     */
    public void appendContentBeans(List<HomeContentBean> data) {
        mPendingBeans = data;
        for (int i = 0; i < data.size(); i++) {
            mContentBeans.add(data.get(i));
            mQuickAdapter.notifyDataSetChanged();
        }
        // Selects the last row; if the existing list and data are both empty, the index passed is
        // -1.
        mRootView.onHomeTabSelected(mContentBeans.size() - 1);
        //刚开始加载进来，只需要显示这个默认的按钮
        showDefaultButtons();
    }

    @Override
    public void onDestroy() {
        // super.onDestroy() runs first, then the four framework references are dropped; the two
        // lists and both adapters stay assigned.
        super.onDestroy();
        this.mErrorHandler = null;
        this.mAppManager = null;
        this.mImageLoader = null;
        this.mApplication = null;
    }

    /**
     * 追加口语测试记录
     *
     * @param homeTestBeans
     */
    public void appendExamBeans(List<HomeContentBean> homeTestBeans) {
        for (int i = 0; i < homeTestBeans.size(); i++) {
            mContentBeans.add(homeTestBeans.get(i));
            mQuickAdapter.notifyDataSetChanged();
        }
        mRootView.onHomeTabSelected(mContentBeans.size() - 1);

        // The exam buttons, history (201) and MORE (102), replace the current ones only after the
        // records are in the list.
        showExamButtons();
    }

    /**
     * 追加课程内容
     *
     * @param courseBeans
     */
    public void appendCourseBeans(List<HomeContentBean<CourseBean>> courseBeans) {
        for (int i = 0; i < courseBeans.size(); i++) {
            mContentBeans.add(courseBeans.get(i));
            mQuickAdapter.notifyDataSetChanged();
            System.out.println("====mContentBeans.size()====:" + mContentBeans.size());
        }
        mRootView.onHomeTabSelected(mContentBeans.size() - 1);
        // After the course rows are in, the buttons become all courses (101) and MORE (102).
        showCourseButtons();
    }

    /**
     * 默认加载首页内容
     */
    public void loadOneActions() {
        // Must run before any bottom button can reach onItemClick, because no other method here
        // registers this presenter as the listener.
        mBottomAdapter.setItemClickListener(this);
        // Results are delivered on the main thread because appendContentBeans changes lists and
        // adapters. Failures go to mErrorHandler through ErrorHandleSubscriber and leave both
        // lists untouched.
        mModel.fetchHomeContents().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandleSubscriber<BaseJson<List<HomeContentBean>>>(mErrorHandler) {
                    @Override
                    public void onNext(BaseJson<List<HomeContentBean>> listBaseJson) {
                        appendContentBeans(listBaseJson.getData());
                    }
                });
    }


    /**
     * 快速口语测试
     */
    public void loadQuickTests() {
        // Uses fetchHomeBanners; its data is appended as spoken-test records and then the exam
        // buttons are shown.
        mModel.fetchHomeBanners().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandleSubscriber<BaseJson<List<HomeContentBean>>>(mErrorHandler) {
                    @Override
                    public void onNext(BaseJson<List<HomeContentBean>> listBaseJson) {
                        // 口语测试记录
                        appendExamBeans(listBaseJson.getData());
                    }
                });
    }

    /**
     * 发起网络请求获取全部课程
     */
    public void loadCourses() {
        // On an error neither the rows nor the course buttons are applied, so the buttons shown
        // before the press stay.
        mModel.fetchCourses().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandleSubscriber<BaseJson<List<HomeContentBean<CourseBean>>>>(mErrorHandler) {
                    @Override
                    public void onNext(BaseJson<List<HomeContentBean<CourseBean>>> listBaseJson) {
                        // 系统课程
                        appendCourseBeans(listBaseJson.getData());
                    }
                });
    }

    /**
     * 发起网络请求获取one行动列表
     */
    public void loadOneActionButtons() {
        // Shared by codes 3 and 301; each success appends the actions and shows the three refresh
        // buttons.
        mModel.fetchHomeActions().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandleSubscriber<BaseJson<List<HomeContentBean<HomeOneActionBean>>>>(mErrorHandler) {
                    @Override
                    public void onNext(BaseJson<List<HomeContentBean<HomeOneActionBean>>> listBaseJson) {
                        //one行动
                        appendOneActionBeans(listBaseJson.getData());
                    }
                });
    }

    /**
     * 展示默认的状态
     */
    public void showDefaultButtons() {
        // Clearing first keeps the list at exactly three entries however often this runs.
        mBottomBeans.clear();
        HomeContentBean<CourseBean> courseBeanHomeContentBean = new HomeContentBean<>();
        courseBeanHomeContentBean.setType("1");
        courseBeanHomeContentBean.setText("系统课程");
        HomeContentBean<Object> examHomeContentBean = new HomeContentBean<>();
        examHomeContentBean.setType("2");
        examHomeContentBean.setText("口语测试");
        HomeContentBean<HomeOneActionBean> oneActionHomeContentBean = new HomeContentBean<>();
        oneActionHomeContentBean.setType("3");
        oneActionHomeContentBean.setText("ONE行动");
        mBottomBeans.add(courseBeanHomeContentBean);
        mBottomBeans.add(examHomeContentBean);
        mBottomBeans.add(oneActionHomeContentBean);
        mBottomAdapter.notifyDataSetChanged();
    }

    /**
     * 设置默认的课程按钮状态
     */
    public void showCourseButtons() {
        mBottomBeans.clear();
        HomeContentBean<CourseBean> courseHomeContentBean = new HomeContentBean<>();
        courseHomeContentBean.setType("101");
        courseHomeContentBean.setText("查看所有课程");
        HomeContentBean<Object> refreshHomeContentBean = new HomeContentBean<>();
        refreshHomeContentBean.setType("102");
        refreshHomeContentBean.setText("MORE");
        mBottomBeans.add(courseHomeContentBean);
        mBottomBeans.add(refreshHomeContentBean);
        mBottomAdapter.notifyDataSetChanged();
    }

    /**
     * 设置口语测试的按钮
     */
    public void showExamButtons() {
        mBottomBeans.clear();
        HomeContentBean<CourseBean> courseBeanHomeContentBean = new HomeContentBean<>();
        courseBeanHomeContentBean.setType("201");
        courseBeanHomeContentBean.setText("历史测试记录");
        HomeContentBean<Object> examHomeContentBean = new HomeContentBean<>();
        examHomeContentBean.setType("102");
        examHomeContentBean.setText("MORE");
        mBottomBeans.add(courseBeanHomeContentBean);
        mBottomBeans.add(examHomeContentBean);
        mBottomAdapter.notifyDataSetChanged();
    }


    /**
     * 刷新one行动时的按钮
     */
    public void showRefreshButtons() {
        // Code 301 fetches another action, 302 is forwarded to the view, and 102 restores the
        // defaults.
        mBottomBeans.clear();
        HomeContentBean<Object> refreshNext = new HomeContentBean<>();
        refreshNext.setType("301");
        refreshNext.setText("换一条试试");
        HomeContentBean<Object> findMore = new HomeContentBean<>();
        findMore.setType("302");
        findMore.setText("发现更多");
        HomeContentBean<Object> more = new HomeContentBean<>();
        more.setType("102");
        more.setText("MORE");
        mBottomBeans.add(refreshNext);
        mBottomBeans.add(findMore);
        mBottomBeans.add(more);
        mBottomAdapter.notifyDataSetChanged();
    }
}
