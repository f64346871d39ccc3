/*
 * Routes touches to a CardStackLayoutManager. RecyclerView's own scrolling turns drags into card
 * offsets, and on finger up or cancel the view asks the manager to finish the drag. swipe and
 * rewind become smoothScrollToPosition calls relative to the top card.
 */
package com.brarelio.cardstackview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/** RecyclerView showing its items as a swipeable card stack; use it with a {@link CardStackLayoutManager}. */
public class CardStackView extends RecyclerView {

    public CardStackView(Context context) {
        this(context, null);
    }

    public CardStackView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardStackView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    @Override
    public void setLayoutManager(@Nullable LayoutManager manager) {
        // Only a CardStackLayoutManager or null is accepted, which lets onTouchEvent cast without
        // checking.
        if (manager != null && !(manager instanceof CardStackLayoutManager)) {
            throw new IllegalArgumentException("CardStackView must be set CardStackLayoutManager.");
        }
        super.setLayoutManager(manager);
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        // Disables flinging, so a release ends only through onRelease.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // super runs first, so the last move is applied before the release is judged.
        boolean handled = super.onTouchEvent(e);
        int action = e.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && getLayoutManager() != null) {
            ((CardStackLayoutManager) getLayoutManager()).onRelease();
        }
        return handled;
    }

    /** Swipes the top card away with the manager's swipe setting. */
    public void swipe() {
        if (getLayoutManager() instanceof CardStackLayoutManager) {
            smoothScrollToPosition(((CardStackLayoutManager) getLayoutManager()).getTopPosition() + 1);
        }
    }

    /** Brings the last swiped card back with the manager's rewind setting. */
    public void rewind() {
        if (getLayoutManager() instanceof CardStackLayoutManager) {
            // At the first card this asks for position 0 again, which the manager handles as
            // scrollToPosition(0), resetting any offset.
            smoothScrollToPosition(Math.max(0, ((CardStackLayoutManager) getLayoutManager()).getTopPosition() - 1));
        }
    }
}
