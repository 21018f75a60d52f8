/*
 * Stand-in for androidx.appcompat's Toolbar: the platform Toolbar, inflatable from layouts.
 */
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;

public class Toolbar extends android.widget.Toolbar {
    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
