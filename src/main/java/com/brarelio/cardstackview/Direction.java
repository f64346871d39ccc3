/*
 * Swipe directions, with ready-made lists for setDirections; HORIZONTAL is the manager's default
 * and FREEDOM holds all four.
 */
package com.brarelio.cardstackview;

import java.util.Arrays;
import java.util.List;

public enum Direction {
    Left, Right, Top, Bottom;

    public static final List<Direction> HORIZONTAL = Arrays.asList(Left, Right);
    public static final List<Direction> VERTICAL = Arrays.asList(Top, Bottom);
    public static final List<Direction> FREEDOM = Arrays.asList(values());
}
