/*
 * Turns touches into scroll distances for a wheel and animates flings and settling through a
 * Scroller that Handler messages step frame by frame. Finger moves go straight to
 * listener.onScroll. A fling or a scroll() call starts the Scroller, and a scroll-message loop
 * reports each step's delta. When that loop ends, justify calls onJustify and starts a
 * justify-message loop, and the end of that loop calls onFinished. isScrolling makes onStarted and
 * onFinished fire once per run.
 */
package com.brarelio.ai.xjenglish.mvp.ui.view.wheelview;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class WheelScroller {

    public interface ScrollListener {

        void onStarted();

        void onScroll(int distance);

        void onFinished();

        void onJustify();
    }

    private final int scrollMessage = 0;

    private final int justifyMessage = 1;

    private GestureDetector gestureDetector;

    private Scroller scroller;

    private int lastScrollY;

    private float lastTouchY;

    private boolean isScrolling;

    private ScrollListener listener;

    private Context context;

    private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener()
    {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Starting at 0 makes the handler's deltas relative to this fling. Negating the
            // velocity gives deltas the same sign as a finger move: a downward fling with
            // velocityY 1000 makes currY fall, so each delta is positive.
            lastScrollY = 0;
            final int maxY = 0x7FFFFFFF;
            final int minY = -maxY;
            scroller.fling(0, lastScrollY, 0, (int) -velocityY, 0, 0, minY, maxY);
            setNextMessage(scrollMessage);
            return true;
        }
    };

    /**
     * The no-argument Handler binds to the Looper of the creating thread, so this object must be
     * built on a thread that has one.
     */
    private Handler animationHandler = new Handler() {
        public void handleMessage(Message msg) {
            scroller.computeScrollOffset();
            int currY = scroller.getCurrY();
            int delta = lastScrollY - currY;
            lastScrollY = currY;
            if (delta != 0) {
                listener.onScroll(delta);
            }

            // scrolling is not finished when it comes to final Y
            // so, finish it manually
            if (Math.abs(currY - scroller.getFinalY()) < 1) {
                currY = scroller.getFinalY();
                scroller.forceFinished(true);
            }
            // The same message type reposts until the Scroller ends; a finished scroll phase leads
            // to justify, a finished justify phase to finishScrolling.
            if (!scroller.isFinished()) {
                animationHandler.sendEmptyMessage(msg.what);
            } else if (msg.what == scrollMessage) {
                justify();
            } else {
                finishScrolling();
            }
        }
    };

    public WheelScroller(Context context, ScrollListener listener) {
        gestureDetector = new GestureDetector(context, gestureListener);
        gestureDetector.setIsLongpressEnabled(false);
        scroller = new Scroller(context);
        this.listener = listener;
        this.context = context;
    }

    /**
     * The old Scroller is stopped before replacement because the handler only ever reads the
     * current field.
     */
    public void setInterpolator(Interpolator interpolator) {
        scroller.forceFinished(true);
        scroller = new Scroller(context, interpolator);
    }

    public void scroll(int distance, int time) {
        scroller.forceFinished(true);
        lastScrollY = 0;
        // A time of 0 selects the 400 ms default; the scroll starts at 0 to match the reset
        // lastScrollY.
        scroller.startScroll(0, 0, 0, distance, time != 0 ? time : 400);
        setNextMessage(scrollMessage);
        startScrolling();
    }

    public void stopScroll() {
        scroller.forceFinished(true);
    }

    public boolean handleTouch(MotionEvent event) {
        final int action = event.getAction();
        switch (action) {
        case MotionEvent.ACTION_DOWN:
            lastTouchY = event.getY();
            scroller.forceFinished(true);
            clearMessages();
            break;
            
        case MotionEvent.ACTION_MOVE:
            // perform scrolling
            int delta = (int)(event.getY() - lastTouchY);
            if (delta != 0) {
                startScrolling();
                listener.onScroll(delta);
                lastTouchY = event.getY();
            }
            break;
        }

        // An UP that the detector doesn't report as a fling goes to justify, so the wheel settles
        // even without a fling.
        if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
            justify();
        }
        return true;
    }

    private void startScrolling() {
        if (!isScrolling) {
            isScrolling = true;
            listener.onStarted();
        }
    }

    void finishScrolling() {
        if (isScrolling) {
            listener.onFinished();
            isScrolling = false;
        }
    }

    private void justify() {
        listener.onJustify();
        setNextMessage(justifyMessage);
    }

    /**
     * Clearing both message types first keeps only one animation loop alive.
     */
    private void setNextMessage(int message) {
        clearMessages();
        animationHandler.sendEmptyMessage(message);
    }

    private void clearMessages() {
        animationHandler.removeMessages(scrollMessage);
        animationHandler.removeMessages(justifyMessage);
    }

}
