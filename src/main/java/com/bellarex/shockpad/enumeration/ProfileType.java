package com.bellarex.shockpad.enumeration;

/** Beinhaltet die unterschiedlichen Profiltypen für das Speichern und Laden. */
public enum ProfileType {
    /**
     * OLD, NEW and TEMPLATE select which profile source save and load refer to.
     */
    OLD,        // Das derzeit genutzte Profil.
    NEW,        // Das Profil das neu erstellt wird.
    TEMPLATE    // Das Profil wird aus einem Template geladen.
}
