/*
 * Slides the child vertically in step with a RecyclerView sibling's Y position inside a
 * CoordinatorLayout. On the first callback, scrollRange is fixed as the distance between the
 * list's top and the child's height. With the list at that starting spot the child is shifted up
 * by its full height. It reaches zero offset once the list top rises to the child's height.
 */
package com.brarelio.ai.xjenglish.mvp.ui.widget;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class SampleTitleBehavior extends CoordinatorLayout.Behavior<View>{

    private float scrollRange;

    public SampleTitleBehavior() {
    }

    public SampleTitleBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        return dependency instanceof RecyclerView;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        // Captured once on the first callback. Example: list Y 600 and child height 100 give a
        // range of 500.
        if(scrollRange == 0) {
            scrollRange = dependency.getY() - child.getHeight();
        }
        float currentDependencyScrollY = dependency.getY() - child.getHeight();
        // Clamped at zero, so once the list top rises above the child's bottom the child stays
        // fully in place.
        currentDependencyScrollY = currentDependencyScrollY < 0 ? 0 : currentDependencyScrollY;
        // Continuing the example: Y 600 gives -100 (fully shifted up), Y 350 gives 250/500 * -100
        // = -50, and Y 100 or less gives 0.
        float moveChildY = -(currentDependencyScrollY /scrollRange) * child.getHeight();
        child.setTranslationY(moveChildY);
        return true;
    }
}
