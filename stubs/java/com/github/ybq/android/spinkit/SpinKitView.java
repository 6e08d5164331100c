/*
 * Draws the platform's default indeterminate progress bar, not a SpinKit animation; SpinKit's
 * style attributes have no effect.
 */
package com.github.ybq.android.spinkit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Stand-in for the SpinKit library's SpinKitView (com.github.ybq:Android-SpinKit, not served
 * here). A plain indeterminate ProgressBar: the code only shows and hides it.
 */
public class SpinKitView extends ProgressBar {

    public SpinKitView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
