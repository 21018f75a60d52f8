package com.bellarex.shockpad.enumeration;

/** Qualitätsstufen des Remote-Streams. */
public enum RemoteStreamQuality {
    /**
     * Ordered from highest to lowest quality.
     */
    HIGH,   // Hohe Qualität.
    MEDIUM, // Mittlere Qualität.
    LOW,    // Geringe Qualität.
    VERY_LOW // Sehr geringe Qualität.
}
