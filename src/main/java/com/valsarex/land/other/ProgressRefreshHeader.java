/*
 * Builds the refresh header from a single default-sized spinner centred in the component, with the
 * same 12 dp vertical padding as the load-more footer; setColorSchemeColors lets a caller tint it.
 */
package com.valsarex.land.other;

import android.content.Context;
import android.content.res.ColorStateList;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;

/**
 * The app's pull-to-refresh header: a spinning circle while the list reloads.
 */
public final class ProgressRefreshHeader extends SimpleComponent implements RefreshHeader {

    private final ProgressBar progressView;

    public ProgressRefreshHeader(Context context) {
        super(context, null, 0);
        progressView = new ProgressBar(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        addView(progressView, params);
        // 12 dp in pixels: at density 2.5 the product is 30, so the padding is 30 px.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
    }

    /** Colours the circle with the first of the given colours. */
    public ProgressRefreshHeader setColorSchemeColors(int... colors) {
        // With no colours given, the spinner keeps its theme tint, and any colours after the first
        // are ignored; returning this lets calls be chained.
        if (colors.length > 0) {
            progressView.setIndeterminateTintList(ColorStateList.valueOf(colors[0]));
        }
        return this;
    }
}
