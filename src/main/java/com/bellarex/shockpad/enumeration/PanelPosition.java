package com.bellarex.shockpad.enumeration;

/** Positionen für den Steuerbar-Bereich. */
public enum PanelPosition {
    // Mögliche Positionen des Steuerbar-Panels.
    LEFT,
    /**
     * The four edges where the control bar can be placed.
     */
    RIGHT,
    TOP,
    BOTTOM
}
