// Stand-in for the LCardView library (www.linwg.org.lib), which is not served: only the members this app calls.
package www.linwg.org.lib;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A card: a layout on a rounded background of one colour, white at first. */
public class LCardView extends FrameLayout {

    private final GradientDrawable mBackground = new GradientDrawable();

    public LCardView(Context context) {
        this(context, null);
    }

    /**
     * XML card attributes are ignored here, though the library reads them.
     */
    public LCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBackground.setCornerRadius(10 * getResources().getDisplayMetrics().density);
        mBackground.setColor(Color.WHITE);
        setBackground(mBackground);
    }

    /** Sets the colour of the card. */
    public void setCardBackgroundColor(int color) {
        mBackground.setColor(color);
    }
}
