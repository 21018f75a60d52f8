/*
 * Maps a built-in template's display string to the fixed set of gamepad components it places,
 * through one String switch. Matching is exact and case-sensitive, so a caller's string must equal
 * a template name character for character; any other name falls to the empty default.
 */
package templates;

import com.bellarex.shockpad.enumeration.GamepadComponentType;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The components of the four built-in templates. Names are the template strings the lists show
 * (R.string.standardTemplate, shooterTemplate, jumpTemplate, racingTemplate).
 */
public final class ProfileTemplates {

    private ProfileTemplates() {
    }

    /** The components of the named template; an unknown name has none. */
    public static List<GamepadComponentType> getComponentTypes(String templateName) {
        // A null name throws NullPointerException here, as any switch on a null String does.
        switch (templateName) {
            case "Template: Standard":
                // Eleven components: both sticks, the POV pad, the ACTION_BUTTONS_FOUR group, both
                // shoulder and trigger buttons, and the share, options and PS buttons.
                // Arrays.asList lists are fixed-size, so callers may replace entries but not add
                // or remove them.
                return Arrays.asList(GamepadComponentType.JOYSTICK_MAIN, GamepadComponentType.JOYSTICK_SECOND,
                        GamepadComponentType.POV, GamepadComponentType.ACTION_BUTTONS_FOUR,
                        GamepadComponentType.SHOULDER_BUTTON_LEFT, GamepadComponentType.SHOULDER_BUTTON_RIGHT,
                        GamepadComponentType.TRIGGER_BUTTON_LEFT, GamepadComponentType.TRIGGER_BUTTON_RIGHT,
                        GamepadComponentType.SHARE_BUTTON, GamepadComponentType.OPTIONS_BUTTON,
                        GamepadComponentType.PS_BUTTON);
            case "Template: Shooter":
                return Arrays.asList(GamepadComponentType.JOYSTICK_MAIN, GamepadComponentType.JOYSTICK_SECOND,
                        GamepadComponentType.ACTION_BUTTONS_TWO, GamepadComponentType.SHOULDER_BUTTON_LEFT,
                        GamepadComponentType.SHOULDER_BUTTON_RIGHT, GamepadComponentType.TRIGGER_BUTTON_LEFT,
                        GamepadComponentType.TRIGGER_BUTTON_RIGHT, GamepadComponentType.OPTIONS_BUTTON);
            case "Template: Jump":
                return Arrays.asList(GamepadComponentType.POV, GamepadComponentType.ACTION_BUTTONS_TWO,
                        GamepadComponentType.OPTIONS_BUTTON);
            case "Template: Racing":
                return Arrays.asList(GamepadComponentType.JOYSTICK_MAIN, GamepadComponentType.ACTION_BUTTONS_ONE,
                        GamepadComponentType.TRIGGER_BUTTON_LEFT, GamepadComponentType.TRIGGER_BUTTON_RIGHT);
            default:
                // Immutable, so a caller that adds to this result gets
                // UnsupportedOperationException.
                return Collections.emptyList();
        }
    }
}
