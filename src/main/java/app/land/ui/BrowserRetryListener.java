/*
 * Turns a StatusLayout retry tap into a browser page reload: the listener keeps the page client it
 * was built with and reloads that client's activity on each retry.
 */
package app.land.ui;

import com.valsarex.land.ui.activity.BrowserActivity;
import com.valsarex.land.widget.StatusLayout;

public final class BrowserRetryListener implements StatusLayout.OnRetryListener {

    public final BrowserActivity.PageClient owner;

    public BrowserRetryListener(BrowserActivity.PageClient owner) {
        this.owner = owner;
    }

    @Override
    public final void onRetry(StatusLayout statusLayout) {
        // Reloads the page of the activity that owns the client
        BrowserActivity.reloadPage(owner.activity);
    }
}
