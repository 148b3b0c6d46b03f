package app.client.main.action;

import android.graphics.drawable.Drawable;

import com.valsarex.land.widget.StatusLayout;

/**
 * Status states of a view, under the names its implementor uses; {@link StatusViewHelper} has the
 * bodies.
 */
public interface StatusView {

    StatusLayout getStatusLayout();

    void showLoading();

    void showContent();

    /**
     * Hides the status layout.
     */
    void hideStatus();

    /**
     * msg is a string resource id, shown with no drawable and no retry.
     */
    void showError(int msg);

    void showEmpty(Drawable drawable, CharSequence hint, StatusLayout.Listener listener);

    /**
     * drawable and msg are resource ids.
     */
    void showStatus(int drawable, int msg, StatusLayout.Listener listener);

    /**
     * Sets what a click on the shown status layout does.
     */
    void setRetryListener(StatusLayout.Listener listener);
}
