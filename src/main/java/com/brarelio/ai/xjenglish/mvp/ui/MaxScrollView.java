/*
 * A ScrollView whose height is capped when it is measured, either to a fraction of the screen
 * height or to a fixed dimension. Which cap applies is set by XML attributes read once in the
 * constructors. Content shorter than the cap keeps its own height, because the cap is passed as an
 * AT_MOST limit.
 */
package com.brarelio.ai.xjenglish.mvp.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.ScrollView;

import com.brarelio.ai.xjenglish.R;

public class MaxScrollView extends ScrollView {
    private Context context;

    /**
     * Set from the sizeMode attribute, and any value other than 0 selects the fixed height.
     */
    protected int sizeMode = 0; // 0 Ratio，1 Fixed
    /**
     * This is 4/7 of the screen height: a 1920 px tall screen gives a cap of (int)(1920 × 0.5714)
     * = 1097 px.
     */
    protected float heightRatio = 0.5714285714f; // 4:7
    protected float fixedHeight = 0;

    public MaxScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public MaxScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getHeight();// 屏幕高度（像素）
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        this.context = context;

        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.MaxScrollView);//获得属性值

        if (arr != null) {
            sizeMode = arr.getInt(R.styleable.MaxScrollView_sizeMode, 0);
            heightRatio = arr.getFloat(R.styleable.MaxScrollView_heightRatio, 0.5714285714f);
            // The fallback of 200 is in pixels, and it replaces the field's initial 0 whenever
            // attributes are read.
            fixedHeight = arr.getDimension(R.styleable.MaxScrollView_fixedHeight, 200);

            arr.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // If building the spec throws, the incoming heightMeasureSpec goes to super unchanged, and
        // the view measures like a plain ScrollView.
        try {
            if (sizeMode == 0) {
                // Ratio
                heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (getScreenHeight(getContext()) * heightRatio), MeasureSpec.AT_MOST);
            } else {
                // Fixed
                heightMeasureSpec = MeasureSpec.makeMeasureSpec((int)(fixedHeight), MeasureSpec.AT_MOST);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
