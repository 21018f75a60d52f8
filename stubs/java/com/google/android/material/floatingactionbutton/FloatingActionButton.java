/*
 * Stand-in for the material library's FloatingActionButton: a platform ImageButton that layouts
 * can inflate; its round look comes from the background the layout gives it.
 */
package com.google.android.material.floatingactionbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class FloatingActionButton extends ImageButton {
    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
