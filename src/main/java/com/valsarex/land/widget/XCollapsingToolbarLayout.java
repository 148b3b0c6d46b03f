package com.valsarex.land.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * Header of a scrolling page that tells a listener when it collapses, that is when the page has
 * scrolled it more than half out of view, so that a small toolbar takes over, and when it opens
 * again.
 */
public class XCollapsingToolbarLayout extends FrameLayout implements ViewTreeObserver.OnScrollChangedListener {

    public interface OnCollapseListener {

        /**
         * @param collapsed whether the layout is now collapsed
         */
        void onCollapseChanged(XCollapsingToolbarLayout layout, boolean collapsed);
    }

    private final Rect visibleRect = new Rect();

    private OnCollapseListener listener;
    private boolean collapsed;

    public XCollapsingToolbarLayout(Context context) {
        this(context, null);
    }

    public XCollapsingToolbarLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XCollapsingToolbarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnCollapseChangedListener(OnCollapseListener listener) {
        this.listener = listener;
    }

    @Override
    public void onScrollChanged() {
        // Before layout the height is zero, which must not count as collapsed.
        if (getHeight() == 0) {
            return;
        }
        // False when no part is on screen; the rectangle is then not used.
        boolean visible = getGlobalVisibleRect(visibleRect);
        // Collapsed when less than half shows, e.g. height 600 px: 299 px visible is collapsed,
        // 300 px is not.
        boolean nowCollapsed = !visible || visibleRect.height() < getHeight() / 2;
        // Reports changes only. The state starts open, so the first call comes on the first
        // collapse.
        if (collapsed == nowCollapsed) {
            return;
        }
        collapsed = nowCollapsed;
        if (listener != null) {
            listener.onCollapseChanged(this, nowCollapsed);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Fires for scrolling anywhere in the window, whatever the scrolling parent. It is removed
        // on detach so the tree stops calling this view.
        getViewTreeObserver().addOnScrollChangedListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(this);
        super.onDetachedFromWindow();
    }
}
