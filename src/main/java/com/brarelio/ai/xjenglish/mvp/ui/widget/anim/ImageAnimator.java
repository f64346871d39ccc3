/*
 * Animates a view's scale and alpha together, using its ViewPropertyAnimator to show and hide it
 * and a separate, endlessly repeating ObjectAnimator to pulse it. show and hide each cancel the
 * running property animation first, so the new one starts from wherever the view currently is.
 */
package com.brarelio.ai.xjenglish.mvp.ui.widget.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.View;

/** Small animations of floating images: scale in, scale out, and a repeating pulse to draw the eye. */
public final class ImageAnimator {

    private static final long DURATION = 300;

    private ImageAnimator() {
    }

    public static void show(View view) {
        view.animate().cancel();
        view.setVisibility(View.VISIBLE);
        // setListener(null) is needed because a view's ViewPropertyAnimator keeps its listener
        // between calls, so hide's end listener would otherwise make the view invisible after this
        // show.
        view.animate().scaleX(1f).scaleY(1f).alpha(1f).setDuration(DURATION).setListener(null).start();
    }

    public static void hide(final View view) {
        view.animate().cancel();
        view.animate().scaleX(0f).scaleY(0f).alpha(0f).setDuration(DURATION).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // INVISIBLE rather than GONE keeps the view's layout space.
                view.setVisibility(View.INVISIBLE);
            }
        }).start();
    }

    /** Pulses the view until it leaves the window. */
    public static void start(View view) {
        ObjectAnimator pulse = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 1.1f, 1f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 1.1f, 1f));
        pulse.setDuration(1000);
        pulse.setRepeatCount(ValueAnimator.INFINITE);
        // Detaching is the pulse's only stop; the listener removes itself, so reattaching does not
        // restart the pulse.
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                pulse.cancel();
                v.removeOnAttachStateChangeListener(this);
            }
        });
        pulse.start();
    }
}
