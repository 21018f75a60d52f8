package com.bellarex.shockpad.enumeration;

/** Enumeration zum Speichern der unterschiedlichen Audiomodi. */
public enum AudioMode {
    /**
     * SPEAKER and HEADPHONE force an output. AUTO leaves the choice to the device state.
     */
    SPEAKER,        // Zum Abspielen über den Lautsprecher.
    HEADPHONE,      // Zum Abspielen über einen Kopfhörer.
    AUTO            // Automatische Auswahl.
}
