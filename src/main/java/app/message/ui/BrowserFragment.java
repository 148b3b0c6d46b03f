package app.message.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

import co.valsarex.land.R;

import com.valsarex.land.ui.activity.BrowserActivity;
import com.valsarex.land.widget.BrowserView;
import com.valsarex.land.widget.StatusLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import androidx.annotation.NonNull;

import app.client.main.action.StatusView;
import app.client.main.action.StatusViewHelper;
import app.aop.SingleClick;
import app.client.main.annotation.Factory;
import app.base.BaseActivity;
import app.base.BaseFragment;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

/**
 * Shows one web page in a BrowserView, with a refresh layout and a status layout for loading
 * errors.
 */
public final   class BrowserFragment extends BaseFragment<BaseActivity>
        implements StatusView, OnRefreshListener {

    private static final String URL_KEY = "url";

    private SmartRefreshLayout refreshLayout;
    private StatusLayout hintLayout;
    private BrowserView browserView;

    public class BrowserClient extends BrowserView.BrowserViewClient {

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap favicon) {
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            refreshLayout.finishRefresh();
            hideStatus();
        }

        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            // The retry listener is set through post() rather than inside this WebView callback.
            post(() -> postRetry());
        }

        /**
         * Always returns true, so the WebView never follows a link itself: http and https links
         * open in a new BrowserActivity, and any other scheme, or a URL without one, goes nowhere.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            if (scheme == null) {
                return true;
            }
            // Lower-cased first so "HTTP" or "Https" links match as well.
            switch (scheme.toLowerCase()) {
                case "https":
                case "http":
                    BrowserActivity.start(getAttachContext(), url);
            }
            return true;
        }

        /**
         * Called by RetryListener; the layout argument is ignored.
         */
        public void retryFromLayout(StatusLayout layout) {
            reloadPage();
        }

        private void postRetry() {
            showStatus(0, R.string.status_error, BrowserFragment.BrowserClient.this::retry);
        }

        private void retry(StatusLayout layout) {
            reloadPage();
        }
    }

    /**
     * Reloads the current page; the argument is not used.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        reloadPage();
    }

    /**
     * Every reload path (the refresh callback, the posted retry listener and RetryListener) goes
     * through this one method.
     */
    @SingleClick
    private void reloadPage() {
        browserView.reload();
    }

    @Factory
    public static BrowserFragment newInstance(String url) {
        BrowserFragment fragment = new BrowserFragment();
        Bundle bundle = new Bundle();
        bundle.putString(URL_KEY, url);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void showEmpty(Drawable drawable, CharSequence sequence, StatusLayout.Listener listener) {
        StatusViewHelper.showEmpty(this, drawable, sequence, listener);
    }

    @Override
    public void showContent() {
        StatusViewHelper.showContent(this);
    }

    @Override
    public void showError(int msg) {
        StatusViewHelper.showError(this, msg);
    }

    @Override
    public int getLayoutId() {
        return R.layout.browser_fragment;
    }

    @Override
    public void initData() {
        // Both clients are set before loadUrl so the very first load already reports to
        // BrowserClient and BrowserChromeClient.
        BrowserFragment.BrowserClient browserClient = new BrowserFragment.BrowserClient();
        browserView.setWebViewClient(browserClient);
        BrowserView.BrowserChromeClient browserProgress = new BrowserView.BrowserChromeClient(browserView);
        browserView.setWebChromeClient(browserProgress);
        //   加载网页
        browserView.loadUrl(getString(URL_KEY));
        showContent();
    }

    @Override
    public void initView() {
        hintLayout = findViewById(R.id.hl_browser_hint);
        refreshLayout = findViewById(R.id.sl_browser_refresh);
        browserView = findViewById(R.id.wv_browser_view);
        browserView.setFragment(this);
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    public StatusLayout getStatusLayout() {
        return hintLayout;
    }

    @Override
    public void hideStatus() {
        StatusViewHelper.hideStatus(this);
    }

    @Override
    public void showStatus(int drawable, int msg, StatusLayout.Listener listener) {
        StatusViewHelper.showStatus(this, drawable, msg, listener);
    }

    @Override
    public void setRetryListener(StatusLayout.Listener listener) {
        StatusViewHelper.setRetryListener(this, listener);
    }

    @Override
    public void showLoading() {
        StatusViewHelper.showLoading(this);
    }
}
