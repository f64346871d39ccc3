/*
 * Shows the child while a vertical nested scroll is moving and hides it again after a touch-driven
 * scroll stops. Children whose class name contains "ImageView" are shown and hidden through
 * ImageAnimator. Other views just toggle visibility after delays. isIdle is cleared by every
 * nested-scroll step and set again when a hide is scheduled, so each touch gesture schedules at
 * most one hide.
 */
package com.brarelio.ai.xjenglish.mvp.ui.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.brarelio.ai.xjenglish.mvp.ui.widget.anim.ImageAnimator;

public class ScaleDownShowBehavior extends CoordinatorLayout.Behavior<View>{

    private boolean animating = false;
    /**
     * True until a nested scroll moves; reset when a hide is scheduled at touch stop.
     */
    private boolean isIdle = true;

    public ScaleDownShowBehavior(Context context, AttributeSet attrs) {}

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target,
                               int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        // Cleared for every scroll step, even small ones below the show threshold, so a later
        // touch stop still schedules a hide.
        isIdle = false;
        // Both branches show the child. Movement counts when more than 10 px is consumed in either
        // direction, or when any unconsumed distance remains; smaller consumed steps do nothing
        // here.
        if(dyConsumed > 10 || dyUnconsumed > 0){
            Log.i("tag","stop======1===="+"stop"+isIdle);
            // Matches on the class name text, so any class whose fully qualified name contains
            // "ImageView" takes the animated path.
            if(child.getClass().getName().contains("ImageView")) {
                ImageAnimator.show(child);
            } else {
                // Non-image views become visible 500 ms after the step, while the hide path waits
                // 500 + 400 = 900 ms.
                child.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        child.setVisibility(View.VISIBLE);
                    }
                }, 500);
            }
        }else if(dyConsumed < -10 || dyUnconsumed < 0){
            isIdle = false;
            if(child.getClass().getName().contains("ImageView")) {
                ImageAnimator.show(child);
            } else {
                child.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        child.setVisibility(View.VISIBLE);
                    }
                }, 500);
            }
        }
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild,
        View target, int nestedScrollAxes) {
        // 2 is the value of ViewCompat.SCROLL_AXIS_VERTICAL; only exactly that value is accepted
        // here, and any other value defers to the superclass.
        if(nestedScrollAxes == 2){
            return true;
        }
        return super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes);
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child,
        @NonNull View directTargetChild, @NonNull View target, int axes, int type) {
        // The typed overload accepts any axes that include the vertical bit, whatever the scroll
        // type.
        return (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onStopNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child,
                                   @NonNull View target, int type) {
        Log.i("tag","stop==========stop....." + target + "...." + type + "...." + isIdle);
        super.onStopNestedScroll(coordinatorLayout, child, target, type);
        // Only a touch-driven stop hides the child; a fling ending (TYPE_NON_TOUCH) leaves it
        // shown.
        if(type == ViewCompat.TYPE_TOUCH){
            if(!isIdle){
                child.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(child.getClass().getName().contains("ImageView")) {
                            ImageAnimator.hide(child);
                        } else {
                            child.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    child.setVisibility(View.INVISIBLE);
                                }
                            }, 400);
                        }
                    }
                }, 500);
                // Set right away rather than inside the delayed runnable, so repeated stops before
                // new movement do not queue more hides.
                isIdle = true;
            }
        }
    }

    /**
     * Animator listener that mirrors start, end and cancel into the animating flag of the
     * behaviour held in its field.
     */
    public class StateListener implements ViewPropertyAnimatorListener {
        ScaleDownShowBehavior behavior;
        //开始动画

        @Override
        public void onAnimationStart(View view) {
            behavior.animating = true;
        }

        //动画结束
        @Override
        public void onAnimationEnd(View view) {
            behavior.animating = false;
        }

        //动画取消
        @Override
        public void onAnimationCancel(View view) {
            behavior.animating = false;
        }
    }
}
