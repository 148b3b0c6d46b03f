/*
 * A custom view that draws one filled circle centered in its bounds. Its color comes from a hex
 * string and its radius from a field that the four-argument constructor sets or that keeps a
 * default of 12 dp. The attribute-set constructors keep the defaults.
 */
package app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import app.util.LocationUtils;

public class ColorCircleView extends View {

    /**
     * Parsed with Color.parseColor on every draw, so the string must be a form that method
     * accepts, such as #RRGGBB, or drawing throws IllegalArgumentException.
     */
    private String color = "#000000";
    /**
     * Field initializers run after super(context) returns, so getContext is already available for
     * the dp conversion.
     */
    private float radius = LocationUtils.dpToPx(getContext(),12.0F);
    private float borderWidth = 4;
    public ColorCircleView(Context context) {
        super(context);

    }

    public ColorCircleView(Context context,float radius,float borderWidth,String color){
        super(context);
        this.radius = radius;
        this.borderWidth = borderWidth;
        this.color = color;
    }

    public ColorCircleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ColorCircleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ColorCircleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * The new color is used from the next draw onward.
     */
    public void setColor(String color){
        this.color = color;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth();
        float height = getHeight();
        Path  path = new Path();
        path.addCircle(width/2,height/2,radius, Path.Direction.CW);
        Paint paint = new Paint();
        paint.setColor(Color.parseColor(color));
        // The radius is not limited to the view size, so a radius larger than half the width or
        // height is clipped at the edges.
        canvas.drawCircle(width/2,height/2,radius,paint);
    }


}
