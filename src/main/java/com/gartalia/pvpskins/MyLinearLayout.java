package com.gartalia.pvpskins;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MyLinearLayout extends LinearLayout {

    /**
     * Default scale: 1.3 draws content 30% larger around the centre.
     */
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
        int w = getWidth();
        int h = getHeight();
        // Integer division, so a width of 301 gives a pivot of 150.
        float px = w/2;
        float py = h/2;
        float sx = mScaleBoth;
        float sy = mScaleBoth;

        canvas.scale(sx, sy, px, py);
        super.onDraw(canvas);
    }
}
