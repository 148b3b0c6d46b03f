package com.valsarex.land.other;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import co.valsarex.land.R;
import com.hjq.bar.ITitleBarStyle;

/**
 * The app's title bar style: a white bar, dark title, grey side texts and a back arrow on the left.
 */
public class TitleBarStyle implements ITitleBarStyle {

    @Override
    public Drawable getBackground(Context context) {
        return new ColorDrawable(Color.WHITE);
    }

    @Override
    public Drawable getBackIcon(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.title_bar_back);
    }

    @Override
    public int getTitleColor(Context context) {
        // Opaque near-black title; the top byte FF is the alpha.
        return 0xFF222222;
    }

    @Override
    public int getChildColor(Context context) {
        // Opaque mid grey for the side texts, lighter than the title.
        return 0xFF666666;
    }
}
