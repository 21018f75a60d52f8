/*
 * Stand-in for the material library's Snackbar: a bar with one text line (id snackbar_text) that
 * show lays over the bottom of the given view's screen content for a short time.
 */
package com.google.android.material.snackbar;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bellarex.shockpad.R;

public class Snackbar {
    public static final int LENGTH_SHORT = -1;

    private static final long SHORT_MILLIS = 1500;

    private final ViewGroup parent;
    private final FrameLayout view;

    private Snackbar(ViewGroup parent, CharSequence text) {
        this.parent = parent;
        view = new FrameLayout(parent.getContext());
        TextView textView = new TextView(parent.getContext());
        textView.setId(R.id.snackbar_text);
        textView.setText(text);
        textView.setTextColor(0xFFFFFFFF);
        int padding = Math.round(14 * parent.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        view.setBackgroundColor(0xFF323232);
        view.addView(textView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** The bar goes into the screen's content frame, or into the view itself when none is found. */
    public static Snackbar make(View view, CharSequence text, int duration) {
        ViewGroup content = view.getRootView().findViewById(android.R.id.content);
        return new Snackbar(content != null ? content : (ViewGroup) view, text);
    }

    public View getView() {
        return view;
    }

    public void show() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM;
        parent.addView(view, params);
        view.postDelayed(() -> parent.removeView(view), SHORT_MILLIS);
    }
}
