package app.widget.shape;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.Gravity;
import android.view.View;

/**
 * Builds the rounded background of a popup and puts it on a view. The gravity is where the popup
 * sits on screen: its corners on that edge stay square (all are rounded for CENTER). The shadow
 * gravity is the edge that gets a soft shadow.
 */
public class PopupBuilder {

    private final float density;

    private int shadowGravity = Gravity.NO_GRAVITY;
    private int gravity = Gravity.CENTER;
    private int radius;
    private int color;

    public PopupBuilder(Context context) {
        density = context.getResources().getDisplayMetrics().density;
    }

    public PopupBuilder setShadowGravity(int gravity) {
        shadowGravity = gravity;
        return this;
    }

    public PopupBuilder setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    /**
     * @param radius corner radius in pixels
     */
    public PopupBuilder setRadius(int radius) {
        this.radius = radius;
        return this;
    }

    public PopupBuilder setColor(int color) {
        this.color = color;
        return this;
    }

    /**
     * Color defaults to 0, which is transparent, and radius defaults to 0, which gives square
     * corners.
     */
    public void into(View view) {
        GradientDrawable background = new GradientDrawable();
        background.setColor(color);
        // Radii go in x,y pairs for top-left, top-right, bottom-right and bottom-left. TOP squares
        // the top two corners, and BOTTOM squares the bottom two.
        float r = radius;
        // Matches only exact values. A combined gravity such as TOP | CENTER_HORIZONTAL falls to
        // default and rounds all corners.
        switch (gravity) {
            case Gravity.TOP:
                background.setCornerRadii(new float[]{0, 0, 0, 0, r, r, r, r});
                break;
            case Gravity.BOTTOM:
                background.setCornerRadii(new float[]{r, r, r, r, 0, 0, 0, 0});
                break;
            default:
                background.setCornerRadius(r);
                break;
        }
        view.setBackground(withShadow(background));
    }

    /**
     * Lays a faint band beside the background on the shadow edge.
     */
    private Drawable withShadow(GradientDrawable background) {
        // The band is 3 dp, e.g. 6 px at density 2.
        int size = (int) (3 * density);
        int left = 0;
        int top = 0;
        int right = 0;
        int bottom = 0;
        // Exact values only; any other gravity, NO_GRAVITY included, returns the background with
        // no shadow.
        switch (shadowGravity) {
            case Gravity.TOP:
                top = size;
                break;
            case Gravity.BOTTOM:
                bottom = size;
                break;
            case Gravity.START:
            case Gravity.LEFT:
                left = size;
                break;
            case Gravity.END:
            case Gravity.RIGHT:
                right = size;
                break;
            default:
                return background;
        }
        GradientDrawable shadow = new GradientDrawable();
        // Black with alpha 0x1A, about 10% opacity.
        shadow.setColor(0x1A000000);
        // The shadow rounds all corners, even where the background's corners are square.
        shadow.setCornerRadius(radius);
        LayerDrawable layers = new LayerDrawable(new Drawable[]{shadow, background});
        // Layer 1, the background, is inset on the shadow edge only, so the shadow layer shows as
        // a band that many pixels wide there.
        layers.setLayerInset(1, left, top, right, bottom);
        return layers;
    }
}
