package com.bellarex.shockpad.enumeration;

/** Funktionsarten der Gamepadkomponenten. */
public enum GamepadComponentType {
    JOYSTICK_MAIN,              // Haupt-Joystick.
    JOYSTICK_SECOND,            // Zweiter Joystick.

    POV,                        // Steuerkreuz.

    /**
     * There is one component per ActionButtonLayoutType value, with four, two or one buttons.
     */
    ACTION_BUTTONS_FOUR,        // Vier Aktionstasten.
    ACTION_BUTTONS_TWO,         // Zwei Aktionstasten.
    ACTION_BUTTONS_ONE,         // Eine Aktionstaste.

    SHARE_BUTTON,               // Sharetaste.
    OPTIONS_BUTTON,             // Optionentaste.
    PS_BUTTON,                  // PlayStation Taste.

    TRIGGER_BUTTON_LEFT,        // Linke Trigger-Taste.
    TRIGGER_BUTTON_RIGHT,       // Rechte Trigger-Taste.

    SHOULDER_BUTTON_RIGHT,      // Rechte Schulter-Taste.
    SHOULDER_BUTTON_LEFT,       // Linke Schulter-Taste.

    /**
     * These are kept apart from SHOULDER_BUTTON_LEFT/RIGHT so that remote control can treat them
     * on their own.
     */
    SHOULDER_REMOTE_LEFT,       // Linke Schultertaste für die Remote-Steuerung.
    SHOULDER_REMOTE_RIGHT,      // Rechte Schultertaste für die Remote-Steuerung.


    TOUCH_PAD,                  // Touchpad.

    // Lautstärkebuttons.
    SOFTWARE_VOLUME_BUTTON_LEFT,    // Linker Lautstärkebutton.
    SOFTWARE_VOLUME_BUTTON_RIGHT    // Rechter Lautstärkebutton.
}
