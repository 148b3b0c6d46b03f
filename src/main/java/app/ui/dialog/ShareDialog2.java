/*
 * Builds a dialog that offers a number of free lands for sharing, with a share and a skip button.
 * The constructor sets the title, button texts and a centred message view; setFreeNum fills the
 * message. Any click that reaches onClick calls autoDismiss first, then the listener, if one is
 * set, learns which button was used.
 */
package app.ui.dialog;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import app.dialog.CommonDialog;
import base.BaseDialog;

import co.valsarex.land.R;

/**
 * Offers free lands for sharing an invite: share or skip. Either button closes the dialog.
 */
public final class ShareDialog2 {

    private ShareDialog2() {
    }

    public interface ShareDialogListener {

        void onShare(BaseDialog dialog);

        void onSkip(BaseDialog dialog);
    }

    public static final class ShareDialogBuilder extends CommonDialog.Builder<ShareDialogBuilder> {

        private final TextView messageView;
        private ShareDialogListener listener;

        public ShareDialogBuilder(Context context) {
            super(context);
            messageView = new TextView(context);
            messageView.setGravity(Gravity.CENTER);
            messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            messageView.setTextColor(0xFF666666);
            // 20 dp in pixels; at density 2.0 it is 40 px on the sides and bottom and 20 px on
            // top.
            int padding = (int) (20 * getResources().getDisplayMetrics().density);
            messageView.setPadding(padding, padding / 2, padding, padding);
            setCustomView(messageView);
            setTitle(R.string.share_dialog2_title);
            setConfirm(getString(R.string.share_dialog2_share));
            setCancel(getString(R.string.share_dialog2_skip));
        }

        /**
         * @param freeNum how many lands sharing gives
         */
        public ShareDialogBuilder setFreeNum(int freeNum) {
            // freeNum is formatted into the message string, so it replaces any text set before.
            messageView.setText(getContext().getString(R.string.share_dialog2_message, freeNum));
            return this;
        }

        public ShareDialogBuilder setListener(ShareDialogListener listener) {
            this.listener = listener;
            return this;
        }

        @Override
        public void onClick(View view) {
            // Runs before the null check, so the buttons still lead to autoDismiss when no
            // listener is set.
            autoDismiss();
            if (listener == null) {
                return;
            }
            // Confirm maps to onShare and cancel to onSkip; other ids do nothing beyond
            // autoDismiss.
            if (view.getId() == R.id.tv_ui_confirm) {
                listener.onShare(getDialog());
            } else if (view.getId() == R.id.tv_ui_cancel) {
                listener.onSkip(getDialog());
            }
        }
    }
}
