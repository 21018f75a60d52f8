package com.bellarex.shockpad.enumeration;

/**
 * Die Orientierung des Geräts ("horizontal").
 */
public enum OrientationType {
    /**
     * Only the two landscape orientations are distinguished.
     */
    STANDARD_LANDSCAPE,
    REVERSE_LANDSCAPE
}
