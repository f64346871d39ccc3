/*
 * Animates four overlapping attenuated sine curves whose height follows an externally set
 * amplitude. startAnimation records the start time once and posts frameTask, which invalidates the
 * view and then calls startAnimation again. The loop runs about every 16 ms until stopAnimation
 * removes it, which also happens on detach. onDraw samples the width every 3 px and draws curves
 * of decreasing height, with the tallest one thickest.
 */
package com.brarelio.ai.xjenglish.mvp.ui.widget.voiceline;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class VolumeView extends View {
    //振幅
    private double amplitude;
    private Paint paint;
    private Handler handler;
    private Runnable frameTask;
    private long startTime;


    public VolumeView(Context context) {
        super(context);

        initPaints();
    }

    public VolumeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public VolumeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public VolumeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initPaints();
    }

    private int step = 3;
    private List<Float> xValues;
    private List<Integer> pixelX;
    /**
     * Maps pixel x in [0, width] to [-2, 2]: width 300 sends 0 to -2, 150 to 0 and 300 to 2. It
     * runs only on the first draw, so a later size change keeps the old sample points.
     */
    private void initPoints(int width) {
        xValues = new ArrayList<>();
        pixelX = new ArrayList<>();
        for (int x = 0; x <= width; x += step) {
            xValues.add(4f * x / width - 2);
            pixelX.add(x);
        }

    }
    private Path path;
    List<Path> wavePaths = null;


    private void initPaints() {
        paint = new Paint();
        paint.setStrokeWidth(3);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor("#307BFE"));

        path = new Path();
        wavePaths = new ArrayList<>(4);
        for (int i = 0; i < 4; i++) {
            wavePaths.add(new Path());
        }
        // The no-argument Handler binds to the constructing thread's looper, so frameTask runs
        // there.
        handler = new Handler();
        frameTask = new Runnable() {
            @Override
            public void run() {
                invalidate();
                startAnimation();
            }
        };

    }

    /**
     * Each call posts another frameTask. Calling it while the loop is already running starts a
     * second self-reposting chain.
     */
    public void startAnimation() {
        if (startTime == 0) {
            startTime = System.currentTimeMillis();
        }

        handler.postDelayed(frameTask, 16);
    }

    public void stopAnimation() {
        // Removes all pending frameTask posts, and the zero amplitude makes the next frame flat.
        // startTime is kept, so a restart continues the same phase.
        handler.removeCallbacks(frameTask);
        setAmplitude(0);
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();


        path.reset();

        if (xValues == null) initPoints(width);

        // Truncated to an int; an amplitude of 0 flattens every curve.
        int halfHeight = (int) (amplitude * (height / 2));

        // Cycles through 0..2 every 600 ms. Because the sine takes π·phase, one cycle shifts the
        // wave by a full period.
        float phase = ((System.currentTimeMillis() - startTime) / 300f) % 2;

        // 绘制路径
        for (int i = 0; i < wavePaths.size(); i ++) {
            wavePaths.get(i).reset();
            wavePaths.get(i).moveTo(pixelX.get(0), height / 2);
        }
        // The factor (5 - wave) * 0.25 gives 1, 0.75, 0.5 and 0.25, so the first path is the
        // tallest.
        for (int wave = 1; wave <= wavePaths.size(); wave++) {
            for (int index = 0; index < xValues.size(); index++) {
                // The damping term (4/(4+x²))^3.5 is 1 at the centre and 0.5^3.5 ≈ 0.09 at x = ±2,
                // which pinches the curve toward both edges.
                float x = pixelX.get(index);
                //方插函数
                float y = (float) (0.65 * Math.sin(Math.PI * xValues.get(index) - Math.PI * phase) * Math.pow(4 / (4 + Math.pow(xValues.get(index), 2)), 3.5) * halfHeight);
                //拓宽
                float newY = y * (5 - wave) * 0.25f;
                wavePaths.get(wave-1).lineTo(x, newY + height / 2);
            }
        }

        for (int i = 0; i < wavePaths.size(); i++) {
            // Only the first, tallest path uses stroke 3; the rest use 0.5.
            if (i == 0) {
                paint.setStrokeWidth(3);
            } else {
                paint.setStrokeWidth(0.5f);
            }
            canvas.drawPath(wavePaths.get(i), paint);
        }
    }

    public void setAmplitude(double amplitude) {
        // Only stores the value. It appears on the next frame, which comes only while the
        // animation runs or after an invalidate.
        this.amplitude = amplitude;
    }


}
