package app.action;

import android.graphics.drawable.Drawable;

import com.valsarex.land.widget.StatusLayout;

/**
 * Status states of a page, under the names its implementor uses; {@link StatusPageHelper} has the
 * bodies.
 */
public interface StatusPage {

    /**
     * Every show method in StatusPageHelper draws on this layout, so it must exist before any of
     * them is called.
     */
    StatusLayout getStatusLayout();

    void showLoadingStatus();

    void showContentStatus();

    void showEmpty();

    void showEmptyStatus(StatusLayout.RetryListener listener);

    /**
     * drawableId and hintId are resource ids that are passed unchanged to StatusAction.show.
     */
    void showErrorStatus(int drawableId, int hintId, StatusLayout.RetryListener listener);

    void showCustomStatus(Drawable drawable, CharSequence hint, StatusLayout.RetryListener listener);

    /**
     * Shows the error state for a failed request with this status code.
     */
    void showStatusCode(int code);
}
