/*
 * A text view that can paint its glyphs with a vertical three-color gradient. setGradientParams
 * only stores the colors and the flag; the shader depends on the view height, so it is built in
 * onLayout once a size is known and again whenever the bounds change. Parameters changed after
 * layout take effect only on the next changed layout or an explicit applyGradient call.
 */
package com.brarelio.ai.xjenglish.mvp.ui.view;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class NodeListTitle extends AppCompatTextView {
    public NodeListTitle(Context context) {
        super(context);
    }

    public NodeListTitle(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    private boolean gradientEnabled = false;
    private int startColor = 0;
    private int middleColor = 0;
    private int endColor = 0;

    public void setGradientParams(boolean enable, int start, int middle, int end) {
        gradientEnabled = enable;
        startColor = start;
        middleColor = middle;
        endColor = end;
    }

    public void applyGradient() {

        // Runs from the bottom edge in the start color to the top in the end color, with the
        // middle color halfway; CLAMP holds the edge colors outside that span.
        LinearGradient linearGradient = new LinearGradient(0, getHeight(), 0, 0, new int[]{startColor, middleColor, endColor},
                new float[]{0f, 0.5f, 1.0f}, Shader.TileMode.CLAMP);
        getPaint().setShader(linearGradient);
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            if (gradientEnabled)
                applyGradient();
        }
    }
}
