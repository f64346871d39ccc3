/*
 * Says whether the top card may move by code, by finger, both or neither; the layout manager
 * checks this before swiping.
 */
package com.brarelio.cardstackview;

public enum SwipeableMethod {
    AutomaticAndManual, Automatic, Manual, None;

    boolean canSwipeAutomatically() {
        return this == AutomaticAndManual || this == Automatic;
    }

    boolean canSwipeManually() {
        return this == AutomaticAndManual || this == Manual;
    }
}
