package com.bellarex.shockpad.enumeration;

/** Funktion der Knöpfe. */
public enum GamepadButtonType {
    /**
     * Button functions. Several names also appear in GamepadComponentType, but they are constants
     * of a different enum.
     */
    PS_BUTTON,                  // PlayStation Knopf.
    START_BUTTON,               // Start Knopf.
    MENU_BUTTON,                // Menü Knopf.
    TRIGGER_BUTTON_LEFT,        // Linker Trigger-Button.
    TRIGGER_BUTTON_RIGHT,       // Rechter Trigger-Button.
    SHOULDER_BUTTON_RIGHT,      // Rechter Schulter-Button.
    SHOULDER_BUTTON_LEFT,       // Linker Schulter-Button.
    SOFTWARE_VOLUME_BUTTON_LEFT,    // Linker Lautstärke-Button.
    SOFTWARE_VOLUME_BUTTON_RIGHT    // Rechter Lautstärke-Button.
}
