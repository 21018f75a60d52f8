package com.bellarex.shockpad.enumeration;

/** Enumeration für die Berechtigungsanfrage. */
public enum PermissionRequest {
    /**
     * Identifies the Bluetooth permission request when its result comes back.
     */
    BLUETOOTH_PERMISSIONS_REQUEST // Anforderung ist "Bluetooth-Berechtigungen".
}
