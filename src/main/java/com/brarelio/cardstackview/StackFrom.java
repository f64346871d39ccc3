package com.brarelio.cardstackview;

/** Side the cards under the top card peek out from. */
public enum StackFrom {
    None, Top, Bottom, Left, Right, BottomAndLeft
}
