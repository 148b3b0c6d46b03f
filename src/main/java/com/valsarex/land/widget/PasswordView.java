/*
 * Draws PASSWORD_COUNT square boxes in a centred row, with a dot in each of the first passWordSize
 * boxes. onMeasure and onDraw work out the same box side, so the measured height fits exactly one
 * row. Callers pass the new count after each digit, and invalidate redraws the view.
 */
package com.valsarex.land.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Six boxes of a payment password; a dot fills one box per digit entered.
 */
public class PasswordView extends View {

    /**
     * Digits of a password.
     */
    private static final int PASSWORD_COUNT = 6;

    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF box = new RectF();
    private final float density;

    private int passWordSize;

    public PasswordView(Context context) {
        this(context, null);
    }

    public PasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        boxPaint.setStyle(Paint.Style.STROKE);
        // The outline is one dp wide whatever the screen density.
        boxPaint.setStrokeWidth(density);
        boxPaint.setColor(Color.parseColor("#FFCCCCCC"));
        dotPaint.setColor(Color.BLACK);
    }

    /**
     * @param size digits entered so far, 0 to 6
     */
    public void setPassWordSize(int size) {
        passWordSize = size;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The side is 44dp or a sixth of the padded width, whichever is smaller. For example,
        // width 300px with no padding at density 3 gives min(132, 50) = 50.
        int boxSize = (int) Math.min(44 * density, (width - getPaddingLeft() - getPaddingRight()) / (float) PASSWORD_COUNT);
        // resolveSize keeps an exact or smaller height from the parent; otherwise the height is
        // one box plus the vertical padding.
        int height = resolveSize(boxSize + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float boxSize = Math.min(44 * density, (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) PASSWORD_COUNT);
        // Centres the row. At width 1080 and density 3 the side is 132, so left is (1080 - 792) /
        // 2 = 144.
        float left = (getWidth() - boxSize * PASSWORD_COUNT) / 2;
        float top = (getHeight() - boxSize) / 2;
        for (int i = 0; i < PASSWORD_COUNT; i++) {
            box.set(left + i * boxSize, top, left + (i + 1) * boxSize, top + boxSize);
            canvas.drawRect(box, boxPaint);
            // A count above 6 fills every box, and 0 or less fills none, because only the index is
            // compared.
            if (i < passWordSize) {
                // The dot's radius is an eighth of the side, so it spans a quarter of the box.
                canvas.drawCircle(box.centerX(), box.centerY(), boxSize / 8, dotPaint);
            }
        }
    }
}
