/*
 * Centres cards in a horizontal RecyclerView with a LinearSnapHelper and tells an optional
 * listener which card has settled. attachTo wires together the snap helper, a scroll listener, a
 * spacing decoration and a posted first pass of updateScales, and it must come before any scaling
 * happens. Each scroll callback finds the snap view and its adapter neighbours and applies
 * computeScale to them. Selection is reported only while the scroll state is idle. The spacing
 * decoration treats a lone card separately and uses wider 7dp gaps with a 158dp-based end inset.
 */
package com.brarelio.ai.xjenglish.mvp.ui.widget.scalerecycleview;

import android.graphics.Rect;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jess.arms.utils.ArmsUtils;
import com.brarelio.ai.xjenglish.app.utils.DensityUtils;

public class ScalableCardHelper {
    private String TAG = "ScalableCardHelper";

    //核心帮助类, 用来控制滚动的指定位置
    private LinearSnapHelper snapHelper = new LinearSnapHelper();
    private OnCardSnapListener listener;
    private RecyclerView recyclerView;

    public ScalableCardHelper() {
        this(null);
    }

    /**
     * Passing null keeps listener null; both places that call the listener test for null first.
     */
    public ScalableCardHelper(OnCardSnapListener listener) {
        if (listener != null) {
            this.listener = listener;
        }
    }

    /**
     * 计算缩放因子
     */
    private float computeScale(RecyclerView recyclerView, View view) {

        // Returns -1 for a missing card, a value callers never apply. Otherwise it takes the
        // distance from the card centre to the RecyclerView centre: a height of 800 gives a centre
        // of 400, and a card spanning 500..700 (centre 600) is 200 away.
        if (view == null) {
            return -1;
        }
        boolean canScrollVertically = recyclerView.getLayoutManager()
                .canScrollVertically();//按照垂直布局还是水平布局判断不同的偏移值

        int start = canScrollVertically ? view.getTop() : view.getLeft();
        int end = canScrollVertically ? view.getBottom() : view.getRight();
        int recyclerViewCenter =
                (canScrollVertically ? recyclerView.getHeight() : recyclerView
                        .getWidth()) / 2;
        int itemCenter = (start + end) / 2;

        int absInt = Math.abs(itemCenter - recyclerViewCenter);
        // Past half the RecyclerView's size the scale is 1f. Inside it, the interpolation is
        // multiplied by 0.0f, so a distance of 200 of 400 yields (1 - 0.5) * 0 + 1 = 1.
        if (absInt > recyclerViewCenter) {
            return 1f;
        } else {
            return (1f - absInt * 1f / recyclerViewCenter) * 0.0f + 1f;
        }
    }

