package com.bellarex.shockpad.enumeration;

/**
 * Die Nachrichten, die an einen Handler gesendet werden, um zu unterscheiden, welche
 * Arten von Nachrichten verarbeitet werden müssen.
 */
public enum HandlerMsg {
    /**
     * The Handler branches on these values. Each constant stands for one outcome of searching,
     * connecting or streaming.
     */
    SERVER_FOUND,                   // Server wurde gefunden.
    SERVER_NOT_FOUND,               // Kein Server gefunden.
    SEARCHING_ERROR,                // Ein Fehler ist während der Suche aufgetreten.
    OTHER_DEVICE_ALREADY_CONNECTED, // Ein anderes Gerät ist bereits verbunden.
    HANDSHAKE_FAILED,               // Der Handshake konnte nicht erfolgreich durchgeführt werden.
    /**
     * A failed connection attempt, reported separately from a failed handshake.
     */
    FAILED_TO_CONNECT,
    SUCCESSFUL_CONNECTED,           // Verbindungsaufbau mit dem Server war erfolgreich.
    SUCCESSFUL_CONNECTED_BUT_UPGRADE, // Verbunden, aber ein Upgrade ist nötig.
    COULD_NOT_START_STREAM,         // Remote-Stream konnte nicht gestartet werden.
    RESTART_REMOTE_STREAM,          // Der Remote-Stream muss neu gestartet werden.
    COULD_NOT_START_AUDIO,          // Das Audio konnte nicht gestartet werden.
    CONNECTION_LOST,                // Die Verbindung wurde unterbrochen.
    REMOTE_PLAY_STATE_CHANGED,      // Der Status von Remote-Play hat sich geändert.
    ALREADY_CONNECTED,              // Es besteht bereits eine Verbindung.
    /**
     * These two mirror the two ConnectionType values, one message for each transport that is
     * switched off.
     */
    WIFI_NOT_ACTIVATED,
    BLUETOOTH_NOT_ACTIVATED,
    BAD_DECODER,                    // Der Decoder ist fehlerhaft.
    COULD_NOT_START_DECODER,        // Fehler beim Starten des Decoders
    FIRST_FRAME_DECODED             // Erster Frame wurde dekodiert.
}
