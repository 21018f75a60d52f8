package com.bellarex.shockpad.enumeration;

/**
 * Auswählbare Protokolltypen für die Übertragung.
 */
public enum ProtocolType {
    /**
     * The transport used to send the data.
     */
    UDP,    // UDP-Pakete
    TCP     // TCP-Pakete
}
