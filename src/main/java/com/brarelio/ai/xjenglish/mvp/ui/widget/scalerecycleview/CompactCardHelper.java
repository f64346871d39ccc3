/*
 * Keeps a horizontally scrolling RecyclerView of cards snapping to its centre and reports which
 * card has settled there. attachTo must run first: it stores the RecyclerView, attaches the
 * LinearSnapHelper, installs the scroll listener and the spacing decoration, and posts a first
 * updateScales. On every scroll callback, updateScales takes the snap view and its two adapter
 * neighbours and applies computeScale to each. When the scroll state is idle, it passes the
 * centred adapter position to the optional listener, which also hears onScrollIdle after each idle
 * transition.
 */
package com.brarelio.ai.xjenglish.mvp.ui.widget.scalerecycleview;

import android.graphics.Rect;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jess.arms.utils.ArmsUtils;
import com.brarelio.ai.xjenglish.app.utils.DensityUtils;

public class CompactCardHelper {
    private String TAG = "ScalableCardHelper";

    //核心帮助类, 用来控制滚动的指定位置
    private LinearSnapHelper snapHelper = new LinearSnapHelper();
    private OnCardSnapListener listener;
    private RecyclerView recyclerView;

    public CompactCardHelper() {
        this(null);
    }

    /**
     * A null listener leaves the field null, and both callback sites check for null before calling
     * it.
     */
    public CompactCardHelper(OnCardSnapListener listener) {
        if (listener != null) {
            this.listener = listener;
        }
    }

    /**
     * 计算缩放因子
     */
    private float computeScale(RecyclerView recyclerView, View view) {

        // A missing view gets -1, which callers never apply because they skip null views.
        // Otherwise it measures the distance between the card centre and the RecyclerView centre
        // along the scroll axis. For example, a width of 1000 gives a centre of 500, and a card
        // spanning 100..300 has centre 200, so the distance is 300.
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
        // Beyond half the RecyclerView's size the result is 1f. Inside that range the interpolated
        // term is multiplied by 0.0f, so a distance of 300 of 500 gives (1 - 0.6) * 0 + 1 = 1.
        if (absInt > recyclerViewCenter) {
            return 1f;
        } else {
            return (1f - absInt * 1f / recyclerViewCenter) * 0.0f + 1f;
        }
    }

    /**
     * onScrolled rescales on each scroll step. The idle transition rescales once more so that the
     * selection check in updateScales, which needs the idle state, can fire.
     */
    private RecyclerView.OnScrollListener scrollListener =
            new RecyclerView.OnScrollListener() {

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView,
                        int newState) {
                    super.onScrollStateChanged(recyclerView, newState);

                    // updateScales runs before onScrollIdle, so any onCardSelected from this pass
                    // reaches the listener first.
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
        // Does nothing before attachTo has stored a RecyclerView, or while it has no laid-out
        // children.
        if(recyclerView==null)return;
        int childCount = recyclerView.getChildCount();
        if (childCount == 0) return;


        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();


        //这里找到当前卡片的索引(在recyclerView)中, 以此去获取俩边的卡片和自身
        View centerView = snapHelper.findSnapView(layoutManager);
        // Neighbours are looked up by adapter position, not child index, so position 0 has no left
        // card and the last position has no right card. findViewByPosition returns null for these
        // and for positions that are not laid out.
        int centerIndex = recyclerView.getChildAdapterPosition(centerView);

        View leftCard = layoutManager.findViewByPosition(centerIndex - 1);
        View rightCard = layoutManager.findViewByPosition(centerIndex + 1);

        float leftScale = computeScale(recyclerView, leftCard);
        float rightScale = computeScale(recyclerView, rightCard);
        float centerScale = computeScale(recyclerView, centerView);

        // Only non-null views are scaled, so the -1 returned for a missing card never reaches
        // setScaleX.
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
        // centerScale is 1 whenever a snap view exists, so selection is reported only when the
        // scroll is idle, not on every scroll frame.
        if (listener != null && centerView != null && centerScale >= 1
                && recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
            listener.onCardSelected(centerIndex);
        }
    }

    /**
     * 附着的控件需要是 RecyclerView, 附着后主动初始化卡片缩放.
     */
    public void attachTo(RecyclerView recyclerView) {
        // setOnScrollListener replaces any listener set earlier the same way. Each call to
        // attachTo adds another CardSpacingDecoration, whose insets add to those already present.
        this.recyclerView = recyclerView;
        snapHelper.attachToRecyclerView(recyclerView);//添加卡片滚动帮助, 用于处理滑动停顿的回调

        recyclerView.setOnScrollListener(scrollListener);

        recyclerView.addItemDecoration(new CardSpacingDecoration());//添加卡片间隔, 以便适应 viewPager 的效果

        // Posted so the first pass runs after layout; at attach time the child count may still be
        // 0, which would make updateScales return early.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                updateScales();//初始化, 主动
            }
        });
    }

    /**
     * Pads the end cards with large outer insets so that the first and last card can scroll to the
     * centre. Horizontal middle cards get 5dp gaps, and vertical layouts get none.
     */
    private static class CardSpacingDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view,
                RecyclerView parent, RecyclerView.State state) {
            RecyclerView.ViewHolder holder =
                    parent.getChildViewHolder(view);//跟丢了改变水平滚动的效果

            // During adapter updates the current position can be NO_POSITION, so the old position
            // is used instead. If that is also NO_POSITION, the rect is left untouched.
            int position = holder.getAdapterPosition() == RecyclerView.NO_POSITION ?
                    holder.getOldPosition() : holder.getAdapterPosition();

            RecyclerView.LayoutManager lm = parent.getLayoutManager();
            int count = lm.getItemCount();

            if (position == RecyclerView.NO_POSITION) return;//数据更新有一个时间缓冲

            // Both position branches are empty, so every vertical item gets zero insets.
            if (lm.canScrollVertically()) {//竖向滚动不考虑(目前没有竖向!)
                if (position == 0) {

                } else if (position == count - 1) {

                }
                outRect.set(0, 0, 0, 0);
            } else {//水平滚动
                int i;
                if (position == 0) {//第一页
                    // There is no single-item branch here, so a lone card also takes this path,
                    // with a 5dp right inset. If the screen width is 1080 at density 3, the left inset
                    // is 540 - 240 = 300 px.
                    i = ArmsUtils.getScreenWidth(parent.getContext()) / 2 - DensityUtils.dp2px(parent.getContext(), 80);

                } else if (position == count - 1) {//最后一页
                    //至少需要保证该页可以滚动到中心
                    i = ArmsUtils.getScreenWidth(parent.getContext()) / 2 - DensityUtils.dp2px(parent.getContext(), 80);
                    // The last card mirrors the first: 5dp on the left and the large inset on the
                    // right. It returns early so that the shared set below does not overwrite
                    // this.
                    outRect.set(DensityUtils.dp2px(parent.getContext(), 5), 0, i, 0);
                    return;
                } else {
                    // Middle cards get 5dp on each side, which puts adjacent cards 10dp apart.
                    i = DensityUtils.dp2px(parent.getContext(), 5);//中间的多留些位置
                }
                // Shared by the first and middle cards: the computed left inset and a 5dp right
                // inset.
                outRect.set(i, 0, DensityUtils.dp2px(parent.getContext(), 5), 0);
            }
        }
    }

    /**
     * onCardSelected receives an adapter position. It can repeat for the same card, because every
     * idle pass through updateScales reports it again.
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
