package com.bellarex.shockpad.enumeration;

/**
 * Enumeration zum Ermitteln des Typs eines ActivityResults.
 */
public enum ActivityResult {

    // Hauptmenü
    CONNECT_TO_SERVER,          // Verbinde mit einem der Server aus der Liste.
    /**
     * The main menu results continue here. Each constant tells which screen a returned result came
     * from.
     */
    CUSTOMIZE_JOYSTICK,         // Das Gamepad anpassen.
    CHOOSE_SERVER,              // Wähle einen Server aus.
    DELETE_SERVER,              // Lösche einen Server.
    CHOOSE_PROFILE,             // Wähle ein Profil aus.

    // Einstellungen
    GAMEPAD_RESULT,             // Einstellungen des Gamepads auf Ergebnis prüfen.
    REMOTE_RESULT,              // Einstellungen des Remote-Streams auf Ergebnis prüfen.
    SETTINGS_RESULT,            // Einstellungen auf Ergebnis prüfen.
    REMOTE_CONTROL_RESULT,      // Einstellungen für die Remote-Steuerung auf Ergebnis prüfen.
    SHOP_RESULT,                // Shop auf Ergebnis prüfen.
    INTRODUCTION,               // Einführung.

    // Gamepad Einstellungen
    SHOULDER_BUTTON_SETTINGS,   // Schultertasten die Einstellungen
    /**
     * Each gamepad settings screen has its own constant, so a result can be told apart by its
     * source.
     */
    ANALOG_STICK_SETTINGS,      // Analog-Sticks die Einstellungen
    DIGITAL_STICK_SETTINGS,     // Digital-Sticks die Einstellungen
    ACTION_BUTTONS_SETTINGS,    // Aktionstasten die Einstellungen
    MENU_BUTTONS_SETTINGS,      // Menütasten die Einstellungen
    TRIGGER_BUTTONS_SETTINGS,   // Trigger-Buttons die Einstellungen
    VOLUME_BUTTONS_SETTINGS,    // Lautstärketasten die Einstellungen
    CONNECTION_SETTINGS         // Verbindungs-Einstellungen
}
