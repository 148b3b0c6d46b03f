/*
 * Hosts an in-app web page whose address comes in the "url" intent extra, with a progress bar,
 * pull-to-refresh and a status layout for the loading and error states. The code needs initView to
 * run before initData, since initData uses the browserView found there; initData shows loading,
 * installs WebClient and ChromeClient, then loads the URL. WebClient clears the loading state and
 * the refresh spinner when a page finishes and shows an error layout with a retry on failure;
 * ChromeClient feeds progress, title and icon to the screen. The back key steps through the web
 * history before the screen closes.
 */
package com.valsarex.land.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import co.valsarex.land.R;

import com.valsarex.land.widget.BrowserView;
import com.valsarex.land.widget.StatusLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import androidx.annotation.NonNull;

import core.shared.app.action.StatusAction;
import core.shared.app.aop.CheckNet;
import core.shared.app.aop.LogCall;
import app.base.BaseActivity;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public final class BrowserActivity extends BaseActivity
        implements
        StatusAction,
        OnRefreshListener {

    /**
     * Intent extra key for the page address; start writes it and initData reads it back.
     */
    private static final String EXTRA_URL = "url";

    /**
     * 浏览器视图
     */
    private BrowserView browserView;
    /**
     * 加载进度条
     */
    private ProgressBar progressBar;
    /**
     * 状态布局
     */
    private StatusLayout statusLayout;
    /**
     * 刷新布局
     */
    private SmartRefreshLayout refreshLayout;

    @Override
    public int getLayoutId() {
        return R.layout.browser_activity;
    }

    @Override
    public void initData() {
        showLoading();
        browserView.setBrowserViewClient(new WebClient());
        browserView.setBrowserChromeClient(new ChromeClient(browserView));
        browserView.loadUrl(getString(EXTRA_URL));
    }

    @Override
    public void initView() {
        statusLayout = findViewById(R.id.hl_browser_hint);
        progressBar = findViewById(R.id.pb_browser_progress);
        refreshLayout = findViewById(R.id.sl_browser_refresh);
        browserView = findViewById(R.id.wv_browser_view);

        browserView.setLifecycleOwner(this);
        // Passes this activity to the refresh layout as its OnRefreshListener.
        refreshLayout.setOnRefreshListener(this);
    }

    @CheckNet
    @LogCall
    public static void start(Context context, String url) {
        // A null or empty url opens nothing.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtra(EXTRA_URL, url);
        // A context that is not an Activity has no task to join, so Android needs
        // FLAG_ACTIVITY_NEW_TASK to start the screen from it.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the web history; only when canGoBack is false does the key go on to the
        // superclass handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && browserView.canGoBack()) {
            browserView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    public void onLeftClick(View v) {
        finish();
    }

    private class WebClient extends BrowserView.BrowserViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            progressBar.setVisibility(View.GONE);
            // Ends any pull-to-refresh started by onRefresh, and showComplete replaces the loading
            // view from initData or an earlier error view.
            refreshLayout.finishRefresh();
            showComplete();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // The error layout is posted rather than shown inside this callback.
            post(() -> showErrorLayout());
        }

        /**
         * 显示错误布局
         */
        private void showErrorLayout() {
            // The retry on the error layout calls reload, the same @CheckNet path that
            // pull-to-refresh uses.
            showError(layout -> reload());
        }
    }

    private class ChromeClient extends BrowserView.BrowserChromeClient {

        private ChromeClient(BrowserView view) {
            super(view);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // WebChromeClient reports progress from 0 to 100.
            progressBar.setProgress(newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // A page without a title keeps the current one.
            if (title == null) {
                return;
            }

            setTitle(title);
        }

        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
            if (icon == null) {
                return;
            }
            setTitleIcon(new BitmapDrawable(getResources(), icon));
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Pull-to-refresh reloads the current page; the spinner is stopped later in
        // onPageFinished.
        reload();
    }

    @CheckNet
    private void reload() {
        browserView.reload();
    }

    /**
     * Reloads the page of this activity, for retry listeners outside it.
     */
    public static void reloadPage(BrowserActivity activity) {
        activity.reload();
    }

    /**
     * Page client that knows the activity it reports to.
     */
    public static class PageClient extends BrowserView.BrowserViewClient {

        /**
         * Final, so the client always reports to the activity given to its constructor.
         */
        public final BrowserActivity activity;

        public PageClient(BrowserActivity activity) {
            this.activity = activity;
        }
    }
}
