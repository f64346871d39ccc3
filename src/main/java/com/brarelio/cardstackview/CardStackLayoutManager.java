/*
 * Keeps the top card position, its drag offset and its status in a CardStackState, and on every
 * layout pass lays out at most visibleCount cards from topPosition. RecyclerView scroll calls
 * become drags of the top card. When the finger lifts, CardStackView calls onRelease, which either
 * animates the card out through swipeOut or resets it. smoothScrollToPosition drives automatic
 * swipes and rewinds. Each finished swipe advances topPosition and lays out again, which reports
 * the new top card through onCardAppeared.
 */
package com.brarelio.cardstackview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brarelio.cardstackview.internal.CardStackState;

import java.util.List;

/**
 * Lays the adapter's items out as a stack: the top card in front, the next visibleCount - 1 cards behind it,
 * each smaller by scaleInterval and shifted by translationInterval dp towards stackFrom. Dragging moves the
 * top card; past swipeThreshold of its width it is swiped out, otherwise it goes back.
 */
public class CardStackLayoutManager extends RecyclerView.LayoutManager {

    private final Context context;
    private final CardStackListener listener;
    /**
     * Exposed to callers through getCardStackState; width and height are refreshed on each layout
     * and used for rotation and drag ratio.
     */
    private final CardStackState state = new CardStackState();
    private StackFrom stackFrom = StackFrom.None;
    private int visibleCount = 3;
    private float translationInterval = 8f;
    /**
     * Applied once per level of depth, so the second card behind the top is scaled 0.95 squared,
     * about 0.90.
     */
    private float scaleInterval = 0.95f;
    /**
     * Compared with dragRatio, which is the larger of the horizontal and vertical drag fractions.
     */
    private float swipeThreshold = 0.3f;
    /**
     * Rotation reached when the card is dragged one full width sideways.
     */
    private float maxDegree = 20f;
    private List<Direction> directions = Direction.HORIZONTAL;
    private SwipeableMethod swipeableMethod = SwipeableMethod.AutomaticAndManual;
    private boolean canScrollHorizontal = true;
    private boolean canScrollVertical = true;
    private SwipeAnimationSetting swipeAnimationSetting = new SwipeAnimationSetting.Builder().build();
    private RewindAnimationSetting rewindAnimationSetting = new RewindAnimationSetting.Builder().build();
    /**
     * Set whenever the top card changes, so the next layout reports that card once through
     * onCardAppeared.
     */
    private boolean appearPending = true;

