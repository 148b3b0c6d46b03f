/*
 * An ImageSpan that draws its drawable itself, working out the vertical offset from the line
 * bounds and font metrics for the span's alignment.
 */
package app.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;

public class VerticalImageSpan extends ImageSpan {

    public VerticalImageSpan(@NonNull Context context, int resourceId, int verticalAlignment) {
        super(context, resourceId, verticalAlignment);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        Drawable drawable = getDrawable();
        canvas.save();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        int offset = bottom - drawable.getBounds().bottom;

        if (mVerticalAlignment == ALIGN_BASELINE) {
            offset -= fm.descent;
        } else if (mVerticalAlignment == ALIGN_CENTER) {
            // Centres the drawable on the midpoint of ascent and descent around baseline y.
            // Example: y 50, ascent -40, descent 10 and bounds 0 to 20 give 35 - 10 = 25, so the
            // drawable spans 25 to 45.
            offset = (y + fm.ascent + y + fm.descent) / 2 - drawable.getBounds().bottom / 2;
        }
        canvas.translate(x, offset);
        drawable.draw(canvas);
        canvas.restore();
    }
}
