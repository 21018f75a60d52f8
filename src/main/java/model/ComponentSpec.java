package model;

import com.bellarex.shockpad.enumeration.GamepadComponentType;

/**
 * One entry of the editor's dock: a component type, how many of it may still be placed, its icon
 * (grey once none is left) and how far it may be scaled from its initial size.
 */
public class ComponentSpec {
    private final GamepadComponentType componentType;
    private final int initialCount;
    private int count;
    private final int imageResource;
    private final int grayImageResource;
    private final float maxScale;
    private final float minScale;

    public ComponentSpec(GamepadComponentType componentType, int count, int imageResource, int grayImageResource, float maxScale, float minScale) {
        this.componentType = componentType;
        this.initialCount = count;
        this.count = count;
        this.imageResource = imageResource;
        this.grayImageResource = grayImageResource;
        this.maxScale = maxScale;
        this.minScale = minScale;
    }

    public GamepadComponentType getComponentType() {
        return componentType;
    }

    public int getCount() {
        return count;
    }

    /** The icon the dock shows: the grey one once none is left to place. */
    public int getImageResource() {
        return count > 0 ? imageResource : grayImageResource;
    }

    public float getMaxScale() {
        return maxScale;
    }

    public float getMinScale() {
        return minScale;
    }

    public void decreaseCount() {
        count--;
    }

    public void increaseCount() {
        count++;
    }

    /** Back to the count the dock started with. */
    public void reset() {
        count = initialCount;
    }
}
