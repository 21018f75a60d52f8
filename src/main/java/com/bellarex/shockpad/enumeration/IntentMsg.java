package com.bellarex.shockpad.enumeration;

/** Beinhaltet die Tags der übergebenen Extras zwischen Activities. */
public enum IntentMsg {
    /**
     * These are tags for Intent extras. Sender and receiver must use the same constant.
     */
    SERVER_ADDRESS,     // Die Serveradresse.
    NEW_SERVER_OBJECT,  // Neues Server-Objekt.
    CONNECTION_TYPE,    // Der ausgewählte Verbindungstyp.
    FOUND_SERVERS,      // Gefundene Server.
    PROFILE_NAME,       // Profilname.
    TEMPLATE_NAME,      // Templatename.
    PROFILE_TYPE,       // Auf welches Profil sich bezogen wird.
    SELECTED_PROFILE,   // Das ausgewählte Profil.
    SHOW_SAVE_DIALOG    // Speichern Dialog anzeigen.
}
