package model;

import com.bellarex.shockpad.enumeration.GamepadComponentType;

/**
 * Where one component of a profile sits and how big it is. Stored as JSON: the field names are
 * the stored keys.
 */
public class GamepadComponentProfile {
    private int x;
    private int y;
    private int width;
    private int height;
    private int initialWidth;
    private int initialHeight;
    private GamepadComponentType type;

    public GamepadComponentProfile(int x, int y, int width, int height, int initialWidth, int initialHeight, GamepadComponentType type) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.initialWidth = initialWidth;
        this.initialHeight = initialHeight;
        this.type = type;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public GamepadComponentType getType() {
        return type;
    }
}
