/*
 * Layout whose translation can be read and set as a fraction of its own width or height instead of
 * in pixels. The getter and setter pairs match the naming that property animators look up for
 * xFraction and yFraction.
 */
package com.bellarex.shockpad.gui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MovableLinearLayout extends LinearLayout {

    public MovableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public float getXFraction() {
        final int layoutWidth = getWidth();
        final float translationX = getTranslationX();

        // A zero width returns 0 instead of dividing by zero.
        return layoutWidth == 0 ? 0 : translationX / getWidth();
    }


    public float getYFraction() {
        final int layoutHeight = getHeight();
        final float translationY = getTranslationY();

        return layoutHeight == 0 ? 0 : translationY / getHeight();
    }


    public void setXFraction(final float fraction) {
        // For example, width 400 with fraction -1 moves the view 400 px left. Before layout the
        // width is 0, so any fraction gives translation 0.
        setTranslationX(getWidth() * fraction);
    }


    public void setYFraction(final float fraction) {
        setTranslationY(getHeight() * fraction);
    }
}
