package com.bellarex.shockpad.enumeration;

/** Enumeration um den Typ des Joystick zu ermitteln. */
public enum JoystickType {
    /**
     * Tells apart the two sticks, which otherwise share one settings model type.
     */
    MAIN_JOYSTICK,      // Haupt-Joystick des Gamepads.
    SECOND_JOYSTICK     // Zweiter Joystick des Gamepads.
}
