/*
 * Stops an enclosing NestedScrollView from taking a gesture that starts inside this container. On
 * down and move it asks the scroll view not to intercept, and on up or cancel it allows
 * interception again. Until setScrollView is called, touches pass through unchanged.
 */
package com.valsarex.land.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.core.widget.NestedScrollView;

/**
 * Holds a map inside a scrolling page: while a finger is on the map, the page does not scroll,
 * so the map can be dragged.
 */
public class MapContainer extends FrameLayout {

    private NestedScrollView scrollView;

    public MapContainer(Context context) {
        this(context, null);
    }

    public MapContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollView(NestedScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Null until setScrollView is called, and then the page scrolls over the map as usual.
        if (scrollView != null) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    // This is repeated on every move, so the request holds for the whole gesture.
                    scrollView.requestDisallowInterceptTouchEvent(true);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    scrollView.requestDisallowInterceptTouchEvent(false);
                    break;
                default:
                    break;
            }
        }
        // Keeps FrameLayout's own answer, so the container never takes the events from its child.
        return super.onInterceptTouchEvent(event);
    }
}
