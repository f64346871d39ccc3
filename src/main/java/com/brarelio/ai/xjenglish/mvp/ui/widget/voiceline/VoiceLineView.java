/*
 * Draws a voice activity indicator: a flat bar until setVolume sees a loud enough volume, then
 * either four sine paths or a trail of bars drifting right, chosen by the viewMode attribute.
 * setVolume sets targetHeight and the rising flag. Each frame, updateWave or advanceBars grows
 * waveHeight toward that target by height/30, then lets it decay back to a floor of 10. Once flat
 * is cleared, onDraw reschedules itself every 30 ms; only the field initialiser sets flat to true,
 * so the animation does not return to the flat bar.
 */
package com.brarelio.ai.xjenglish.mvp.ui.widget.voiceline;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.brarelio.ai.xjenglish.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class VoiceLineView extends View {

    /**
     * Only rectMode selects bars in onDraw; any other mode value draws the wave.
     */
    private final int waveMode = 0, rectMode = 1;

    private int mode;
    private boolean flat = true;
    private int barColor = Color.BLACK, waveColor = Color.BLACK;
    private float strokeWidth = 4;
    private int volumeScale = 4;
    private float maxVolume = 100;
    private Paint wavePaint;
    private float phase = 0, waveHeight = 10;
    private boolean rising = false;
    private float amplitude = 1, targetHeight = 1;
    /**
     * Horizontal canvas shift for bar mode. It starts at 50 and grows by 6 on each bar frame.
     */
    private long offset = 50;
    private float rectWidth = 25, rectGap = 5, rectHeight = 4;
    private List<Rect> trailRects;
    private long lastFrameTime = 0;
    /**
     * Minimum milliseconds between wave steps. onDraw runs about every 30 ms, but updateWave
     * advances only after more than this has passed.
     */
    private int frameInterval = 90;

    private Paint barPaint;
    public VoiceLineView(Context context) {
        this(context, null);
    }

    public VoiceLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public VoiceLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    /**
     * Bar sizes are read only in rect mode, and the middle line, speed, fineness and wavePaths
     * only in wave mode. In rect mode the flat line therefore keeps its black default colour and 4
     * px thickness. wavePaths stays null there, and drawWave, its only user, is not reached in
     * that mode.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.voiceView);
        mode = typedArray.getInt(R.styleable.voiceView_viewMode, waveMode);
        waveColor = typedArray.getColor(R.styleable.voiceView_voiceLine, Color.BLACK);
        maxVolume = typedArray.getFloat(R.styleable.voiceView_maxVolume, 100);
        volumeScale = typedArray.getInt(R.styleable.voiceView_sensibility, 4);
        if (mode == rectMode) {
            rectWidth = typedArray.getDimension(R.styleable.voiceView_rectWidth, 25);
            rectGap = typedArray.getDimension(R.styleable.voiceView_rectSpace, 5);
            rectHeight = typedArray.getDimension(R.styleable.voiceView_rectInitHeight, 4);
        } else {
            barColor = typedArray.getColor(R.styleable.voiceView_middleLine, Color.BLACK);
            strokeWidth = typedArray.getDimension(R.styleable.voiceView_middleLineHeight, 4);
            frameInterval = typedArray.getInt(R.styleable.voiceView_lineSpeed, 90);
            step = typedArray.getInt(R.styleable.voiceView_fineness, 1);
            wavePaths = new ArrayList<>(4);
            for (int i = 0; i < 4; i++) {
                wavePaths.add(new Path());
            }
        }
        // Must follow every attribute read, because the TypedArray cannot be used after recycle.
        typedArray.recycle();
    }

    /**
     * Fills a band strokeWidth tall across the whole width, centred on getHeight() / 2, which is
     * computed as an integer before the float arithmetic.
     */
    private void drawFlatLine(Canvas canvas) {
        if (barPaint == null) {
            barPaint = new Paint();
            barPaint.setColor(barColor);
            barPaint.setAntiAlias(true);
        }
        canvas.save();
        canvas.drawRect(0, getHeight() / 2 - strokeWidth / 2, getWidth(), getHeight() / 2 + strokeWidth / 2, barPaint);
        canvas.restore();
    }

    // 声音波形
    List<Path> wavePaths = null;
    private int step = 1;
    private void updateWave() {
        // The first call records the time and still advances. Later calls return early unless more
        // than frameInterval ms have elapsed.
        if (lastFrameTime != 0) {
            if (System.currentTimeMillis() - lastFrameTime > frameInterval) {
                lastFrameTime = System.currentTimeMillis();
            } else {
                return;
            }
        } else {
            lastFrameTime = System.currentTimeMillis();
        }
        phase += .5;
        // While rising and below target, height grows by height/30 per step, using integer
        // division (a 120 px view gives 4). Once the target is reached, rising is cleared and the
        // height only shrinks until setVolume sets rising again.
        if (waveHeight < targetHeight && rising) {
            // 振幅增长
            waveHeight += getHeight() / 30;
        } else {
            rising = false;
            // Clamps at the floor of 10. Above it, the height drops by height/30, or by height/60
            // when waveHeight is already below height/30.
            if (waveHeight <= 10) {
                // 静止
                waveHeight = 10;
            } else {
                // 振幅降低
                waveHeight = waveHeight < getHeight() / 30 ? waveHeight - getHeight() / 60 : waveHeight - getHeight() / 30;
            }
        }
    }
    private void drawWave(Canvas canvas) {
        updateWave();
        if (wavePaint == null) {
            wavePaint = new Paint();
            wavePaint.setColor(waveColor);
            wavePaint.setAntiAlias(true);
            wavePaint.setStyle(Paint.Style.STROKE);
            wavePaint.setStrokeWidth(strokeWidth);
        }
        canvas.save();
        float width = getWidth();
        float mid = getHeight() / 2;

        // 路径
        for (int i = 0; i < wavePaths.size(); i ++) {
            wavePaths.get(i).reset();
            wavePaths.get(i).moveTo(width, getHeight() / 2);
        }


        // Walks right to left in steps of step pixels. amplitude is 4h(x/w)(1 - x/w), which is
        // zero at both edges and waveHeight at the middle: width 400 and x 200 give 4h·0.5·0.5 =
        // h.
        for (float x = width - 1; x >= 0; x -= step) {
            // 速度函数
            amplitude = 4 * waveHeight * x / width - 4 * waveHeight * x * x / width / width;

            for (int i = 1; i <= wavePaths.size(); i++) {
                // Each path i shifts the sine by 1.22^i, then scales it by (2i - 15)/4. With four
                // paths the factors are -13/4, -11/4, -9/4 and -7/4.
                float y = (float) (amplitude * Math.sin(0.5 * (x - Math.pow(1.22, i)) * Math.PI / 180 - phase));
                float newY = (i * 2) * y / wavePaths.size() - 15 * y / wavePaths.size();
                wavePaths.get(i-1).lineTo(x, newY + mid);

            }
        }
        // The last path draws at full stroke and alpha 255. The others draw at half stroke with
        // alpha i*130/4, that is 0, 32 and 65, so the first path is skipped by the alpha check.
        for (int i = 0; i < wavePaths.size(); i++) {
            if (i == wavePaths.size() - 1) {
                wavePaint.setStrokeWidth(strokeWidth);
                wavePaint.setAlpha(255);

            } else {
                wavePaint.setStrokeWidth(strokeWidth / 2);
                wavePaint.setAlpha(i * 130 / wavePaths.size());
            }
            if (wavePaint.getAlpha() > 0) {
                canvas.drawPath(wavePaths.get(i), wavePaint);
            }
        }
        canvas.restore();
    }

    // 声音柱状图
    private void drawBars(Canvas canvas) {
        // Bars are stored at negative x, and the canvas is translated right by offset, so each bar
        // enters from the left and moves 6 px per frame.
        if (wavePaint == null) {
            wavePaint = new Paint();
            wavePaint.setColor(waveColor);
            wavePaint.setAntiAlias(true);
            wavePaint.setStyle(Paint.Style.STROKE);
            wavePaint.setStrokeWidth(2);
        }
        if (trailRects == null) trailRects = new LinkedList<>();

        int rate = (int) (rectGap + rectWidth);

        // 存储绘制框
        if (offset % rate < 6) {
            Rect frame = new Rect((int) (-rectWidth - 10 - offset + offset % rate), (int) (getHeight() / 2 - rectHeight / 2 - (waveHeight == 10 ? 0 : waveHeight / 2)),
                    (int) (-10 - offset + offset % rate), (int) (getHeight() / 2 + rectHeight / 2 + (waveHeight == 10 ? 0 : waveHeight / 2)));
            // Once the list holds more than about one screen of bars plus two, the oldest is
            // dropped before each add.
            if (trailRects.size() > getWidth() / (rectGap + rectWidth) + 2)
                trailRects.remove(0);
            trailRects.add(frame);
        }

        canvas.translate(offset, 0);
        for (int i = trailRects.size() - 1; i >= 0; i--)
            canvas.drawRect(trailRects.get(i), wavePaint);
        advanceBars();
    }

    private void advanceBars() {
        offset += 6;
        if (waveHeight < targetHeight && rising) {
            waveHeight += getHeight() / 30;
        } else {
            rising = false;
            if (waveHeight <= 10) {
                // 静止
                waveHeight = 10;
            } else {
                // 振幅降低
                waveHeight = waveHeight < getHeight() / 30 ? waveHeight - getHeight() / 60 : waveHeight - getHeight() / 30;
            }
        }
    }

    public void scheduleRedraw() {
        // 排除平状线
        if (flat) return;
        // Every mode schedules the same 30 ms redraw; the flat check above skips scheduling
        // entirely.
        switch (mode) {
            case waveMode:
                postInvalidateDelayed(30);
                break;
            case rectMode:
                postInvalidateDelayed(30);
                break;
            default:
                postInvalidateDelayed(30);
                break;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (flat) {
            drawFlatLine(canvas);
            return;
        }
        if (mode == rectMode) drawBars(canvas);
        else drawWave(canvas);

        scheduleRedraw();
    }

    public void setVolume(int volume) {
        // 如果音量大于阈值，则激活波形
        if (volume > maxVolume * volumeScale / 25) {
            rising = true;
            flat = false;
            postInvalidate();
            targetHeight = getHeight() * volume / 2 / maxVolume ;
        }
    }
}
