/*
 * Renders a home-feed row of view type 4 as a horizontally scrolling list of courses taken from a
 * HomeContentBean<CourseBean>. The multi-type adapter picks this provider by the viewType in its
 * tag and inflates item_system_course_home_recycler. It then calls convert, which passes straight
 * to bindCourseList. Taps and long presses go to handleClick and handleLongClick, which do
 * nothing.
 */
package com.brarelio.ai.xjenglish.mvp.ui.holder;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.annotation.ItemProviderTag;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.mvp.model.entity.CourseBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.HomeContentBean;
import com.brarelio.ai.xjenglish.mvp.ui.adapter.CourseHomeRecyclerItemAdapter;

@ItemProviderTag(
        viewType = 4,
        layout = R.layout.item_system_course_home_recycler)
public class CourseListProvider extends BaseItemProvider<HomeContentBean<CourseBean>> {
    /**
     * Passed to the inner adapter and to the layout manager on every bind, so it has to be set
     * through the constructor before any row is bound.
     */
    Activity activity;

    public CourseListProvider(Activity activity) {
        this.activity = activity;
    }


    @Override
    public void convert(BaseViewHolder baseViewHolder, HomeContentBean<CourseBean> homeContentBean, int i) {
        bindCourseList(baseViewHolder, homeContentBean, i);
    }

    @Override
    public void onClick(BaseViewHolder helper, HomeContentBean<CourseBean> data, int position) {
        handleClick(helper, data, position);
    }

    @Override
    public boolean onLongClick(BaseViewHolder helper, HomeContentBean<CourseBean> data, int position) {
        return handleLongClick(helper, data, position);
    }

    public boolean handleLongClick(BaseViewHolder baseViewHolder, HomeContentBean<CourseBean> courseBean, int i) {
        return false;
    }

    public void handleClick(BaseViewHolder baseViewHolder, HomeContentBean<CourseBean> courseBean, int i) {

    }


    /**
     * Each bind builds a new adapter and a new horizontal layout manager, so a recycled row never
     * keeps the previous item's course list or scroll setup.
     */
    public void bindCourseList(BaseViewHolder baseViewHolder, HomeContentBean<CourseBean> courseBean, int i) {
        RecyclerView recyclerView = (RecyclerView) baseViewHolder.getView(R.id.recycler_home);
        CourseHomeRecyclerItemAdapter recyclerItemAdapter = new CourseHomeRecyclerItemAdapter(activity, courseBean.getCourses());
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(recyclerItemAdapter);
    }

}
