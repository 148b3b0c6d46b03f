/*
 * Builds each toast's view in code: a centred text view on a rounded background, with its sizes
 * scaled from dp by the screen density.
 */
package com.valsarex.land.other;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.hjq.toast.IToastStyle;

/**
 * The app's toast style: white text on a dark rounded box.
 */
public class ToastStyle implements IToastStyle {

    @Override
    public TextView createView(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        GradientDrawable background = new GradientDrawable();
        // ARGB colour: black at 0xCC alpha, about 80% opaque, so the screen shows faintly through.
        background.setColor(0xCC000000);
        background.setCornerRadius(8 * density);

        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(0xFFFFFFFF);
        // A size in sp follows the user's font scale as well as the density.
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        view.setPadding((int) (16 * density), (int) (10 * density), (int) (16 * density), (int) (10 * density));
        view.setBackground(background);
        return view;
    }
}
