/*
 * Feeds course home items into a multi-type list. It maps each item's type to a view type and
 * hands rendering to two registered providers, one of which needs the host activity.
 */
package com.brarelio.ai.xjenglish.mvp.ui.adapter;

import android.animation.Animator;
import android.app.Activity;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.MultipleItemRvAdapter;
import com.brarelio.ai.xjenglish.mvp.model.entity.CourseHomeItem;
import com.brarelio.ai.xjenglish.mvp.ui.holder.CourseListProvider;
import com.brarelio.ai.xjenglish.mvp.ui.holder.CourseTextProvider;

import java.util.List;

public class CourseHomeItemQuickAdapter extends MultipleItemRvAdapter<CourseHomeItem,BaseViewHolder> {

    Activity activity;
    public CourseHomeItemQuickAdapter(@Nullable List<CourseHomeItem> data, Activity activity) {
        super(data);
        this.activity = activity;
        // activity is assigned before finishInitialize because finishInitialize calls
        // registerItemProvider; in the other order CourseListProvider would receive null.
        finishInitialize();
    }

    @Override
    protected int getViewType(CourseHomeItem item) {
       // Types 1 and 2 pass through unchanged; any other value, such as 0 or 5, maps to view type
       // 0.
       if(item.getItemType()==1){
           return 1;
       }
       else if(item.getItemType() == 2){
           return 2;
       }
       else return 0;
    }

    @Override
    public void registerItemProvider() {
        mProviderDelegate.registerProvider(new CourseTextProvider());
        mProviderDelegate.registerProvider(new CourseListProvider(activity));
    }

    @Override
    protected void startAnim(Animator anim, int index) {
        super.startAnim(anim, index);
        // Each row's entry animation waits 250 ms times its index, so row 3 starts after 750 ms
        // and rows appear one after another. Indexes at or past the item count keep the default
        // delay.
        if(index<getItemCount())
            anim.setStartDelay(index*250);
    }
}
