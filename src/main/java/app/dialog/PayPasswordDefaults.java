/*
 * Declares one static close hook that takes a listener and a dialog and does nothing.
 */
package app.dialog;

import base.BaseDialog;

public final class PayPasswordDefaults {

    public static void onClose(PayPasswordDialog.PayPasswordListener listener, BaseDialog dialog) {
    }
}
