/*
 * Draws one filled circle centered in the view, colored by the dotFillColor attribute (white if
 * absent) and sized by the dotDiameter attribute, with all setup done in the constructor.
 */
package com.brarelio.ai.xjenglish.mvp.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.brarelio.ai.xjenglish.R;

public class DotProgressView extends View {
    private float radius;
    private Paint dotPaint;
    private float halfSize;
    public DotProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.DotProgressView);
        try {
            int circleColor = Color.WHITE;
            Integer color = array.getColor(R.styleable.DotProgressView_dotFillColor, circleColor);
            dotPaint = new Paint();
            dotPaint.setAntiAlias(true);
            dotPaint.setColor(color);
            // getLayoutDimension gives whole pixels, so the division truncates: a 15 px diameter
            // gives radius 7, and the default of -1 gives 0, so no dot shows.
            halfSize = (array.getLayoutDimension(R.styleable.DotProgressView_dotDiameter, -1)) / 2;
            radius = halfSize;
        } finally {
            array.recycle();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (dotPaint != null) {
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius, dotPaint);
        }
    }
}
