package com.valsarex.land.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.Random;

import co.valsarex.land.R;

/**
 * Sends a heart up from the bottom of the view each time fly() is called: it drifts sideways,
 * grows a little and fades out at the top.
 */
public class FlyHeartView extends FrameLayout {

    private static final long DURATION = 1500;

    private final Random random = new Random();

    public FlyHeartView(Context context) {
        this(context, null);
    }

    public FlyHeartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Lets a heart draw past this view's edges while it drifts sideways and grows to 1.3 times
        // its size.
        setClipChildren(false);
    }

    public void fly() {
        ImageView heart = new ImageView(getContext());
        heart.setImageResource(R.drawable.fly_heart_view_heart);
        // 28 dp in pixels, e.g. 84 px at density 3.
        int size = (int) (28 * getResources().getDisplayMetrics().density);
        addView(heart, new LayoutParams(size, size, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));

        // From minus half to plus half the width, so a heart that starts centred can end with its
        // centre at either edge.
        float drift = (random.nextFloat() - 0.5f) * getWidth();
        // Rising height minus size brings the heart's top to this view's top. Each heart removes
        // itself at the end, so repeated calls do not pile up views.
        heart.animate()
                .translationY(-(getHeight() - size))
                .translationX(drift)
                .scaleX(1.3f)
                .scaleY(1.3f)
                .alpha(0f)
                .setDuration(DURATION)
                .withEndAction(() -> removeView(heart))
                .start();
    }
}
