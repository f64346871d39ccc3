/*
 * Fills the system course home list with fixed content built in memory, without calling the model:
 * an intro text entry, a reminder text entry and one entry holding six topic courses. The list and
 * its adapter are assigned from outside; loadHomeItems appends to the list and then refreshes the
 * adapter once.
 */
package com.brarelio.ai.xjenglish.mvp.presenter.systemcourse;

import android.app.Application;

import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;
import com.jess.arms.mvp.BasePresenter;
import com.brarelio.ai.xjenglish.mvp.contract.systemcourse.ActivityContract;
import com.brarelio.ai.xjenglish.mvp.model.entity.CourseBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.CourseHomeItem;
import com.brarelio.ai.xjenglish.mvp.ui.adapter.CourseHomeItemQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public class SystemCourseHomePresenter extends BasePresenter<ActivityContract.ActivityModel, ActivityContract.ActivityView> {
    /**
     * Set from outside and set to null in onDestroy; loadHomeItems uses none of them.
     */
    RxErrorHandler mErrorHandler;
    Application mApplication;
    ImageLoader mImageLoader;
    AppManager mAppManager;

    /**
     * Both must be assigned before loadHomeItems. That method adds to mItems and calls only
     * notifyDataSetChanged on the adapter, so the adapter has to be backed by this same list for
     * the new rows to appear.
     */
    List<CourseHomeItem> mItems;
    CourseHomeItemQuickAdapter mAdapter;
    public SystemCourseHomePresenter(ActivityContract.ActivityModel model, ActivityContract.ActivityView rootView) {
        super(model, rootView);
    }

    /**
     * Clears the externally set references; mItems and mAdapter are kept.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        this.mErrorHandler = null;
        this.mAppManager = null;
        this.mImageLoader = null;
        this.mApplication = null;
    }

    public void loadHomeItems() {
        List<CourseBean> topicBeans = new ArrayList<>();
        CourseHomeItem infoItem = new CourseHomeItem();
        CourseHomeItem topicItem = new CourseHomeItem();
        infoItem.setDesc("Dear Mia，欢迎回到系统训练课。截止今天，你已经累计学习了18个Topic，涉及政治、军事、时尚等领域，累计学习时间365小时28分钟，超过了71%的学习者*_*");
        // Item type selects the row kind: the two text entries use "1" and carry a description,
        // while the topic entry uses "2" and carries the course list instead.
        infoItem.setItemType("1");
        topicItem.setItemType("2");
        CourseHomeItem reminderItem = new CourseHomeItem();
        reminderItem.setDesc("你当前还剩7个Topic需要完成，点击下列内容直接开始学习。");
        reminderItem.setItemType("1");

        // Six courses with ids "1" to "6" and topics "Top 1" to "Top 6", each with a remote image
        // URL.
        CourseBean bean1 = new CourseBean();
        bean1.setCourseId("1");
        bean1.setTopic("Top 1");
        bean1.setImage("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1523624104533&di=fc9475bb51a469ab145fe6210abf496d&imgtype=0&src=http%3A%2F%2Fwww.kfzimg.com%2FG05%2FM00%2F66%2F0F%2Fp4YBAFj20qaAN161AARFvHRrvI4719_b.jpg");
        CourseBean bean2 = new CourseBean();
        bean2.setCourseId("2");
        bean2.setTopic("Top 2");
        bean2.setImage("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1523624126658&di=6d26f17cc3c92adefbcaeb8ec8dfe50a&imgtype=0&src=http%3A%2F%2Fwww.kfzimg.com%2FG05%2FM00%2F59%2F22%2Fp4YBAFiUc-aAMvzUAALhDyjuOFA621_b.jpg");
        CourseBean bean3 = new CourseBean();
        bean3.setCourseId("3");
        bean3.setTopic("Top 3");
        bean3.setImage("https://ss1.bdstatic.com/70cFuXSh_Q1YnxGkpoWK1HF6hhy/it/u=3441454159,1208213186&fm=15&gp=0.jpg");
        CourseBean bean4 = new CourseBean();
        bean4.setCourseId("4");
        bean4.setTopic("Top 4");
        bean4.setImage("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1523624155353&di=9522894bfadee75a7059842c7d9288f5&imgtype=0&src=http%3A%2F%2Fp9.pccoo.cn%2Fweixin%2F20171106%2F2017110621250087886500_1080_1920.jpg");
        CourseBean bean5 = new CourseBean();
        bean5.setCourseId("5");
        bean5.setTopic("Top 5");
        bean5.setImage("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1524218876&di=425d84bcfa6a5c139f2dacb9c288f7d0&imgtype=jpg&er=1&src=http%3A%2F%2Fimg32.ddimg.cn%2Fimgother10%2F92%2F24%2F1900644662_Image-00001_epub.jpg");
        CourseBean bean6 = new CourseBean();
        bean6.setCourseId("6");
        bean6.setTopic("Top 6");
        bean6.setImage("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1523624178794&di=b9bc14fa0dd8473f8448d3e6b7c58058&imgtype=0&src=http%3A%2F%2F5b0988e595225.cdn.sohucs.com%2Fimages%2F20170911%2Febbeb0ad082a438ca99ad76c99970131.jpeg");

        // Added in id order, so the topic row lists them 1 through 6.
        topicBeans.add(bean1);
        topicBeans.add(bean2);
        topicBeans.add(bean3);
        topicBeans.add(bean4);
        topicBeans.add(bean5);
        topicBeans.add(bean6);

        topicItem.setTopicDesc(topicBeans);

        // Appends rather than replaces, so the list order is intro, reminder, topics, and a second
        // call adds all three entries again after the first three.
        mItems.add(infoItem);
        mItems.add(reminderItem);
        mItems.add(topicItem);

        // A single full refresh after all three additions.
        mAdapter.notifyDataSetChanged();
    }

}
