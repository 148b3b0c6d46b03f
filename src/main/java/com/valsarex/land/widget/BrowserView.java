package com.valsarex.land.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import app.ui.dialog.ConfirmDialog;
import app.view.BrowserBinding;
import base.BaseDialog;

/**
 * WebView of the app's web pages: JavaScript on, links followed in the view, and paused, resumed
 * and destroyed with the screen that hosts it.
 */
public class BrowserView extends WebView implements LifecycleEventObserver {

    public BrowserView(Context context) {
        this(context, null);
    }

    public BrowserView(Context context, AttributeSet attrs) {
        // This gives the framework's default WebView style, as a WebView built from XML would get.
        this(context, attrs, android.R.attr.webViewStyle);
    }

    public BrowserView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // setBrowserViewClient and setBrowserChromeClient replace these defaults.
        setWebViewClient(new BrowserViewClient());
        setWebChromeClient(new BrowserChromeClient(this));
    }

    /**
     * Follows the lifecycle of this fragment.
     */
    public void setFragment(Fragment fragment) {
        setLifecycleOwner(fragment);
    }

    /**
     * Pauses with the owner, resumes with it and is destroyed with it.
     */
    public void setLifecycleOwner(LifecycleOwner owner) {
        owner.getLifecycle().addObserver(this);
    }

    public void setBrowserViewClient(BrowserViewClient client) {
        setWebViewClient(client);
    }

    public void setBrowserChromeClient(BrowserChromeClient client) {
        setWebChromeClient(client);
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        switch (event) {
            case ON_RESUME:
                onResume();
                // resumeTimers and pauseTimers act on every WebView in the process, not only on
                // this one.
                resumeTimers();
                break;
            case ON_PAUSE:
                onPause();
                pauseTimers();
                break;
            case ON_DESTROY:
                // The observer is removed first, so no later event reaches the destroyed view.
                source.getLifecycle().removeObserver(this);
                stopLoading();
                clearHistory();
                removeAllViews();
                // destroy comes last, because the view cannot be used after it.
                destroy();
                break;
            default:
                break;
        }
    }

    /**
     * Page events. http and https links load in the view; a tel: link asks whether to call.
     */
    public static class BrowserViewClient extends WebViewClient {

        /**
         * Opens the address with whatever app handles it (a tel: address opens the dialer).
         */
        public static void openUrl(String url, Context context, BaseDialog dialog) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // Starting an activity from a context that is not an Activity requires NEW_TASK.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }

        /**
         * The request-based overload's default implementation forwards here, so this override
         * covers both.
         */
        @SuppressWarnings("deprecation")
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            String scheme = Uri.parse(url).getScheme();
            // A URL without a scheme is swallowed and nothing loads.
            if (scheme == null) {
                return true;
            }
            switch (scheme.toLowerCase()) {
                case "http":
                case "https":
                    // http and https load in this view. Any scheme not listed here is dropped.
                    view.loadUrl(url);
                    break;
                case "tel":
                    new ConfirmDialog.Builder(view.getContext())
                            .setMessage(url.substring(scheme.length() + 1))
                            .setConfirm("呼叫")
                            .setCancel("取消")
                            .setListener(new BrowserBinding(url, view.getContext()))
                            .show();
                    break;
                default:
                    break;
            }
            // This always returns true, so the WebView never navigates on its own; every load goes
            // through the switch above.
            return true;
        }
    }

    /**
     * Progress, title and icon of the page.
     */
    public static class BrowserChromeClient extends WebChromeClient {

        /**
         * @param view the view whose pages this client follows
         */
        public BrowserChromeClient(BrowserView view) {
        }
    }
}
