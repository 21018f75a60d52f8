/*
 * Selects the transport for server connections: Wi-Fi or Bluetooth.
 */
package com.bellarex.shockpad.enumeration;

public enum ConnectionType {
    WiFi,
    BLUETOOTH
}
