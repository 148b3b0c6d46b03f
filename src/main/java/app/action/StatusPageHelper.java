/*
 * Static bodies for the StatusPage methods. Each one asks the page for its StatusLayout at call
 * time and passes it to a StatusAction call, so the page keeps no status state of its own. The
 * empty and error hints come from string resources here, and the custom state takes ready objects
 * instead.
 */
package app.action;

import android.graphics.drawable.Drawable;

import co.valsarex.land.R;

import com.valsarex.land.widget.StatusLayout;

import core.shared.app.action.StatusAction;

/**
 * Bodies of the {@link StatusPage} methods.
 */
public final class StatusPageHelper {

    /**
     * Holds only static methods, so no instances are made.
     */
    private StatusPageHelper() {
    }

    public static void showLoading(StatusPage page) {
        StatusAction.showLoading(page.getStatusLayout());
    }

    public static void showContent(StatusPage page) {
        StatusAction.hide(page.getStatusLayout());
    }

    public static void showEmpty(StatusPage page) {
        StatusAction.show(page.getStatusLayout(), 0, R.string.status_empty, null);
    }

    /**
     * Differs from showEmpty only in the listener; showEmpty passes null.
     */
    public static void showEmptyWithRetry(StatusPage page, StatusLayout.RetryListener listener) {
        StatusAction.show(page.getStatusLayout(), 0, R.string.status_empty, listener);
    }

    public static void showError(StatusPage page, int drawableId, int hintId, StatusLayout.RetryListener listener) {
        StatusAction.show(page.getStatusLayout(), drawableId, hintId, listener);
    }

    /**
     * Takes a Drawable and text rather than resource ids, so it goes to the other
     * StatusAction.show overload.
     */
    public static void showCustom(StatusPage page, Drawable drawable, CharSequence hint, StatusLayout.RetryListener listener) {
        StatusAction.show(page.getStatusLayout(), drawable, hint, listener);
    }

    public static void showStatusCode(StatusPage page, int code) {
        StatusAction.show(page.getStatusLayout(), 0, R.string.status_error, null);
    }
}
