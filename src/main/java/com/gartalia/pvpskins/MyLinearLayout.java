/*
 * LinearLayout whose own drawing is scaled about its centre by mScaleBoth, 1.3 by default;
 * setScaleBoth changes the factor and invalidate schedules a redraw with it.
 */
package com.gartalia.pvpskins;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MyLinearLayout extends LinearLayout {

    private float mScaleBoth = 1.3f;

    public MyLinearLayout(Context context) {
        super(context);
    }

    public MyLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScaleBoth(float scaleBoth) {
        this.mScaleBoth = scaleBoth;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Integer halves: a width of 301 gives a pivot of 150.
        float px = getWidth() / 2;
        float py = getHeight() / 2;

        canvas.scale(mScaleBoth, mScaleBoth, px, py);
        super.onDraw(canvas);
    }
}
