/*
 * Builds the agreement prompt from the shared confirm dialog layout, filling in its message and
 * both buttons in the constructor, so showing it needs no further setup.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import base.BaseDialog;

import co.valsarex.land.R;

/**
 * Asks the user to agree to the user agreement and the privacy policy, and reports the answer.
 */
public final class AgreementDialog extends BaseDialog {

    public interface AgreementListener {

        void onAgreementChanged(AgreementDialog dialog, boolean accept);
    }

    public AgreementDialog(Context context, AgreementListener listener) {
        super(context);
        setContentView(R.layout.confirm_dialog);
        TextView messageView = findViewById(R.id.tv_confirm_dialog_message);
        messageView.setText(R.string.protocols);
        messageView.setVisibility(View.VISIBLE);
        TextView cancelView = findViewById(R.id.tv_confirm_dialog_cancel);
        TextView confirmView = findViewById(R.id.tv_confirm_dialog_confirm);
        cancelView.setText(R.string.agreement_dialog_refuse);
        confirmView.setText(R.string.agreement_dialog_agree);
        cancelView.setVisibility(View.VISIBLE);
        confirmView.setVisibility(View.VISIBLE);
        // Both buttons close the dialog first and then tell the listener, passing false for refuse
        // and true for agree. The listener is called without a null check, so it must not be null.
        cancelView.setOnClickListener(v -> {
            dismiss();
            listener.onAgreementChanged(this, false);
        });
        confirmView.setOnClickListener(v -> {
            dismiss();
            listener.onAgreementChanged(this, true);
        });
    }
}
