/*
 * Stand-in for the loading-indicator library, which no registry here serves: the framework's
 * ProgressBar draws the spinner. Like any view it is for the UI thread: both fades start an
 * animator on the calling thread.
 */
package com.wang.avi;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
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
        setVisibility(VISIBLE);
        ObjectAnimator.ofFloat(this, ALPHA, 0f, 1f).start();
    }

    public void smoothToHide() {
        ObjectAnimator fade = ObjectAnimator.ofFloat(this, ALPHA, 1f, 0f);
        fade.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setVisibility(GONE);
            }
        });
        fade.start();
    }
}
