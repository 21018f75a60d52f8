/*
 * Stand-in for androidx.appcompat's image view under its short name: the platform ImageView.
 */
package androidx.appcompat.widget;

import android.content.Context;
import android.widget.ImageView;

public class p_2 extends ImageView {
    public p_2(Context context) {
        super(context);
    }
}
