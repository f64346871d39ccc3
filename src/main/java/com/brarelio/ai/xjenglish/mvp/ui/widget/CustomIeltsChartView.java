/*
 * Draws a bar chart with one column per Chart entry: each column gets a hint string along the top
 * edge, a gradient bar rising from the bottom of the chart area, a filled dot capping the bar and
 * a label under it. setChart copies the entries and calls invalidate, which this class overrides
 * to also request a layout. onMeasure therefore recomputes the per-column width from the new item
 * count before onDraw runs drawBars. Sizes and colors come from styled attributes read once in the
 * constructor, and the paints are built from those values.
 */
package com.brarelio.ai.xjenglish.mvp.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.mvp.model.entity.Chart;

import java.util.ArrayList;
import java.util.List;

public class CustomIeltsChartView extends View {
    private Paint barPaint;
    private Paint dotPaint;
    private Paint textPaint;
    private Paint hintPaint;
    private int barColor;
    private float dotSize;
    private float lineWidth;
    private float viewWidth;
    private float chartHeight;
    private float columnWidth;
    private float spacing;
    private int textColor;
    private float textSize;
    private float hintTextSize;
    private int dotColor;
    private int gradientStartColor;
    private int gradientEndColor;
    private int itemCount = 0;
    private List<RectF> rectList = new ArrayList<RectF>();
    private int selectedIndex = -1;
    private Shader shader;
    private int hoverIndex = -1;
    public CustomIeltsChartView(Context context) {
        this(context, null);
    }

    public CustomIeltsChartView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomIeltsChartView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // chartLineColor and chartSelectedColor become the top and bottom colors of each bar's
        // gradient, chartTargetColor the dot color, and chartItemWidth the dot diameter, which is
        // also the bar width; missing dimensions fall back to raw pixel counts such as 70 px for
        // the label text.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CustomIeltsChartView, defStyleAttr, 0);
        barColor = typedArray.getColor(R.styleable.CustomIeltsChartView_chartBaseColor, 0);
        gradientStartColor = typedArray.getColor(R.styleable.CustomIeltsChartView_chartLineColor, 0);
        gradientEndColor = typedArray.getColor(R.styleable.CustomIeltsChartView_chartSelectedColor, 0);
        dotColor = typedArray.getColor(R.styleable.CustomIeltsChartView_chartTargetColor, 0);
        dotSize = typedArray.getDimension(R.styleable.CustomIeltsChartView_chartItemWidth, 20);
        lineWidth = typedArray.getDimension(R.styleable.CustomIeltsChartView_chartVertexSize, 4);
        textSize = typedArray.getDimension(R.styleable.CustomIeltsChartView_chartLabelSize, 70);
        textColor = typedArray.getColor(R.styleable.CustomIeltsChartView_chartLabelColor, Color.BLACK);
        hintTextSize = typedArray.getDimension(R.styleable.CustomIeltsChartView_chartHintTextSize, 20);
        spacing = typedArray.getDimension(R.styleable.CustomIeltsChartView_chartLabelSpacing, 10);
        typedArray.recycle();
        // initPaints reads textColor, textSize and hintTextSize, so it must run after the
        // attributes are read.
        initPaints();
    }
    /**
     * barPaint gets its shader and dotPaint its color per draw in drawBars; hintPaint centers its
     * text so each hint sits over its column center.
     */
    private void initPaints() {
        barPaint = new Paint();
        textPaint = new Paint();
        dotPaint = new Paint();
        hintPaint = new Paint();
        barPaint.setAntiAlias(true);
        barPaint.setStyle(Paint.Style.FILL);
        textPaint.setAntiAlias(true);
        hintPaint.setAntiAlias(true);
        barPaint.setStyle(Paint.Style.FILL);
        dotPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        hintPaint.setTextAlign(Paint.Align.CENTER);
        hintPaint.setTextSize(hintTextSize);
    }
    /**
     * Holds the entries in setChart order; drawBars reads indexes 0 to itemCount - 1, so this list
     * must stay as long as itemCount.
     */
    private List<Chart> chartList = new ArrayList<Chart>();
    private void drawBars(Canvas canvas) {
        dotPaint.setColor(dotColor);

        textPaint.setTextAlign(Paint.Align.CENTER);
        // Column i spans columnWidth * i to columnWidth * (i + 1), and its center is columnWidth *
        // (2i + 1) / 2: with a 100 px column the third entry (i = 2) is centered at 250, and the
        // bar reaches dotSize / 2 to either side.
        for (int i = 0; i < itemCount; i++) {
            float percent = chartList.get(i).getPercent();
            float left = columnWidth * (2 * i + 1) / 2 - dotSize / 2;
            float right = columnWidth * (2 * i + 1) / 2 + dotSize / 2;
            float bottom = chartHeight;
            float dotX = columnWidth * (2 * i + 1) / 2;
            // top of the bar: the space below the hint text, scaled by the percent
            float dotY = TextMeasureUtils.measureTextOffset(hintPaint) + (chartHeight - TextMeasureUtils.measureTextOffset(hintPaint)  - dotSize) * (1 - percent) + dotSize;
            float txtX = columnWidth * (2 * i + 1) / 2;
            // Labels sit below chartHeight, in the strip that onMeasure keeps out of the chart
            // area.
            float txtY = chartHeight + TextMeasureUtils.measureTextOffset(textPaint);
            canvas.drawText(chartList.get(i).getText(), txtX, txtY, textPaint);
            canvas.drawText(chartList.get(i).getHint(), txtX, TextMeasureUtils.measureTextOffset(hintPaint), hintPaint);
            // The gradient spans exactly this bar, start color at its top and end color at the
            // chart bottom, so a new shader is built for each bar and the mirror mode never
            // repeats inside it.
            shader = new LinearGradient((left + right) / 2, dotY, (left + right) / 2, bottom, gradientStartColor, gradientEndColor, Shader.TileMode.MIRROR);
            barPaint.setShader(shader);
            Log.i("tag", "five=========2===" + chartList.get(i).getText());
            canvas.drawRect(new RectF(left, dotY, right, bottom), barPaint);
            // Drawn after the bar so the dot, of radius dotSize / 2, covers the bar's top edge.
            canvas.drawCircle(dotX, dotY, dotSize / 2, dotPaint);
        }
    }
    /**
     * Requesting layout here makes every invalidate, including the one from setChart, rerun
     * onMeasure so columnWidth follows the current itemCount.
     */
    @Override
    public void invalidate() {
        requestLayout();
        super.invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBars(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        // The height of the text row under the bars (ascent and descent) is taken out of the chart area.
        chartHeight = MeasureSpec.getSize(heightMeasureSpec) -
                TextMeasureUtils.measureHeight(textPaint);
        // Example: a 600 px wide view with 4 entries gives 150 px columns.
        columnWidth = viewWidth / itemCount;
        // The reported height is the full spec size, while chartHeight excludes the label strip.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                MeasureSpec.getSize(heightMeasureSpec));
    }


    /**
     * Replaces the entries rather than appending; adds or removes on the caller's list afterwards
     * do not reach the chart until setChart is called again.
     */
    public void setChart(List<Chart> list) {
        chartList.clear();

        itemCount = list.size();

        chartList.addAll(list);

        invalidate();
    }
}
