package core.shared.app.action;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import co.valsarex.land.R;

import com.valsarex.land.widget.StatusLayout;

/**
 * A screen with a {@link StatusLayout} over its content, showing loading, empty and error states.
 * The static methods do the work for this interface and for {@link app.action.StatusPage} and
 * {@link app.client.main.action.StatusView}.
 */
public interface StatusAction {

    StatusLayout getStatusLayout();

    default void showLoading() {
        showLoading(getStatusLayout());
    }

    /**
     * Hides the status layout, showing the content.
     */
    default void showComplete() {
        hide(getStatusLayout());
    }

    default void showEmpty() {
        show(getStatusLayout(), 0, R.string.status_empty, null);
    }

    default void showError(StatusLayout.OnRetryListener listener) {
        show(getStatusLayout(), 0, R.string.status_error, listener);
    }

    static void showLoading(StatusLayout layout) {
        // Loading has no icon, so it calls the Drawable overload with a null icon and the loading
        // hint.
        show(layout, null, layout.getContext().getString(R.string.status_loading), null);
    }

    /**
     * Shows the layout with this icon (0 for none) and hint; a click on it calls the listener.
     */
    static void show(StatusLayout layout, @DrawableRes int iconId, @StringRes int hintId, StatusLayout.OnRetryListener listener) {
        Context context = layout.getContext();
        // An icon id of 0 means no icon. A drawable is looked up only for a non-zero id.
        show(layout, iconId == 0 ? null : ContextCompat.getDrawable(context, iconId), context.getString(hintId), listener);
    }

    static void show(StatusLayout layout, Drawable icon, CharSequence hint, StatusLayout.OnRetryListener listener) {
        // Every call sets icon, hint and listener, null included, so no state keeps these from the
        // state shown before it.
        layout.show();
        layout.setIcon(icon);
        layout.setHint(hint);
        layout.setOnRetryListener(listener);
    }

    static void hide(StatusLayout layout) {
        // The layout is hidden only when it is shown, so showComplete can be called again while
        // the content already shows.
        if (layout.isShow()) {
            layout.hide();
        }
    }
}
