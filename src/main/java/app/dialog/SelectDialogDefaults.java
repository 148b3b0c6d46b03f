/*
 * Declares one static cancel hook that takes a listener and a dialog and does nothing.
 */
package app.dialog;

import base.BaseDialog;

public final class SelectDialogDefaults {

    public static void onCancel(SelectDialog.SelectListener listener, BaseDialog dialog) {
    }
}
