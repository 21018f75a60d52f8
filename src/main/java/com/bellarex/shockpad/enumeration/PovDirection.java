package com.bellarex.shockpad.enumeration;

/** Enumeration für die möglichen Richtungen der Gamepad PovController. */
public enum PovDirection {
    // Richtungen.
    UP,
    RIGHT,
    DOWN,
    LEFT,

    // Richtungen in Verbindung.
    UP_RIGHT,
    DOWN_RIGHT,
    DOWN_LEFT,
    UP_LEFT
}
