package app.message.ui;

import com.valsarex.land.widget.StatusLayout;

/**
 * Hands a status-layout retry to the browser client, which reloads the page; the layout itself is
 * not used.
 */
public final  class RetryListener implements StatusLayout.Listener {
    public final BrowserFragment.BrowserClient client;

    public RetryListener(BrowserFragment.BrowserClient browserClient) {
        this.client = browserClient;
    }

    @Override
     public final void onRetry(StatusLayout statusLayout) {
        this.client.retryFromLayout(statusLayout);
    }
}
