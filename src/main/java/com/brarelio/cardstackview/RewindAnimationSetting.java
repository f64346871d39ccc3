/*
 * Immutable set of direction, duration and interpolator, made only through its Builder since the
 * constructor is package-private. The Builder starts from Bottom, 200 and a
 * DecelerateInterpolator. Each build call returns a new setting from the builder's current values,
 * so one builder can make several.
 */
package com.brarelio.cardstackview;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

/** How a rewound card comes back: direction, duration and interpolator. */
public class RewindAnimationSetting {

    /**
     * Package-private, so classes in this package read them without getters.
     */
    final Direction direction;
    final int duration;
    final Interpolator interpolator;

    RewindAnimationSetting(Direction direction, int duration, Interpolator interpolator) {
        this.direction = direction;
        this.duration = duration;
        this.interpolator = interpolator;
    }

    public static class Builder {
        private Direction direction = Direction.Bottom;
        private int duration = 200;
        private Interpolator interpolator = new DecelerateInterpolator();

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

        public RewindAnimationSetting build() {
            return new RewindAnimationSetting(direction, duration, interpolator);
        }
    }
}
