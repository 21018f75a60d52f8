package com.bellarex.shockpad.enumeration;

/**
 * Enumeration zum Speichern der möglichen Zustände zum Anpassen des Gamepads.
 */
public enum CustomizeAction {
    /**
     * The two states exclude each other. The gamepad is either being edited or not.
     */
    EDITING,     // Aktuell wird das Gamepad bearbeitet.
    IDLE         // Es wird nichts bearbeitet.
}
