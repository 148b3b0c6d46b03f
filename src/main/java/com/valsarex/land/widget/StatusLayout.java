package com.valsarex.land.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Wraps a page's content and, when shown, covers it with a state: loading, empty or error, as an
 * icon and a hint. A tap on the state calls the retry listener, if one is set.
 */
public class StatusLayout extends FrameLayout {

    /**
     * Told when the user taps the shown state, to load again.
     */
    public interface OnRetryListener {
        void onRetry(StatusLayout layout);
    }

    /**
     * Empty subtypes; any of them can be passed to setOnRetryListener.
     */
    public interface Listener extends OnRetryListener {
    }

    public interface RetryListener extends OnRetryListener {
    }

    /**
     * The state view over the content; made on the first show().
     */
    private LinearLayout statusView;
    private ImageView iconView;
    private TextView hintView;

    private OnRetryListener listener;

    public StatusLayout(Context context) {
        this(context, null);
    }

    public StatusLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StatusLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void show() {
        // Made only when first needed, so a layout that is never shown has no extra child.
        if (statusView == null) {
            createStatusView();
        }
        if (isShow()) {
            return;
        }
        statusView.setVisibility(VISIBLE);
        // Over the content, which may have been added after the state view.
        statusView.bringToFront();
    }

    public void hide() {
        // Nothing to hide before the state view exists.
        if (statusView == null || !isShow()) {
            return;
        }
        statusView.setVisibility(GONE);
    }

    public boolean isShow() {
        return statusView != null && statusView.getVisibility() == VISIBLE;
    }

    /**
     * Null shows no icon.
     */
    public void setIcon(Drawable drawable) {
        // Making the view here leaves it hidden, so setting an icon or hint does not show the
        // state.
        if (statusView == null) {
            createStatusView();
        }
        iconView.setImageDrawable(drawable);
        iconView.setVisibility(drawable == null ? GONE : VISIBLE);
    }

    public void setHint(CharSequence text) {
        if (statusView == null) {
            createStatusView();
        }
        hintView.setText(text);
    }

    /**
     * Null makes the state ignore taps.
     */
    public void setOnRetryListener(OnRetryListener listener) {
        this.listener = listener;
        // If the view does not exist yet, createStatusView reads the listener when it makes it.
        if (statusView != null) {
            statusView.setClickable(listener != null);
        }
    }

    private void createStatusView() {
        statusView = new LinearLayout(getContext());
        statusView.setOrientation(LinearLayout.VERTICAL);
        statusView.setGravity(Gravity.CENTER);
        // Opaque, so the content under it does not show through.
        statusView.setBackgroundColor(Color.WHITE);
        statusView.setVisibility(GONE);
        // Must come before setClickable, because setting a click listener makes the view
        // clickable. When it is not clickable, taps fall through to the content below.
        statusView.setOnClickListener(this::onStatusClick);
        statusView.setClickable(listener != null);

        iconView = new ImageView(getContext());
        iconView.setVisibility(GONE);
        statusView.addView(iconView, LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        hintView = new TextView(getContext());
        hintView.setGravity(Gravity.CENTER);
        hintView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        hintView.setTextColor(0xFF999999);
        // 16 dp, e.g. 48 px at density 3.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        hintView.setPadding(padding, padding, padding, padding);
        statusView.addView(hintView, LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        // Fills the layout and, added last, lies above the content there at that moment.
        addView(statusView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    private void onStatusClick(View view) {
        if (listener != null) {
            listener.onRetry(this);
        }
    }
}
