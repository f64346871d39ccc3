/*
 * Caps the RecyclerView's height by rewriting the height measure spec before RecyclerView
 * measures, either to a fixed pixel height from the layout or to a fraction of the screen height,
 * chosen by the size mode attribute. Both caps use AT_MOST, so the list can still shrink to fit
 * its content.
 */
package com.brarelio.ai.xjenglish.mvp.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;

import com.brarelio.ai.xjenglish.R;

public class MaxHeightRecyclerView extends RecyclerView {

    private int maxHeight;
    protected int heightMode = 0;
    protected float heightRatio = 0.5714286f;

    /**
     * Construction from code skips attributes, so mode 0 with maxHeight 0 leaves the height as the
     * parent asked.
     */
    public MaxHeightRecyclerView(Context context) {
        super(context);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    /*****
     * 获得屏幕高度
     */
    @SuppressWarnings("deprecation")
    private int getScreenHeight(Context context) {
        // Height of the whole default display in pixels, not of the window or parent.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getHeight();
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightRecyclerView);
        if (arr != null) {
            this.heightMode = arr.getInt(R.styleable.MaxHeightRecyclerView_mhrvSizeMode, 0);
            this.heightRatio = arr.getFloat(R.styleable.MaxHeightRecyclerView_mhrvHeightRatio, 0.5714286f);

            // If the attribute is absent, maxHeight stays 0, so mode 0 leaves the height
            // uncapped.
            this.maxHeight = arr.getLayoutDimension(R.styleable.MaxHeightRecyclerView_mhrvFixedHeight, this.maxHeight);

            arr.recycle();
        }
    }

    /**
     * If building the new spec throws, the exception is printed and the parent's spec is used
     * unchanged.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            int newHeightMeasureSpec;
            if (this.heightMode == 0) {
                // Mode 0 uses maxHeight when set, and any other mode uses heightRatio of the screen height.
                newHeightMeasureSpec = this.maxHeight > 0
                        ? MeasureSpec.makeMeasureSpec(this.maxHeight, MeasureSpec.AT_MOST)
                        : heightMeasureSpec;
            } else {
                // Example: a 1920 px screen with the default ratio 0.5714286 caps the list at 1097
                // px.
                newHeightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (getScreenHeight(this.getContext()) * this.heightRatio), MeasureSpec.AT_MOST);
            }
            //强制测量高度
            heightMeasureSpec = newHeightMeasureSpec;
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onMeasure(widthMeasureSpec,heightMeasureSpec);
    }

}
