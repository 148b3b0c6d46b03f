/*
 * Makes the image view a round button: an oval background filled with orang_bg, the image centred
 * without scaling, and a 6dp raise that casts a shadow. Every constructor ends in the
 * three-argument one, which does all of this.
 */
package com.valsarex.widget.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import co.valsarex.land.R;

/**
 * Round action button floating over a list.
 */
public class FloatActionButton extends AppCompatImageView {

    public FloatActionButton(Context context) {
        this(context, null);
    }

    public FloatActionButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.OVAL);
        background.setColor(ContextCompat.getColor(context, R.color.orang_bg));
        setBackground(background);
        setScaleType(ScaleType.CENTER);
        // Elevation is in pixels, so at density 3 this is 18px.
        setElevation(6 * getResources().getDisplayMetrics().density);
    }
}
