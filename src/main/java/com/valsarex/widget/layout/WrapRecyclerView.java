package com.valsarex.widget.layout;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The app's list view. The screens use it as a plain RecyclerView.
 */
public class WrapRecyclerView extends RecyclerView {

    /**
     * Adds nothing; every constructor goes straight to RecyclerView, so it inflates from XML like
     * one.
     */
    public WrapRecyclerView(Context context) {
        super(context);
    }

    public WrapRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public WrapRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
