/*
 * Receives the buttons of the dialog ReplaceResultCallback shows after a replacement; it keeps
 * that callback, and confirm and cancel both leave all state unchanged.
 */
package com.valsarex.land.ui.activity;

import app.ui.dialog.LandDialog;
import base.BaseDialog;

public class ReplaceSuccessDialogListener implements LandDialog.LandDialogListener {
    public final ReplaceResultCallback resultCallback;

    public ReplaceSuccessDialogListener(ReplaceResultCallback replaceResultCallback) {
        this.resultCallback=replaceResultCallback;
    }

    @Override
    public void onConfirm(BaseDialog dialog) {

    }

    @Override
    public void onCancel(BaseDialog dialog) {

    }
}
