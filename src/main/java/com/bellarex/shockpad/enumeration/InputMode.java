package com.bellarex.shockpad.enumeration;

/** Enumeration für die Eingabemethoden zum Steuern des Gamepads. */
public enum InputMode {
    /**
     * Exactly one of these modes is selected to drive the gamepad.
     */
    TOUCH, // Nutzung des Touchscreens.
    ACCELEROMETER, //  Nutzung des Accelerometersensors (Bewegungssensor).
    MIXED // Kombination aus Accelerometersensor und Touchscreen.
}
