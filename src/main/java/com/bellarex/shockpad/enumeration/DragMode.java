package com.bellarex.shockpad.enumeration;

/** Zustände, die beim Verschieben von Elementen unterschieden werden. */
public enum DragMode {
    /**
     * The mode decides only where a dragged element lands when it is dropped.
     */
    FREE_MODE,      // Element an der aktuellen Position ablegen.
    GRID_MODE       // Element an einem Raster ausrichten.
}
