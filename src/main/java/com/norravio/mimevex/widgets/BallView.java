/*
 * Draws a solid anti-aliased circle as large as the view allows, in the colour the paint holds.
 */
package com.norravio.mimevex.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The gravity ball: a solid circle filling the view's bounds. HomeFragment moves the view itself.
 */
public class BallView extends View {
    /**
     * Public so that subclasses such as RippleView can recolour it after this constructor has run.
     */
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BallView(Context context) {
        this(context, null);
    }

    public BallView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#FF4081"));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The largest circle that fits, centred in the view.
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        // For an 80 by 40 view the radius is 20 and the centre is (40, 20).
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
    }
}
