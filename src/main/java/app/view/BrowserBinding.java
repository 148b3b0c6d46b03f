/*
 * A confirm-dialog listener that, on confirm, passes its stored url, context and the dialog to the
 * browser view client to open the page, and leaves binding to the interface's default.
 */
package app.view;

import android.content.Context;

import com.valsarex.land.widget.BrowserView;

import base.BaseDialog;
import app.ui.dialog.ConfirmDialog;

public final class BrowserBinding implements ConfirmDialog.ConfirmDialogListener {

  public final String url;

  public final Context context;

  public BrowserBinding(String url, Context context) {
    this.url = url;
    this.context = context;
  }

  @Override
  public void bindTo(BaseDialog dialog) {
    ConfirmDialog.ConfirmDialogListener.super.bindTo(dialog);
  }

  @Override
  public final void onConfirm(BaseDialog dialog) {
    BrowserView.BrowserViewClient.openUrl(url, context, dialog);
  }
}
