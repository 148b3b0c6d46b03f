/*
 * Paints the view black and draws a fixed pattern of thick dark lines sized from the screen rather
 * than the view. It draws ten lines that each fall 120 px across the width, and four slanted lines
 * running from the top to screen height plus 200.
 */
package app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import timber.log.Timber;

public class PerspectiveGridView extends View {

    public Context context;
    public Paint linePaint;
    public int screenWidth,screenHeight,spacingX,spacingY;
    public float angleDegrees;

    public PerspectiveGridView(Context context) {
        this(context, null);
    }

    public PerspectiveGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PerspectiveGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        linePaint = new Paint();
        linePaint.setColor(Color.parseColor("#302E3B"));
        linePaint.setStrokeJoin(Paint.Join.ROUND); // 线条转折处的形状
        linePaint.setStrokeCap(Paint.Cap.ROUND);  // 这条线的结束处的形状
        linePaint.setStrokeWidth(10);

        // Screen size is read once here and not updated later.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth=dm.widthPixels;
        screenHeight=dm.heightPixels;
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawColor(Color.BLACK);
        int ww=screenWidth;
        int hh=screenHeight+200;
        int lineY=240;int lineX=-140;
        // 计算分割线倾斜角
        angleDegrees=(float)(Math.tan(120f/ww)*180.0/Math.PI);
        // angleDegrees is only logged; drawing uses the fixed 120 px drop.
        Timber.e("Math========"+angleDegrees);
        for(int i=0;i<10;i++){
            canvas.drawLine(0, lineY, ww, lineY-120, linePaint);
            // E.g. a 1080 px wide screen steps by 360 - 100 = 260 px, so lines start at y 240,
            // 500, 760 and on.
            lineY=lineY+(ww/3-100);
        }
        for(int i=0;i<4;i++){
            canvas.drawLine(lineX, 0, lineX+ww/3, hh, linePaint);
            Timber.e(i+"========"+lineY);
            // With width 1080 the slanted lines start at x -140, 220, 580 and 940, each ending 360
            // px further right.
            lineX=lineX+ww/3;
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }
}
