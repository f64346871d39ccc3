/*
 * Draws a countdown as a clockwise arc that shrinks from 12 o'clock, with the whole seconds left
 * in its middle. An Android CountDownTimer ticks every 100 ms, writes the time left into remaining
 * and redraws. setCountTime stores the full length, start and resume build a timer through
 * runTimer, and pause, cancel and detaching stop it. Each of these goes through cancelTimer first,
 * so at most one timer runs at a time. Call setCountTime before start; with a length of zero the
 * arc is empty and the label reads 0.
 */
package com.brarelio.ai.xjenglish.app.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that empties while a countdown runs, with the seconds left in its middle. The time is set
 * in milliseconds; the listener hears every tick (ms left) and the end. The evaluation screens
 * implement the listener under different method names, so each name is a default method and the
 * view calls all of them.
 */
public class CountTimeProgressView extends View {

    /**
     * Every method has an empty body, so an implementer overrides only the names it uses. On each
     * tick the view calls the three progress methods in the order listed. At the end it calls the
     * eight end methods in order, ending with toggleRecording.
     */
    public interface CountTimeListener {
        default void onTick(long millisUntilFinished) {}
        default void onCountTimeProgress(long millisUntilFinished) {}
        default void onCountTimeTick(long millisUntilFinished) {}
        default void onFinish() {}
        default void onCountTimeEnd() {}
        default void onCountEnd() {}
        default void onCountdownEnd() {}
        default void onTimeUp() {}
        default void onTimeout() {}
        default void onRecordingDone() {}
        default void toggleRecording() {}
    }

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private CountTimeListener listener;
    /**
     * Non-null only while a countdown runs; resume relies on this to tell a stopped countdown from
     * a running one.
     */
    private CountDownTimer timer;
    /**
     * The full length in ms, which is the whole 360 degrees of the ring.
     */
    private long countTime;
    private long remaining;

    public CountTimeProgressView(Context context) {
        this(context, null);
    }

    public CountTimeProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stroke and text sizes are in dp: at density 3 the ring is 9 px wide and the text 42 px.
        float density = getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(3 * density);
        ringPaint.setColor(Color.parseColor("#3C7CFC"));
        textPaint.setColor(Color.parseColor("#333333"));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(14 * density);
    }

    /**
     * Stops a running countdown without reporting an end, then redraws the ring full at the new
     * length.
     */
    public void setCountTime(long millis) {
        cancelTimer();
        countTime = millis;
        remaining = millis;
        invalidate();
    }

    public long getRemainingTime() {
        return remaining;
    }

    /**
     * Holds one listener; a second call replaces the first, and null stops all reports.
     */
    public void addOnEndListener(CountTimeListener listener) {
        this.listener = listener;
    }

    /** Starts (or restarts) from the full time. */
    public void start() {
        remaining = countTime;
        runTimer();
    }

    /** Stops the countdown, keeping the time left. */
    public void pause() {
        cancelTimer();
    }

    /** Goes on from the time left when paused. */
    public void resume() {
        // Does nothing while a timer runs or once the time is used up, so a second call does not
        // start a second countdown.
        if (timer == null && remaining > 0) runTimer();
    }

    /** Stops the countdown; no end is reported. */
    public void cancel() {
        cancelTimer();
    }

    public void startCountDown() { start(); }
    public void startCountTime() { start(); }
    public void startCountdown() { start(); }
    public void pauseCountDown() { pause(); }
    public void pauseCountTime() { pause(); }
    public void pauseCountdown() { pause(); }
    public void resumeCountDown() { resume(); }
    public void resumeCountTime() { resume(); }
    public void resumeCountdown() { resume(); }
    public void cancelCountDown() { cancel(); }
    public void cancelCountTime() { cancel(); }
    public void cancelCountdown() { cancel(); }

    private void runTimer() {
        cancelTimer();
        // Counts from remaining, not countTime, which lets resume continue where pause left off.
        timer = new CountDownTimer(remaining, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                remaining = millisUntilFinished;
                invalidate();
                if (listener != null) {
                    listener.onTick(millisUntilFinished);
                    listener.onCountTimeProgress(millisUntilFinished);
                    listener.onCountTimeTick(millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                // Cleared before the listeners run. A listener that calls start from here begins a
                // new countdown, while resume does nothing because remaining is already 0.
                timer = null;
                remaining = 0;
                invalidate();
                if (listener != null) {
                    listener.onFinish();
                    listener.onCountTimeEnd();
                    listener.onCountEnd();
                    listener.onCountdownEnd();
                    listener.onTimeUp();
                    listener.onTimeout();
                    listener.onRecordingDone();
                    listener.toggleRecording();
                }
            }
        }.start();
    }

    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the timer so it no longer redraws or calls the listener once the view has left the
        // window.
        cancelTimer();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The oval is inset by the stroke width so the ring is not clipped at the view's edges.
        float inset = ringPaint.getStrokeWidth();
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // Share of the circle still left: 15000 of 60000 ms gives a 90 degree arc.
        float sweep = countTime > 0 ? 360f * remaining / countTime : 0f;
        canvas.drawArc(oval, -90, sweep, false, ringPaint);
        // Rounds up, so the label only reaches 0 when the time is gone: 1200 ms shows 2, 1000
        // shows 1, 0 shows 0.
        String seconds = String.valueOf((remaining + 999) / 1000);
        // Ascent is negative, so this moves the baseline down by half the text height and centres
        // the text vertically.
        float y = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(seconds, getWidth() / 2f, y, textPaint);
    }
}
