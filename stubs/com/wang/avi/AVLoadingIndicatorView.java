/*
 * Stand-in for the loading-indicator library, which no registry here serves: the framework's
 * ProgressBar draws the spinner. Both fades post to the view, so any thread may call them.
 */
package com.wang.avi;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class AVLoadingIndicatorView extends ProgressBar {

    public AVLoadingIndicatorView(Context context) {
        super(context);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void smoothToShow() {
        post(new Runnable() {
            @Override
            public void run() {
                setAlpha(0f);
                setVisibility(VISIBLE);
                animate().alpha(1f);
            }
        });
    }

    public void smoothToHide() {
        post(new Runnable() {
            @Override
            public void run() {
                animate().alpha(0f).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        setVisibility(GONE);
                    }
                });
            }
        });
    }
}
