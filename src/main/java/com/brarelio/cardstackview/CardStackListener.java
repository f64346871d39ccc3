/*
 * Callbacks from CardStackLayoutManager: dragging on each scroll step, swiped, canceled and
 * rewound, and the top card appearing or disappearing.
 */
package com.brarelio.cardstackview;

import android.view.View;

public interface CardStackListener {
    void onCardDragging(Direction direction, float ratio);

    void onCardSwiped(Direction direction);

    void onCardRewound();

    void onCardCanceled();

    void onCardAppeared(View view, int position);

    void onCardDisappeared(View view, int position);
}
