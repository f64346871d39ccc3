package com.brarelio.ai.xjenglish.mvp.ui.widget.scalerecycleview;

import android.content.Context;
import android.view.View;

/**
 * A ViewPagerLayoutManager whose side pages shrink towards minScale and fade from maxAlpha towards
 * minAlpha as they move one page away from the centre.
 */
public class ScaleLayoutManager extends ViewPagerLayoutManager {
    private float minScale = 0.8f;
    private float minAlpha = 1f;
    private float maxAlpha = 1f;

    public ScaleLayoutManager(Context context, int itemSpace) {
        super(context, itemSpace);
    }

    public void setMaxAlpha(float maxAlpha) {
        this.maxAlpha = Math.min(1f, Math.max(0f, maxAlpha));
        requestLayout();
    }

    public void setMinAlpha(float minAlpha) {
        this.minAlpha = Math.min(1f, Math.max(0f, minAlpha));
        requestLayout();
    }

    @Override
    protected void setItemViewProperty(View itemView, float offset) {
        float distance = Math.min(1f, Math.abs(offset));
        float scale = 1f - (1f - minScale) * distance;
        itemView.setScaleX(scale);
        itemView.setScaleY(scale);
        itemView.setAlpha(maxAlpha - (maxAlpha - minAlpha) * distance);
    }
}
