/*
 * Puts clearDrawable in the end compound drawable slot only while the field is focused and holds
 * text; focus changes and text changes each recompute this. A touch released over that slot
 * empties the field. The view is its own focus listener, so callers listen through
 * setOnFocusListener.
 */
package com.valsarex.widget.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import co.valsarex.land.R;

/**
 * Edit text with a clear button at its end, shown while it has focus and text.
 */
public class ClearEditText extends AppCompatEditText implements View.OnFocusChangeListener, TextWatcher {

    /**
     * Told when the field gains or loses focus.
     */
    public interface OnFocusChangeListener {
        void onFocusChanged(boolean hasFocus);
    }

    private final Drawable clearDrawable;
    private OnFocusChangeListener focusListener;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        clearDrawable = ContextCompat.getDrawable(context, R.drawable.clear_edit_text_clear);
        // The bounds are needed because setCompoundDrawablesRelative draws with the bounds a
        // drawable already has.
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        setClearVisible(false);
        // A later setOnFocusChangeListener call would replace this, and the icon would stop
        // following focus.
        super.setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    public void setOnFocusListener(OnFocusChangeListener listener) {
        focusListener = listener;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        setClearVisible(hasFocus && getText() != null && getText().length() > 0);
        if (focusListener != null) {
            focusListener.onFocusChanged(hasFocus);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Slot 2 is the end drawable, so taps are checked only while the icon is shown.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawablesRelative()[2] != null) {
            // In right-to-left layouts the end is on the left. For example, at width 600,
            // paddingEnd 24 and an icon 48 wide, a left-to-right release at x > 528 clears the
            // field.
            boolean onClear = getLayoutDirection() == LAYOUT_DIRECTION_RTL
                    ? event.getX() < getPaddingStart() + clearDrawable.getIntrinsicWidth()
                    : event.getX() > getWidth() - getPaddingEnd() - clearDrawable.getIntrinsicWidth();
            if (onClear) {
                // Clearing calls onTextChanged, which hides the icon; returning true keeps the
                // release from reaching EditText.
                setText("");
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Text set while the field is unfocused leaves the icon hidden.
        if (isFocused()) {
            setClearVisible(s.length() > 0);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    private void setClearVisible(boolean visible) {
        Drawable[] drawables = getCompoundDrawablesRelative();
        // Keeps the start, top and bottom drawables as they are.
        setCompoundDrawablesRelative(drawables[0], drawables[1], visible ? clearDrawable : null, drawables[3]);
    }
}
