/*
 * Binds OneActionBean rows whose layouts and holder classes come from LayoutOneActionView instead
 * of addItemType. The constructor fills layoutIds through registerResourceIds and computes the row
 * width. createHolder inflates the layout that layoutIds holds for the view type and asks
 * LayoutOneActionView for the matching holder. convert then passes each bean, together with that
 * width, to the holder's bindData.
 */
package com.brarelio.ai.xjenglish.mvp.ui.adapter;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.brarelio.ai.xjenglish.app.utils.DensityUtils;
import com.brarelio.ai.xjenglish.mvp.model.entity.OneActionBean;
import com.brarelio.ai.xjenglish.mvp.state.BooleanCallbackHolder;
import com.brarelio.ai.xjenglish.mvp.ui.holder.OneActionBaseViewHolder;
import com.brarelio.ai.xjenglish.mvp.ui.holder.OneActionVideoViewHolder;
import com.brarelio.ai.xjenglish.mvp.ui.view.oneaction.LayoutOneActionView;

import java.util.List;

public class OneActionListAdapter extends BaseMultiItemQuickAdapter<OneActionBean,OneActionBaseViewHolder> {

    private SparseIntArray layoutIds;
    private Context context;
    private int itemWidth;

    BooleanCallbackHolder actionListener;

    public OneActionListAdapter(Context context, List data, BooleanCallbackHolder actionListener) {
        super(data);
        this.context = context;
        this.actionListener = actionListener;
        final WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Rows take the display width minus 5 dp on each side. For example, if dpToPx returns 15
        // for 5 dp on a 1080-pixel-wide display, itemWidth is 1080 - 30 = 1050.
        itemWidth = wm.getDefaultDisplay().getWidth()- 2* DensityUtils.dpToPx(context, 5);

        items = data;
        if (layoutIds == null) {
            layoutIds = new SparseIntArray();
        }
        // registerResourceIds receives the map that createHolder later reads by view type, so it
        // must run before any holder is created.
        LayoutOneActionView.registerResourceIds(layoutIds);
    }


    @Override
    protected OneActionBaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    List<OneActionBean> items;

    // 使用同一张模板，根据Type去创建具体的Holder降低模板创建的复杂度
    protected OneActionBaseViewHolder createHolder(ViewGroup parent, int viewType) {
        // SparseIntArray.get returns 0 for a view type that registerResourceIds did not add.
        final int layoutId = layoutIds.get(viewType);
        View v = getItemView(layoutId, parent);
        OneActionBaseViewHolder viewHolder = LayoutOneActionView.createViewHolder(viewType, v);
        return viewHolder;
    }
    /**
     * 接收要显示的数据然后显示
     */
    protected void bindHolder(OneActionBaseViewHolder holder, OneActionBean item) {

        holder.bindData(item, itemWidth);
        // Only video holders receive actionListener, which they get as their back-press handler.
        if (holder instanceof OneActionVideoViewHolder) {
            ((OneActionVideoViewHolder) holder).setBackPressHandler(actionListener);
        }
    }

    @Override
    protected void convert(OneActionBaseViewHolder helper, OneActionBean item) {
        OneActionBaseViewHolder viewHolder = (OneActionBaseViewHolder) helper;
        bindHolder(viewHolder, item);
    }
}
