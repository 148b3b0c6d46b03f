/*
 * Builds the land card on the shared DialogBuilder, with setters that fill the icon, title,
 * message and buttons before show. Confirm and close clicks both go to onClick, which may dismiss
 * and then calls onConfirm or onCancel. show adds a cancel listener, so a back press or an outside
 * tap also reaches onCancel. The listener can be set or replaced at any time before an event,
 * because it is read when each event happens.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import base.BaseDialog;

import co.valsarex.land.R;

/**
 * Card telling the user which land they got: an icon, the area as title, the land number and a
 * button. Closing it without the button (close button, back, outside) counts as cancel.
 */
public final class LandDialog {

    private LandDialog() {
    }

    public interface LandDialogListener {

        void onConfirm(BaseDialog dialog);

        void onCancel(BaseDialog dialog);
    }

    public static final class LandDialogBuilder extends BaseDialog.DialogBuilder<LandDialogBuilder> {

        private final ImageView iconView;
        private final TextView titleView;
        private final TextView messageView;
        private final TextView confirmView;
        private final TextView closeView;

        private boolean autoDismiss = true;
        private LandDialogListener listener;

        public LandDialogBuilder(Context context) {
            super(context);
            setContentView(R.layout.land_dialog);
            iconView = findViewById(R.id.iv_land_dialog_icon);
            titleView = findViewById(R.id.tv_land_dialog_title);
            messageView = findViewById(R.id.tv_land_dialog_message);
            confirmView = findViewById(R.id.tv_land_dialog_confirm);
            closeView = findViewById(R.id.tv_land_dialog_close);
            setOnClickListener(confirmView, closeView);
        }

        public LandDialogBuilder setTitle(CharSequence text) {
            titleView.setText(text);
            return this;
        }

        public LandDialogBuilder setMessage(CharSequence text) {
            messageView.setText(text);
            return this;
        }

        public LandDialogBuilder setContent(CharSequence text) {
            return setMessage(text);
        }

        public LandDialogBuilder setConfirm(CharSequence text) {
            confirmView.setText(text);
            return this;
        }

        public LandDialogBuilder setPositiveText(CharSequence text) {
            return setConfirm(text);
        }

        public LandDialogBuilder setIcon(@DrawableRes int id) {
            iconView.setImageResource(id);
            iconView.setVisibility(View.VISIBLE);
            return this;
        }

        /**
         * With false the close button is GONE, so closing the card without confirming is left to
         * back or outside taps, which reach onCancel through the cancel listener set in show.
         */
        public LandDialogBuilder setShowCloseButton(boolean show) {
            closeView.setVisibility(show ? View.VISIBLE : View.GONE);
            return this;
        }

        /**
         * Whether a button press closes the dialog; true by default.
         */
        public LandDialogBuilder setAutoDismiss(boolean dismiss) {
            autoDismiss = dismiss;
            return this;
        }

        public LandDialogBuilder setListener(LandDialogListener listener) {
            this.listener = listener;
            return this;
        }

        @Override
        public BaseDialog show() {
            BaseDialog dialog = super.show();
            // Set on every show and captures that dialog. A dismiss call from onClick does not
            // fire it, so a close-button press reports onCancel only once, from onClick.
            dialog.setOnCancelListener(d -> {
                if (listener != null) {
                    listener.onCancel(dialog);
                }
            });
            return dialog;
        }

        @Override
        public void onClick(View view) {
            // Dismisses before notifying, so the listener sees a closed dialog. With autoDismiss
            // false the card stays open, and the listener has to close it.
            if (autoDismiss) {
                dismiss();
            }
            if (listener == null) {
                return;
            }
            if (view == confirmView) {
                listener.onConfirm(getDialog());
            } else if (view == closeView) {
                listener.onCancel(getDialog());
            }
        }
    }
}
