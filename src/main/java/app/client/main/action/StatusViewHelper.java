/*
 * Static bodies for StatusView. Each method fetches the view's StatusLayout and passes it to
 * StatusAction, except setRetryListener, which sets the listener on the layout directly.
 */
package app.client.main.action;

import android.graphics.drawable.Drawable;

import com.valsarex.land.widget.StatusLayout;

import core.shared.app.action.StatusAction;

/**
 * Bodies of the {@link StatusView} methods.
 */
public final class StatusViewHelper {

    private StatusViewHelper() {
    }

    public static void showLoading(StatusView view) {
        StatusAction.showLoading(view.getStatusLayout());
    }

    public static void showContent(StatusView view) {
        StatusAction.hide(view.getStatusLayout());
    }

    /**
     * Makes the same call as showContent.
     */
    public static void hideStatus(StatusView view) {
        StatusAction.hide(view.getStatusLayout());
    }

    /**
     * msg is a string resource id, and no listener is passed.
     */
    public static void showError(StatusView view, int msg) {
        StatusAction.show(view.getStatusLayout(), 0, msg, null);
    }

    public static void showEmpty(StatusView view, Drawable drawable, CharSequence hint, StatusLayout.Listener listener) {
        StatusAction.show(view.getStatusLayout(), drawable, hint, listener);
    }

    /**
     * Takes resource ids; showEmpty takes a Drawable and text instead.
     */
    public static void showStatus(StatusView view, int drawable, int msg, StatusLayout.Listener listener) {
        StatusAction.show(view.getStatusLayout(), drawable, msg, listener);
    }

    public static void setRetryListener(StatusView view, StatusLayout.Listener listener) {
        view.getStatusLayout().setOnRetryListener(listener);
    }
}
