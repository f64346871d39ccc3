/*
 * Shows several kinds of home screen content in one RecyclerView, with one item provider per kind.
 * Each HomeContentBean's type picks its view type through resolveItemType, and the library routes
 * the item to the provider registered for that view type. The three providers that need an
 * Activity get the one passed to the constructor.
 */
package com.brarelio.ai.xjenglish.mvp.ui.adapter;

import android.app.Activity;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.MultipleItemRvAdapter;
import com.brarelio.ai.xjenglish.mvp.model.entity.HomeContentBean;
import com.brarelio.ai.xjenglish.mvp.ui.holder.CourseListProvider;
import com.brarelio.ai.xjenglish.mvp.ui.holder.OneActionVideoProvider;
import com.brarelio.ai.xjenglish.mvp.ui.holder.ReceiveTextProvider;
import com.brarelio.ai.xjenglish.mvp.ui.holder.RecommendProvider;
import com.brarelio.ai.xjenglish.mvp.ui.holder.SendTextProvider;

import java.util.List;

public class HomeContentQuickAdapter extends MultipleItemRvAdapter {
    Activity activity;

    public HomeContentQuickAdapter(Activity activity, @Nullable List<HomeContentBean> data) {
        super(data);
        this.activity = activity;

        // Must run after activity is assigned, because finishInitialize calls
        // registerItemProvider, which passes activity to three providers; calling it earlier would
        // give them null.
        finishInitialize();
    }

    @Override
    protected int getViewType(Object item) {
        return resolveItemType((HomeContentBean) item);
    }

    @Override
    public void registerItemProvider() {
        mProviderDelegate.registerProvider(new SendTextProvider());
        mProviderDelegate.registerProvider(new ReceiveTextProvider());
        mProviderDelegate.registerProvider(new RecommendProvider(activity));
        mProviderDelegate.registerProvider(new CourseListProvider(activity));
        mProviderDelegate.registerProvider(new OneActionVideoProvider(activity));
    }

    /**
     * Types 1 to 5 keep their own value, so type 4 gives 4, while any other type, such as 7, gives
     * 0.
     */
    protected int resolveItemType(HomeContentBean item) {
        if (item.getType() == 1) {
            return 1;
        } else if (item.getType() == 2) {
            return 2;
        } else if (item.getType() == 4) {
            return 4;
        } else if (item.getType() == 3) {
            return 3;
        } else if (item.getType() == 5) {
            return 5;
        }
        return 0;
    }
}
