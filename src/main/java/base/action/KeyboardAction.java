package base.action;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Soft keyboard handling for screens.
 */
public interface KeyboardAction {

    /**
     * Hides the soft keyboard that this view (for example the focused input) has opened.
     */
    default void hideKeyboard(View view) {
        // A null view is a no-op.
        if (view == null) {
            return;
        }
        // The service can be null, which is a no-op too.
        InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            // The keyboard is found by the view's window token, so the view must be attached.
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
