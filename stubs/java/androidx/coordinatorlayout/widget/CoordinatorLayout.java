/*
 * Stand-in for androidx.coordinatorlayout's CoordinatorLayout: the platform FrameLayout, which lays
 * its children over one another by their layout_gravity as a CoordinatorLayout does without
 * behaviours. No behaviours, anchors or insets.
 */
package androidx.coordinatorlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CoordinatorLayout extends FrameLayout {
    public CoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
