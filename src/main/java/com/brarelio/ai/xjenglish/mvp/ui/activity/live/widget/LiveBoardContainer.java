/*
 * A container the user can drag around the screen, tap, and switch between its layout size and
 * full size. Every touch is intercepted from its children and fed to a GestureDetector. Scrolls
 * move the view by editing its RelativeLayout margins within the cached screen bounds, and single
 * taps go to the listener stored by setOnClickListener. A post after construction captures the
 * current layout params and builds a matching MATCH_PARENT set, and setPlayMude swaps between the
 * two. positionBoard and refreshScreenSize also run through post, so they act on the view after
 * work already queued on its thread.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.live.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.lang.reflect.Constructor;

public class LiveBoardContainer extends RelativeLayout {

    private GestureDetector gestureDetector;
    private ViewGroup.LayoutParams originalLayoutParams;
    private ViewGroup.LayoutParams fullLayoutParams;
    private int screenWidth;
    private int screenHeight;
    /**
     * Dragging is off until setmMoveable(true), and onScroll checks this flag on every event.
     */
    private boolean moveable;
    private OnClickListener clickListener;

    public LiveBoardContainer(Context context) {
        this(context, null);
    }

    public LiveBoardContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            // Without returning true on down, the detector would report no scroll or tap for the
            // rest of the gesture.
            @Override
            public boolean onDown(MotionEvent e) {
                // 消耗按下事件，以便收到后续手势
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Returning false leaves the scroll unconsumed while dragging is disabled.
                if (!moveable) {
                    return false;
                }

                if (getLayoutParams() instanceof  RelativeLayout.LayoutParams) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();

                    // The offset is measured from the down event, not from the previous move, and
                    // is added to the current margins. Example: with a screen 1080 wide, a view
                    // 400 wide, leftMargin 600 and an offset of 150, left is 750. That is past
                    // 1080 - 400 = 680, so leftMargin is clamped to 680.
                    float offsetX = e2.getX() - e1.getX();
                    float offsetY = e2.getY() - e1.getY();

                    float left = layoutParams.leftMargin + offsetX;
                    float top = layoutParams.topMargin + offsetY;
                    if (left <= 0) {
                        layoutParams.leftMargin = 0;
                    } else if (left >= screenWidth - layoutParams.width) {
                        layoutParams.leftMargin = screenWidth - layoutParams.width;
                    } else {
                        layoutParams.leftMargin = (int) left;
                    }

                    if (top <= 0) {
                        layoutParams.topMargin = 0;
                    } else if (top >= screenHeight - layoutParams.height) {
                        layoutParams.topMargin = screenHeight - layoutParams.height;
                    } else {
                        layoutParams.topMargin = (int) top;
                    }
                    // Setting the edited params again is what makes the parent lay the view out at
                    // the new margins.
                    setLayoutParams(layoutParams);
                }
                return true;
            }

            // Taps arrive here because the touch listener consumes every event, which bypasses
            // View's own click handling.
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (clickListener != null) {
                    clickListener.onClick(LiveBoardContainer.this);
                }
                return true;
            }
        });

        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });

        post(new Runnable() {
            @Override
            public void run() {
                // Posted so it runs once the view has layout params from its parent.
                // originalLayoutParams is the same object the drag code edits, so restoring it
                // keeps the latest margins.
                originalLayoutParams = getLayoutParams();
                try {
                    // 反射创建同类型的全屏 LayoutParams
                    Constructor<? extends ViewGroup.LayoutParams> c = getLayoutParams().getClass().getDeclaredConstructor(int.class, int.class);
                    // If the params class has no (int, int) constructor, the exception is printed
                    // and fullLayoutParams stays null.
                    fullLayoutParams = c.newInstance(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Call this after the display size changes; onScroll and positionBoard place the view against
     * these cached values.
     */
    public void refreshScreenSize() {
        post(new Runnable() {
            @Override
            public void run() {
                screenWidth = getResources().getDisplayMetrics().widthPixels;
                screenHeight = getResources().getDisplayMetrics().heightPixels;
            }
        });
    }

    /**
     * Both modes align the right edge with the screen edge. Small mode puts the bottom 300px above
     * the screen bottom, the other mode 800px above. Margins are edited in place and then
     * re-applied so they take effect.
     */
    public void positionBoard(final boolean isSmall) {
        post(new Runnable() {
            @Override
            public void run() {
                // Unlike onScroll, this casts without a type check, so the parent must supply
                // RelativeLayout.LayoutParams.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
                if (isSmall) {
                    layoutParams.leftMargin = screenWidth - layoutParams.width;
                    layoutParams.topMargin = screenHeight - layoutParams.height - 300;
                } else {
                    layoutParams.leftMargin = screenWidth - layoutParams.width;
                    layoutParams.topMargin = screenHeight - layoutParams.height - 800;
                }
                setLayoutParams(layoutParams);
            }
        });
    }

    /**
     * Returning true for every event means children never receive touches; all of them go to this
     * view's touch listener.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    /**
     * Only stores the listener; onSingleTapUp is what calls it.
     */
    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        this.clickListener = l;
    }

    /**
     * true selects the full-size params and false the original ones. Both are null until the
     * posted capture in init has run.
     */
    public void setPlayMude(boolean isLive) {
        setLayoutParams(isLive ? fullLayoutParams : originalLayoutParams);
    }

    public void setmMoveable(boolean moveable) {
        this.moveable = moveable;
    }
}
