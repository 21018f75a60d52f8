package com.bellarex.shockpad.enumeration;

/** Zustände der Verbindung. */
public enum ConnectionState {
    /**
     * A connection moves through discovering and connecting to connected. STATE_NONE is the state
     * outside that sequence.
     */
    STATE_NONE,         // Standard.
    STATE_DISCOVERING,  // Suche nach Servern.
    STATE_CONNECTING,   // Verbindungsaufbau zum Server.
    STATE_CONNECTED     // Verbunden.
}