    public CardStackLayoutManager(Context context, CardStackListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State s) {
        // Every pass rebuilds the stack from scrap, so all children are re-placed from the current
        // state.
        detachAndScrapAttachedViews(recycler);
        state.width = getWidth();
        state.height = getHeight();
        // If items were removed below topPosition, the top moves to the last item; a topPosition
        // equal to the count, after the last swipe, stays and lays out nothing.
        if (state.topPosition > getItemCount()) {
            state.topPosition = Math.max(0, getItemCount() - 1);
        }
        // Example: 10 items, topPosition 8 and visibleCount 3 give min(10, 11) - 1 = 9, so
        // positions 9 and 8 are laid out.
        int last = Math.min(getItemCount(), state.topPosition + visibleCount) - 1;
        for (int i = last; i >= state.topPosition; i--) {
            View child = recycler.getViewForPosition(i);
            // Cards are added deepest first, each at index 0, so the child order ends up by
            // adapter position with the top card at index 0.
            addView(child, 0);
            measureChildWithMargins(child, 0, 0);
            // Every card fills the padded area; the stacked look comes only from the translation
            // and scale set in placeChild.
            layoutDecoratedWithMargins(child, getPaddingLeft(), getPaddingTop(),
                    getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
            placeChild(child, i - state.topPosition);
        }
        if (appearPending && getTopView() != null) {
            appearPending = false;
            listener.onCardAppeared(getTopView(), state.topPosition);
        }
    }

    private void placeChild(View child, int depth) {
        if (depth == 0) {
            child.setTranslationX(state.dx);
            child.setTranslationY(state.dy);
            child.setScaleX(1f);
            child.setScaleY(1f);
            // Rotation follows only the horizontal offset: with maxDegree 20, width 1000 and dx
            // 500 the card turns 10 degrees. Before the first layout the width is 0, so the card
            // stays upright.
            child.setRotation(state.width == 0 ? 0f : maxDegree * state.dx / state.width);
            return;
        }
        float scale = (float) Math.pow(scaleInterval, depth);
        // translationInterval is in dp: 8 dp at depth 2 on a density 3 screen shifts 48 px.
        float shift = translationInterval * depth * context.getResources().getDisplayMetrics().density;
        child.setScaleX(scale);
        child.setScaleY(scale);
        child.setRotation(0f);
        // Right and Bottom shift cards in the positive direction and Left and Top in the negative;
        // None and any other value leave that axis at 0.
        child.setTranslationX(stackFrom == StackFrom.Right ? shift : stackFrom == StackFrom.Left ? -shift : 0f);
        child.setTranslationY(stackFrom == StackFrom.Bottom ? shift : stackFrom == StackFrom.Top ? -shift : 0f);
    }

    public View getTopView() {
        // Null when the top card is not laid out, for example after the last card is swiped.
        return findViewByPosition(state.topPosition);
    }

    @Override
    public boolean canScrollHorizontally() {
        return canScrollHorizontal && swipeableMethod.canSwipeManually() && state.topPosition < getItemCount();
    }

    @Override
    public boolean canScrollVertically() {
        // Vertical drags are also off when directions holds exactly Left then Right, since
        // List.equals compares elements in order.
        return canScrollVertical && swipeableMethod.canSwipeManually() && state.topPosition < getItemCount()
                && !directions.equals(Direction.HORIZONTAL);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State s) {
        // RecyclerView's dx grows as the finger moves left, so it is negated to make the card
        // follow the finger. drag returns the full amount, so the scroll counts as consumed.
        return drag(-dx, 0);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State s) {
        return drag(0, -dy);
    }

    private int drag(int ddx, int ddy) {
        state.status = CardStackState.Status.Dragging;
        // Offsets add up across scroll steps until a reset, the end of a swipe, or
        // scrollToPosition clears them.
        state.dx += ddx;
        state.dy += ddy;
        View top = getTopView();
        if (top != null) {
            placeChild(top, 0);
        }
        // Called once per scroll step with the current dominant direction and ratio.
        listener.onCardDragging(dragDirection(), dragRatio());
        return -(ddx + ddy);
    }

    Direction dragDirection() {
        // The larger axis wins and a tie counts as horizontal; with no offset at all the result is
        // Right.
        if (Math.abs(state.dx) >= Math.abs(state.dy)) {
            return state.dx < 0 ? Direction.Left : Direction.Right;
        }
        return state.dy < 0 ? Direction.Top : Direction.Bottom;
    }

    float dragRatio() {
        float ratioX = state.width == 0 ? 0f : Math.abs(state.dx) / (float) state.width;
        float ratioY = state.height == 0 ? 0f : Math.abs(state.dy) / (float) state.height;
        // Example: width 1000, dx -400, height 1500 and dy 300 give 0.4 and 0.2, so the ratio is
        // 0.4. The result never exceeds 1.
        return Math.min(1f, Math.max(ratioX, ratioY));
    }

    /** End of a manual drag: swipe the top card out past the threshold, else put it back. */
    void onRelease() {
        // Ignores taps and releases while an animation runs, since only a drag sets Dragging.
        if (state.status != CardStackState.Status.Dragging) {
            return;
        }
        Direction direction = dragDirection();
        // Example: with threshold 0.3 and directions HORIZONTAL, a 0.4 pull to the left swipes
        // out, while the same pull upward resets because Top is not allowed.
        if (dragRatio() >= swipeThreshold && directions.contains(direction)) {
            state.status = CardStackState.Status.ManualSwipeAnimating;
            swipeOut(direction, swipeAnimationSetting.duration);
        } else {
            state.dx = 0;
            state.dy = 0;
            state.status = CardStackState.Status.Idle;
            // The layout pass puts the card back at zero offset.
            requestLayout();
            listener.onCardCanceled();
        }
    }

    @Override
    public void scrollToPosition(int position) {
        // Out-of-range positions are ignored and leave the state as it was.
        if (position < 0 || position >= getItemCount()) {
            return;
        }
        state.topPosition = position;
        state.dx = 0;
        state.dy = 0;
        state.status = CardStackState.Status.Idle;
        // The new top card is reported on the coming layout.
        appearPending = true;
        requestLayout();
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State s, int position) {
        // Runs only from Idle; position may equal the item count, so the last card can still be
        // swiped away.
        if (position < 0 || position > getItemCount() || state.status != CardStackState.Status.Idle) {
            return;
        }
        // Only the next card animates, in the swipe setting's direction. When automatic swipes are
        // disallowed, the next position falls through to scrollToPosition, which jumps there or,
        // past the last item, does nothing.
        if (position == state.topPosition + 1 && swipeableMethod.canSwipeAutomatically()) {
            state.status = CardStackState.Status.AutomaticSwipeAnimating;
            swipeOut(swipeAnimationSetting.direction, swipeAnimationSetting.duration);
        } else if (position < state.topPosition) {
            // Earlier positions are reached in one layout without animation, and the status is
            // back to Idle before onCardRewound fires.
            state.status = CardStackState.Status.RewindAnimating;
            state.topPosition = position;
            appearPending = true;
            requestLayout();
            state.status = CardStackState.Status.Idle;
            listener.onCardRewound();
        } else {
            scrollToPosition(position);
        }
    }

    private void swipeOut(final Direction direction, int duration) {
        final View top = getTopView();
        final int fromX = state.dx;
        final int fromY = state.dy;
        // Two widths or heights away moves the card fully off screen; the other axis keeps its
        // current drag offset.
        final int toX = direction == Direction.Left ? -2 * getWidth() : direction == Direction.Right ? 2 * getWidth() : fromX;
        final int toY = direction == Direction.Top ? -2 * getHeight() : direction == Direction.Bottom ? 2 * getHeight() : fromY;
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.setInterpolator(swipeAnimationSetting.interpolator);
        animator.addUpdateListener(a -> {
            float f = (float) a.getAnimatedValue();
            // Each frame writes the interpolated offset into the state and re-places only the top
            // card.
            state.dx = (int) (fromX + (toX - fromX) * f);
            state.dy = (int) (fromY + (toY - fromY) * f);
            if (top != null) {
                placeChild(top, 0);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Reported with the old topPosition, before it advances.
                listener.onCardDisappeared(top, state.topPosition);
                state.dx = 0;
                state.dy = 0;
                state.topPosition++;
                state.status = CardStackState.Status.Idle;
                appearPending = true;
                listener.onCardSwiped(direction);
                // The following layout shows the next card and, because appearPending is set,
                // reports it.
                requestLayout();
            }
        });
        animator.start();
    }

    /**
     * Returns the live state object held in the field.
     */
    public CardStackState getCardStackState() {
        return state;
    }

    public int getTopPosition() {
        return state.topPosition;
    }

    public void setTopPosition(int topPosition) {
        // No bounds check or layout request; the value is used at the next layout pass, which
        // clamps it when it is too large.
        state.topPosition = topPosition;
    }

    public void setStackFrom(StackFrom stackFrom) {
        this.stackFrom = stackFrom;
    }

    public void setVisibleCount(int visibleCount) {
        // At least the top card must be laid out.
        if (visibleCount < 1) {
            throw new IllegalArgumentException("VisibleCount must be greater than 0.");
        }
        this.visibleCount = visibleCount;
    }

    public void setTranslationInterval(float translationInterval) {
        this.translationInterval = translationInterval;
    }

    public void setScaleInterval(float scaleInterval) {
        this.scaleInterval = scaleInterval;
    }

    public void setSwipeThreshold(float swipeThreshold) {
        this.swipeThreshold = swipeThreshold;
    }

    public void setMaxDegree(float maxDegree) {
        this.maxDegree = maxDegree;
    }

    public void setDirections(List<Direction> directions) {
        // Read by onRelease to allow a swipe direction, and by canScrollVertically.
        this.directions = directions;
    }

    public void setSwipeableMethod(SwipeableMethod swipeableMethod) {
        this.swipeableMethod = swipeableMethod;
    }

    public void setCanScrollHorizontal(boolean canScrollHorizontal) {
        this.canScrollHorizontal = canScrollHorizontal;
    }

    public void setCanScrollVertical(boolean canScrollVertical) {
        this.canScrollVertical = canScrollVertical;
    }

    public void setSwipeAnimationSetting(SwipeAnimationSetting swipeAnimationSetting) {
        this.swipeAnimationSetting = swipeAnimationSetting;
    }

    public void setRewindAnimationSetting(RewindAnimationSetting rewindAnimationSetting) {
        this.rewindAnimationSetting = rewindAnimationSetting;
    }
}
