/*
 * Shrinks a TextView's text size until the text fits the view's content height. The constructor
 * reads alignment and line-spacing attributes and records the starting text size. On each size
 * change, onSizeChanged computes the content area and calls refitText. refitText asks fitTextSize
 * for a size, building StaticLayouts at decreasing sizes, then applies the result in pixels. Text
 * only ever shrinks, and fitting runs on size changes, not on text changes.
 */
package com.brarelio.ai.xjenglish.mvp.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatTextView;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.brarelio.ai.xjenglish.R;

public class StretchTextView extends AppCompatTextView {

    /**
     * Floor for the search: text never gets smaller than 1 px, even if it still overflows.
     */
    private float minTextSize = 1.0f;
    /**
     * Last size applied; reused when there is no text to measure.
     */
    private float fittedTextSize = 0.0f;
    private float currentTextSize;
    private CharSequence text;
    private int availableHeight;
    private int availableWidth;

    // The spacing extra and spacing multiplier
    private float lineSpacingMultiplier = 1.0f;
    private float lineSpacingExtra = 0.0f;

    // int display alignment
    // 0 - normal(default) , 1 - center , 2 - opposite
    private int alignmentIndex = 0;
    private Layout.Alignment alignment;

    /**
     * featured with resizing text to fit its space, provide 3 constructors for
     * programmatically and statically use
     */
    public StretchTextView(Context context) {
        this(context, null);
    }

    public StretchTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StretchTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.stretchtextview);
        alignmentIndex = typedArray.getInteger(R.styleable.stretchtextview_stretch_alignment, 0);
        // Both spacing attributes are read as integers and cast, so only whole-number values come
        // through.
        lineSpacingMultiplier = (float) typedArray.getInteger(R.styleable.stretchtextview_stretch_lineSpacingMultiplier, 1);
        lineSpacingExtra = (float) typedArray.getInteger(R.styleable.stretchtextview_stretch_lineSpacingExtra, 0);

        switch (alignmentIndex) {
            case 0:
                alignment = Layout.Alignment.ALIGN_NORMAL;
                break;
            case 1:
                alignment = Layout.Alignment.ALIGN_CENTER;
                break;
            case 2:
                alignment = Layout.Alignment.ALIGN_OPPOSITE;
                break;
        }

        typedArray.recycle();

        text = getText();
        // The view's own starting size serves as the fallback before any fit has run.
        fittedTextSize = getTextSize();
    }

    private float measureFittedTextSize(String txt, int width, int heigth,
                                        TextPaint paint, Layout.Alignment align) {
        // A null canvas makes fitTextSize only measure, without drawing.
        currentTextSize = fitTextSize(txt, width, heigth, paint, align, null);
        return currentTextSize;
    }

    private StaticLayout buildLayout(CharSequence source, Layout.Alignment align,
                                     TextPaint paint, int width, float textSize) {

        paint.setTextSize(textSize);
        // Multipliers below 1 are raised to 1, and this is written back to the field, so it sticks
        // for later layouts.
        lineSpacingMultiplier = lineSpacingMultiplier < 1.0 ? 1.0f
                : lineSpacingMultiplier;

        // includePad is true, so font padding counts toward the measured height.
        return new StaticLayout(source, paint, width, align,
                lineSpacingMultiplier, lineSpacingExtra, true);
    }

    private void refitText(int width, int height) {
        availableWidth = width;
        availableHeight = height;

        // For null or empty text (or a negative size), measuring is skipped and the last fitted
        // size is reapplied; before any fit that is the view's own text size.
        if (availableWidth >= 0 && availableHeight >= 0 && text != null && text.length() > 0) {
            // Trial sizes are set on this copy, so the view's own paint keeps its size until
            // setTextSizePx runs.
            TextPaint textPaint = new TextPaint(getPaint());
            // Leading and trailing whitespace is left out of the measurement.
            String txt = text.toString().trim();
            fittedTextSize = measureFittedTextSize(txt, availableWidth,
                    availableHeight, textPaint, alignment);
        }

        setTextSizePx(fittedTextSize);
    }

    public float fitTextSize(String source, int width, int height,
                             TextPaint paint, Layout.Alignment align, Canvas canvas) {

        // Starts from the paint's current size, which after a fit is the fitted size. A later,
        // larger size change therefore does not grow the text back.
        float textSize = paint.getTextSize();
        // Shrink the text one pixel at a time until it fits or reaches the minimum size
        while (true) {
            currentTextSize = textSize;
            StaticLayout staticLayout = buildLayout(source, align, paint,
                    width, currentTextSize);

            int currentHeight = staticLayout.getHeight();
            if (currentHeight > height) {
                if (currentTextSize > minTextSize) {
                    // Example: starting at 40 px with 100 px of height, if the layout is 130 px
                    // tall the loop tries 39, 38 and so on. It stops at the first size that fits,
                    // or at the 1 px floor. Math.max turns 1.5 - 1 into 1.0 rather than 0.5.
                    textSize = Math.max(currentTextSize - 1, minTextSize);
                    continue;
                }
            }
            break;
        }

        if (canvas != null) {
            StaticLayout staticLayout = buildLayout(source, align, paint,
                    width, currentTextSize);
            // Draws the final layout only when a canvas is supplied.
            staticLayout.draw(canvas);
        }
        return currentTextSize;
    }

    public void setTextSizePx(float textSize) {
        // The pixel unit keeps the measured size from being scaled again by density.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        text = getText();
        // Compound padding includes the plain padding plus any compound drawables, so the fit
        // targets only the text area.
        int width = w - getCompoundPaddingLeft()
                - getCompoundPaddingRight();
        int height = h - getCompoundPaddingBottom()
                - getCompoundPaddingTop();
        refitText(width, height);
    }
}
