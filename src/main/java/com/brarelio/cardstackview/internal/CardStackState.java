package com.brarelio.cardstackview.internal;

/** Where the stack stands: the top card, how far it is dragged and what it is doing. */
public class CardStackState {

    public enum Status {
        Idle, Dragging, RewindAnimating, AutomaticSwipeAnimating, ManualSwipeAnimating
    }

    public Status status = Status.Idle;
    public int width;
    public int height;
    public int dx;
    public int dy;
    public int topPosition;
}
