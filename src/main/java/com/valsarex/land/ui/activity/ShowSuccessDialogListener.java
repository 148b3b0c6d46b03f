/*
 * Receives the buttons of the dialog FeedbackCallback shows after an accept; confirm and cancel
 * both leave the row and callback unchanged.
 */
package com.valsarex.land.ui.activity;

import app.ui.dialog.LandDialog;
import base.BaseDialog;

public class ShowSuccessDialogListener implements LandDialog.LandDialogListener {
    public final FeedbackCallback callback;

    public ShowSuccessDialogListener(FeedbackCallback feedbackCallback) {
        this.callback=feedbackCallback;
    }

    @Override
    public void onConfirm(BaseDialog dialog) {

    }

    @Override
    public void onCancel(BaseDialog dialog) {

    }
}
