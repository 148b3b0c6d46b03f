package app.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import base.BaseDialog;

import co.valsarex.land.R;

/**
 * Message dialog: a title, a message and a confirm and a cancel button.
 */
public final class ConfirmDialog {

    private ConfirmDialog() {
    }

    /**
     * Told which button was pressed. Implement either onConfirm/onCancel or onPositive/onNegative.
     */
    public interface ConfirmDialogListener {

        /**
         * The confirm button was pressed.
         */
        default void onConfirm(BaseDialog dialog) {
            // The default forwards the call, so a listener that overrides only onPositive still
            // hears about the confirm button. Overriding onConfirm bypasses onPositive.
            onPositive(dialog);
        }

        /**
         * The cancel button was pressed.
         */
        default void onCancel(BaseDialog dialog) {
            // Forwards the call to onNegative in the same way.
            onNegative(dialog);
        }

        default void onPositive(BaseDialog dialog) {
        }

        default void onNegative(BaseDialog dialog) {
        }

        /**
         * Called with the dialog each time it is shown.
         */
        default void bindTo(BaseDialog dialog) {
        }
    }

    /**
     * Builds and shows the dialog. A button appears once its text is set; with neither text set,
     * both appear with their default texts. A pressed button dismisses the dialog unless
     * setAutoDismiss(false).
     */
    public static final class Builder extends BaseDialog.DialogBuilder<Builder> {

        private final TextView titleView;
        private final TextView messageView;
        private final TextView cancelView;
        private final TextView confirmView;

        /**
         * True by default.
         */
        private boolean autoDismiss = true;
        private ConfirmDialogListener listener;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.confirm_dialog);
            titleView = findViewById(R.id.tv_confirm_dialog_title);
            messageView = findViewById(R.id.tv_confirm_dialog_message);
            cancelView = findViewById(R.id.tv_confirm_dialog_cancel);
            confirmView = findViewById(R.id.tv_confirm_dialog_confirm);
            // Both buttons are routed to onClick below.
            setOnClickListener(cancelView, confirmView);
        }

        public Builder setTitle(CharSequence text) {
            // A null or empty title hides the title view.
            return setText(titleView, text);
        }

        public Builder setMessage(CharSequence text) {
            return setText(messageView, text);
        }

        /**
         * The aliases below all set the same few views; the last call wins.
         */
        public Builder setContent(CharSequence text) {
            return setMessage(text);
        }

        public Builder setConfirm(CharSequence text) {
            return setText(confirmView, text);
        }

        public Builder setConfirmText(CharSequence text) {
            return setConfirm(text);
        }

        public Builder setPositiveText(CharSequence text) {
            return setConfirm(text);
        }

        public Builder setPositiveButton(CharSequence text) {
            return setConfirm(text);
        }

        public Builder setCancel(CharSequence text) {
            return setText(cancelView, text);
        }

        public Builder setCancelText(CharSequence text) {
            return setCancel(text);
        }

        public Builder setNegativeText(CharSequence text) {
            return setCancel(text);
        }

        public Builder setNegativeButton(CharSequence text) {
            return setCancel(text);
        }

        public Builder setOutsideCancelable(boolean cancel) {
            return setCanceledOnTouchOutside(cancel);
        }

        public Builder setAutoDismiss(boolean dismiss) {
            autoDismiss = dismiss;
            return this;
        }

        public Builder setListener(ConfirmDialogListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * May be called again on the same builder: the same dialog shows again.
         */
        @Override
        public BaseDialog show() {
            // Restores both buttons only when both are hidden; a single hidden button stays
            // hidden.
            if (cancelView.getVisibility() == View.GONE && confirmView.getVisibility() == View.GONE) {
                cancelView.setVisibility(View.VISIBLE);
                confirmView.setVisibility(View.VISIBLE);
            }
            // bindTo runs after show and again on every show. A back or outside cancel is not
            // reported to the listener.
            BaseDialog dialog = super.show();
            if (listener != null) {
                listener.bindTo(dialog);
            }
            return dialog;
        }

        @Override
        public void onClick(View view) {
            // Closes the dialog before the listener runs. With auto-dismiss off, the listener has
            // to dismiss the dialog itself.
            if (autoDismiss) {
                dismiss();
            }
            // Without a listener, a press only closes the dialog, and only when auto-dismiss is
            // on.
            if (listener == null) {
                return;
            }
            if (view == confirmView) {
                listener.onConfirm(getDialog());
            } else if (view == cancelView) {
                listener.onCancel(getDialog());
            }
        }

        /**
         * Empty text hides the view.
         */
        private Builder setText(TextView view, CharSequence text) {
            view.setText(text);
            // TextUtils.isEmpty treats both null and "" as empty; a single space keeps the view
            // visible.
            view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
            return this;
        }
    }
}
