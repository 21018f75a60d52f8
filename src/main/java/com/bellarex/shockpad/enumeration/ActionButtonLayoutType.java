package com.bellarex.shockpad.enumeration;

/**
 * Definiert die unterschiedlichen Layouts, die für die Aktionstasten verwendet werden können.
 */
public enum ActionButtonLayoutType {
    /**
     * Layouts by number of action buttons. They match ACTION_BUTTONS_FOUR, _TWO and _ONE in
     * GamepadComponentType.
     */
    FOUR_BUTTONS_LAYOUT,    // 4 Buttons
    TWO_BUTTONS_LAYOUT,     // 2 Buttons
    ONE_BUTTON_LAYOUT       // 1 Button
}