    /**
     * Both callbacks rescale. The idle callback matters because the selection check in
     * updateScales fires only when the scroll state is idle.
     */
    private RecyclerView.OnScrollListener scrollListener =
            new RecyclerView.OnScrollListener() {

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView,
                        int newState) {
                    super.onScrollStateChanged(recyclerView, newState);

                    // Rescaling comes first, so onCardSelected from this pass arrives before
                    // onScrollIdle.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        updateScales();
                        if(listener!=null)
                        listener.onScrollIdle();
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx,
                        int dy) {//RecyclerView的滚动更新监听
                    updateScales();

                }
            };

    private void updateScales() {
        // Nothing happens until attachTo stores a RecyclerView and children exist.
        if(recyclerView==null)return;
        int childCount = recyclerView.getChildCount();
        if (childCount == 0) return;


        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();


        //这里找到当前卡片的索引(在recyclerView)中, 以此去获取俩边的卡片和自身
        View centerView = snapHelper.findSnapView(layoutManager);
        // Neighbours come from adapter positions centerIndex ± 1, so the first card has no left
        // neighbour and the last has no right one. findViewByPosition returns null for either, and
        // for positions that are off screen.
        int centerIndex = recyclerView.getChildAdapterPosition(centerView);

        View leftCard = layoutManager.findViewByPosition(centerIndex - 1);
        View rightCard = layoutManager.findViewByPosition(centerIndex + 1);

        float leftScale = computeScale(recyclerView, leftCard);
        float rightScale = computeScale(recyclerView, rightCard);
        float centerScale = computeScale(recyclerView, centerView);

        // Null views are skipped, so the -1 for a missing card is never applied as a scale.
        if (centerView != null) {
            centerView.setScaleX(centerScale);
            centerView.setScaleY(centerScale);
        }
        if (leftCard != null) {
            leftCard.setScaleX(leftScale);
            leftCard.setScaleY(leftScale);
        }

        if (rightCard != null) {
            rightCard.setScaleX(rightScale);
            rightCard.setScaleY(rightScale);
        }
        // centerScale is 1 whenever centerView exists, so selection is reported only when the
        // scroll is idle, not on every onScrolled call.
        if (listener != null && centerView != null && centerScale >= 1
                && recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
            listener.onCardSelected(centerIndex);
        }
    }

    /**
     * 附着的控件需要是 RecyclerView, 附着后主动初始化卡片缩放.
     */
    public void attachTo(RecyclerView recyclerView) {
        // The scroll listener replaces any set earlier through setOnScrollListener. A repeated
        // attachTo stacks another spacing decoration on top of the existing one.
        this.recyclerView = recyclerView;
        snapHelper.attachToRecyclerView(recyclerView);//添加卡片滚动帮助, 用于处理滑动停顿的回调

        recyclerView.setOnScrollListener(scrollListener);

        recyclerView.addItemDecoration(new CardSpacingDecoration());//添加卡片间隔, 以便适应 viewPager 的效果

        // Deferred until after layout; run immediately, it could find no children and return
        // without scaling.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                updateScales();//初始化, 主动
            }
        });
    }

    /**
     * Horizontal end cards get wide outer insets so that they can reach the centre; other
     * horizontal cards get 7dp per side. Vertical layouts get zero insets.
     */
    private static class CardSpacingDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view,
                RecyclerView parent, RecyclerView.State state) {
            RecyclerView.ViewHolder holder =
                    parent.getChildViewHolder(view);//跟丢了改变水平滚动的效果

            // Falls back to the old position while the adapter position is NO_POSITION during
            // updates. If both are NO_POSITION, the rect keeps whatever it held.
            int position = holder.getAdapterPosition() == RecyclerView.NO_POSITION ?
                    holder.getOldPosition() : holder.getAdapterPosition();

            RecyclerView.LayoutManager lm = parent.getLayoutManager();
            int count = lm.getItemCount();

            if (position == RecyclerView.NO_POSITION) return;//数据更新有一个时间缓冲

            // The inner branches are empty, so every vertical item ends with zero insets.
            if (lm.canScrollVertically()) {//竖向滚动不考虑(目前没有竖向!)
                if (position == 0) {

                } else if (position == count - 1) {

                }
                outRect.set(0, 0, 0, 0);
            } else {//水平滚动
                int i;
                if (position == 0) {//第一页
                    if (count == 1) { // 只有一个item
                        // With a single item, the left inset is screen width / 2 - 158dp. If the screen width
                        // returns 1080 at density 3, that is 540 - 474 = 66 px.
                        i = ArmsUtils.getScreenWidth(parent.getContext()) / 2 - DensityUtils.dp2px(parent.getContext(), 158);
                    }else {
                        // With two or more items the first card gets two thirds of the single-item
                        // value. For 1080 px at density 3 that is (540 - 474) * 2 / 3 = 44 px,
                        // using integer division.
                        i = ((ArmsUtils.getScreenWidth(parent.getContext()) / 2 - DensityUtils.dp2px(parent.getContext(), 158)) * 2) / 3;
                    }

                } else if (position == count - 1) {//最后一页
                    //至少需要保证该页可以滚动到中心
                    i = ((ArmsUtils.getScreenWidth(parent.getContext()) / 2 - DensityUtils.dp2px(parent.getContext(), 158)) * 2) / 3;
                    // Reached only when count is at least 2, because a single item takes the
                    // position 0 branch. The card gets 7dp on the left and the two-thirds inset on
                    // the right, then returns so that the set below cannot overwrite it.
                    outRect.set(DensityUtils.dp2px(parent.getContext(), 7), 0, i, 0);
                    return;
                } else {
                    // Middle cards sit 14dp apart: 7dp on each side.
                    i = DensityUtils.dp2px(parent.getContext(), 7);//中间的多留些位置
                }
                // Applies to first and middle cards: the computed left inset and a 7dp right
                // inset.
                outRect.set(i, 0, DensityUtils.dp2px(parent.getContext(), 7), 0);
            }
        }
    }

    /**
     * onCardSelected gets an adapter position and may fire repeatedly for the same card, once per
     * idle pass.
     */
    public interface OnCardSnapListener {


        /**
         * 当卡片稳定下来停靠在中心
         */
        void onCardSelected(int position);

        /**
         * 当滚动停止
         */
        void onScrollIdle();
    }
}
