/*
 * Settings read by CardStackLayoutManager for swipe-outs. The direction applies only to automatic
 * swipes, while duration and interpolator shape both automatic and manual ones. Made through the
 * Builder, which starts from Right, 200 and an AccelerateInterpolator.
 */
package com.brarelio.cardstackview;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;

/** How an automatic swipe moves the top card out: direction, duration and interpolator. */
public class SwipeAnimationSetting {

    final Direction direction;
    /**
     * Milliseconds, as the value goes to ValueAnimator.setDuration.
     */
    final int duration;
    final Interpolator interpolator;

    SwipeAnimationSetting(Direction direction, int duration, Interpolator interpolator) {
        this.direction = direction;
        this.duration = duration;
        this.interpolator = interpolator;
    }

    public static class Builder {
        private Direction direction = Direction.Right;
        private int duration = 200;
        private Interpolator interpolator = new AccelerateInterpolator();

        public Builder setDirection(Direction direction) {
            this.direction = direction;
            return this;
        }

        public Builder setDuration(int duration) {
            this.duration = duration;
            return this;
        }

        public Builder setInterpolator(Interpolator interpolator) {
            this.interpolator = interpolator;
            return this;
        }

        public SwipeAnimationSetting build() {
            return new SwipeAnimationSetting(direction, duration, interpolator);
        }
    }
}
