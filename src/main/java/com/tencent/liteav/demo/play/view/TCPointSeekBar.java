/*
 * Extends the platform SeekBar with coloured points laid over the track and a tap listener for
 * them. setPointList stores the points as progress values, and pointX maps each one to a pixel on
 * the padded track. onDraw and onTouchEvent both use pointX, so what is drawn and what is
 * hit-tested line up. A release that barely moved from its press, and lands near a point, reports
 * that point's index; any other touch goes to the normal seek handling.
 */
package com.tencent.liteav.demo.play.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

import java.util.ArrayList;
import java.util.List;

/** A seek bar that draws key-frame points and reports a tap on one of them. */
public class TCPointSeekBar extends SeekBar {
    /**
     * A single paint is shared by all points; onDraw resets its colour for each point.
     */
    private final Paint mPointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Never null: setPointList replaces a null list with an empty one.
     */
    private List<PointParams> mPointList = new ArrayList<>();
    private OnSeekBarPointClickListener mPointClickListener;
    /**
     * The x position of the last ACTION_DOWN, used to tell a tap from a drag.
     */
    private float mDownX;

    public TCPointSeekBar(Context context) {
        super(context);
    }

    public TCPointSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * An overload taking this class's own listener type. It installs an adapter through the
     * platform setter that forwards each event with this view typed as TCPointSeekBar. The
     * listener must not be null, because the adapter calls it unconditionally.
     */
    public void setOnSeekBarChangeListener(final OnSeekBarChangeListener listener) {
        super.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                listener.onProgressChanged(TCPointSeekBar.this, progress, fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                listener.onStartTrackingTouch(TCPointSeekBar.this);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                listener.onStopTrackingTouch(TCPointSeekBar.this);
            }
        });
    }

    public void setOnPointClickListener(OnSeekBarPointClickListener listener) {
        mPointClickListener = listener;
    }

    public void setPointList(List<PointParams> pointList) {
        // The list is kept by reference, not copied; invalidate makes the new points show on the
        // next draw.
        mPointList = pointList == null ? new ArrayList<PointParams>() : pointList;
        invalidate();
    }

    /**
     * Example: width 1000 with paddings 20 and 20 gives a track of 960; with max 100 and progress
     * 25 the point sits at 20 + 240 = 260. When max is 0 or less, every point sits at the left
     * padding and no division happens.
     */
    private float pointX(PointParams point) {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        return getPaddingLeft() + (getMax() <= 0 ? 0 : width * (float) point.progress / getMax());
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // The superclass draws first, so the points are painted over the track and the thumb.
        super.onDraw(canvas);
        // Each radius is an eighth of the view height, so every point is a quarter of the height
        // across and centred vertically.
        float radius = getHeight() / 8f;
        for (PointParams point : mPointList) {
            mPointPaint.setColor(point.color);
            canvas.drawCircle(pointX(point), getHeight() / 2f, radius, mPointPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A tap needs two things, both measured against half the view height: the finger moved
        // less than that between down and up, and a point lies closer than that to the release.
        // Example: with a height of 40, both limits are 20 px.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mDownX = event.getX();
        } else if (event.getAction() == MotionEvent.ACTION_UP && mPointClickListener != null
                && Math.abs(event.getX() - mDownX) < getHeight() / 2f) {
            for (int i = 0; i < mPointList.size(); i++) {
                if (Math.abs(pointX(mPointList.get(i)) - event.getX()) < getHeight() / 2f) {
                    // The superclass still handles the release so the SeekBar ends its own touch.
                    // The listener then gets the first matching index in list order, and returning
                    // true consumes the event.
                    super.onTouchEvent(event);
                    mPointClickListener.onSeekBarPointClick(this, i);
                    return true;
                }
            }
        }
        // Every other event, including a release with no listener or no nearby point, gets plain
        // SeekBar handling.
        return super.onTouchEvent(event);
    }

    /**
     * progress is in the same units as getMax; color is the ARGB value given to the paint.
     */
    public static class PointParams {
        int progress;
        int color;

        public PointParams(int progress, int color) {
            this.progress = progress;
            this.color = color;
        }
    }

    public interface OnSeekBarChangeListener {
        void onProgressChanged(TCPointSeekBar seekBar, int progress, boolean fromUser);

        void onStartTrackingTouch(TCPointSeekBar seekBar);

        void onStopTrackingTouch(TCPointSeekBar seekBar);
    }

    public interface OnSeekBarPointClickListener {
        /**
         * pos is the index into the list last passed to setPointList.
         */
        void onSeekBarPointClick(android.view.View view, int pos);
    }
}
