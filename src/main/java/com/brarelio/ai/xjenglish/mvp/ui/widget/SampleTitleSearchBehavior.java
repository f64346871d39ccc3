/*
 * Moves the child vertically according to a RecyclerView sibling's Y position, scaled by the
 * height of an AppBarLayout in the same CoordinatorLayout. The scale is computed on the first
 * callback and kept after that. The offset formula and clamping match the simpler title behaviour;
 * only the range source differs.
 */
package com.brarelio.ai.xjenglish.mvp.ui.widget;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class SampleTitleSearchBehavior extends CoordinatorLayout.Behavior<View> {

    private float scrollRange;
    private float appBarHeight;

    public SampleTitleSearchBehavior() {
    }

    public SampleTitleSearchBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        return dependency instanceof RecyclerView;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        if (scrollRange == 0) {
            // Scans every child; if several AppBarLayouts exist, the last one's height wins.
            for (int i = 0; i < parent.getChildCount(); i++) {
                if (parent.getChildAt(i) instanceof AppBarLayout) {
                    appBarHeight = parent.getChildAt(i).getHeight();
                }
            }
            // Example: app bar 300 and child 100 give a range of 200.
            scrollRange = appBarHeight - child.getHeight();
        }
        float currentDependencyScrollY = dependency.getY() - child.getHeight();
        currentDependencyScrollY = currentDependencyScrollY < 0 ? 0 : currentDependencyScrollY;
        // With that range, list Y 300 gives -(200/200) * 100 = -100, Y 200 gives -50, and Y 100 or
        // less gives 0.
        float moveChildY = -(currentDependencyScrollY / scrollRange) * child.getHeight();
        child.setTranslationY(moveChildY);
        return true;
    }
}
