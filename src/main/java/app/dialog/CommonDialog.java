package app.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.StringRes;

import base.BaseDialog;

import co.valsarex.land.R;

/**
 * The common dialog frame (layout ui_dialog): a title, the dialog's own view, a cancel and a
 * confirm button. Dialogs extend its Builder and handle the buttons (R.id.tv_ui_confirm,
 * R.id.tv_ui_cancel) in onClick.
 */
public final class CommonDialog {

    private CommonDialog() {
    }

    /**
     * B is the subclass builder, so chained setters return it; the casts are unchecked.
     */
    @SuppressWarnings("unchecked")
    public static class Builder<B extends Builder<?>> extends BaseDialog.DialogBuilder<B> {

        private final ViewGroup containerLayout;
        private final TextView titleView;
        private final TextView cancelView;
        private final TextView confirmView;

        private boolean autoDismiss = true;

        public Builder(Context context) {
            super(context);
            // The content must be set before the findViewById calls, because the views come from
            // ui_dialog.
            setContentView(R.layout.ui_dialog);
            containerLayout = findViewById(R.id.ll_ui_container);
            titleView = findViewById(R.id.tv_ui_title);
            cancelView = findViewById(R.id.tv_ui_cancel);
            confirmView = findViewById(R.id.tv_ui_confirm);
            // Clicks on both buttons go to the builder's onClick, where subclasses handle them.
            setOnClickListener(cancelView, confirmView);
        }

        /**
         * Puts the dialog's own layout between the title and the buttons.
         */
        public B setCustomView(@LayoutRes int id) {
            // The container supplies the layout params, but the view is attached by setCustomView.
            return setCustomView(LayoutInflater.from(getContext()).inflate(id, containerLayout, false));
        }

        public B setCustomView(View view) {
            // Index 1 puts the view after the container's first child; since every call inserts at
            // 1, a later view goes above an earlier one.
            containerLayout.addView(view, 1);
            return (B) this;
        }

        public B setTitle(@StringRes int id) {
            return setTitle(getString(id));
        }

        public B setTitle(CharSequence text) {
            titleView.setText(text);
            // An empty title hides the title view.
            titleView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
            return (B) this;
        }

        /**
         * Empty text hides the button.
         */
        public B setCancel(CharSequence text) {
            cancelView.setText(text);
            cancelView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
            return (B) this;
        }

        public B setConfirm(CharSequence text) {
            confirmView.setText(text);
            // An empty text hides the confirm button.
            confirmView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
            return (B) this;
        }

        /**
         * Whether autoDismiss() closes the dialog; true by default.
         */
        public B setAutoDismiss(boolean dismiss) {
            autoDismiss = dismiss;
            return (B) this;
        }

        /**
         * Closes the dialog after a button press, unless setAutoDismiss(false).
         */
        public void autoDismiss() {
            if (autoDismiss) {
                dismiss();
            }
        }
    }
}
