package app.ui.dialog;

/**
 * Listener types shared by dialogs.
 */
public final class DialogHelper {

    /**
     * A holder of types only; never instantiated.
     */
    private DialogHelper() {
    }

    /**
     * Told about a dialog's choices.
     */
    public interface DialogListener {
    }
}
