package app.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.hjq.http.listener.OnHttpListener;

import java.util.ArrayList;
import java.util.Random;

import app.constants.AppConstants;
import app.util.SpUtils;
import base.BaseDialog;
import base.action.KeyboardAction;
import okhttp3.Call;

/**
 * Screen template: onCreate shows {@link #getLayoutId()}, listens to the title bar found in it,
 * sets up the status bar, then calls {@link #initView()} and {@link #initData()}. The screen is
 * the click listener of the views passed to setOnClickListener, and the listener of the requests
 * it starts (a wait dialog while they run, a toast when one fails).
 */
public abstract class BaseActivity extends AppCompatActivity
        implements View.OnClickListener, OnTitleBarListener, OnHttpListener<Object>, KeyboardAction {

    /**
     * Runnables posted here run on the UI thread, and onDestroy drops any that are still pending.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private TitleBar titleBar;
    private ImmersionBar statusBar;
    private BaseDialog waitDialog;
    /**
     * Maps a request code to the callback of a screen that is still open; the entry is removed
     * when its result arrives.
     */
    private final SparseArray<OnActivityCallback> activityCallbacks = new SparseArray<>();

    @LayoutRes
    public abstract int getLayoutId();

    public abstract void initView();

    public abstract void initData();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first, because getTitleBar searches the content view.
        setContentView(getLayoutId());
        if (getTitleBar() != null) {
            getTitleBar().setOnTitleBarListener(this);
        }
        if (isStatusBarEnabled()) {
            getStatusBar().init();
            if (getTitleBar() != null) {
                // This keeps the title bar clear of the immersive status bar drawn over the
                // screen.
                ImmersionBar.setTitleBar(this, getTitleBar());
            }
        }
        // Views are set up before initData, so data loading can fill them.
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        // Pending posts would otherwise run on a destroyed screen.
        handler.removeCallbacksAndMessages(null);
        // The wait dialog is closed while the window it is attached to still exists.
        hideDialog();
        super.onDestroy();
    }

    public Context getContext() {
        return this;
    }

    public Activity getActivity() {
        return this;
    }

    // ---- status bar ----

    /**
     * Whether this screen draws under an immersive status bar.
     */
    public boolean isStatusBarEnabled() {
        return true;
    }

    /**
     * Whether the screen may be closed by swiping; no swipe-back is installed in this app.
     */
    public boolean isSwipeEnabled() {
        return true;
    }

    /**
     * The status bar settings; screens change them by chaining onto super.
     */
    public ImmersionBar createStatusBarConfig() {
        return ImmersionBar.with(this).statusBarDarkFont(true);
    }

    public ImmersionBar getStatusBar() {
        // The config is built once; later calls return the same ImmersionBar.
        if (statusBar == null) {
            statusBar = createStatusBarConfig();
        }
        return statusBar;
    }

    // ---- title bar ----

    /**
     * The first TitleBar in the content view, or null.
     */
    public TitleBar getTitleBar() {
        // Only a found bar is cached, so a layout without one is searched again on every call.
        if (titleBar == null) {
            titleBar = findTitleBar(findViewById(android.R.id.content));
        }
        return titleBar;
    }

    /**
     * The search is depth first in child order, so the first TitleBar wins.
     */
    private static TitleBar findTitleBar(View view) {
        if (view instanceof TitleBar) {
            return (TitleBar) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TitleBar found = findTitleBar(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (getTitleBar() != null) {
            getTitleBar().setTitle(title);
        }
    }

    /**
     * Shows the icon at the start of the title.
     */
    public void setTitleIcon(Drawable icon) {
        if (getTitleBar() != null) {
            getTitleBar().getTitleView().setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
        }
    }

    /**
     * The back button of the title bar closes the screen.
     */
    @Override
    public void onLeftClick(View view) {
        finish();
    }

    // ---- clicks ----

    public void setOnClickListener(@IdRes int... ids) {
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
    }

    public void setOnClickListener(View... views) {
        for (View view : views) {
            view.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
    }

    // ---- toasts ----

    public void toast(CharSequence text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    public void toast(@StringRes int id) {
        toast(getString(id));
    }

    public void toast(Object object) {
        toast(String.valueOf(object));
    }

    // ---- wait dialog ----

    public void showDialog() {
        // A dialog cannot be attached to a screen that is finishing or destroyed.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (waitDialog == null) {
            waitDialog = new BaseDialog(this);
            waitDialog.setContentView(new ProgressBar(this));
            // Not cancelable, so the back key cannot close it while a request runs.
            waitDialog.setCancelable(false);
        }
        // Overlapping requests show one dialog, and the first onEnd hides it even if another
        // request is still running.
        if (!waitDialog.isShowing()) {
            waitDialog.show();
        }
    }

    public void hideDialog() {
        if (isShowDialog()) {
            waitDialog.dismiss();
        }
    }

    public boolean isShowDialog() {
        return waitDialog != null && waitDialog.isShowing();
    }

    // ---- requests ----

    @Override
    public void onStart(Call call) {
        showDialog();
    }

    @Override
    public void onFail(Exception e) {
        toast(e.getMessage());
    }

    @Override
    public void onEnd(Call call) {
        hideDialog();
    }

    // ---- handler ----

    public boolean post(Runnable r) {
        // Even with no delay, the runnable runs after the current message, not inline.
        return postDelayed(r, 0);
    }

    public boolean postDelayed(Runnable r, long delayMillis) {
        return handler.postDelayed(r, delayMillis);
    }

    // ---- intent extras ----

    public int getInt(String name) {
        // Returns 0 when the extra is missing.
        return getIntent().getIntExtra(name, 0);
    }

    public String getString(String name) {
        return getIntent().getStringExtra(name);
    }

    public ArrayList<String> getStringArrayList(String name) {
        return getIntent().getStringArrayListExtra(name);
    }

    public <P extends Parcelable> P getParcelable(String name) {
        return getIntent().getParcelableExtra(name);
    }

    // ---- navigation ----

    public void startActivity(Class<? extends Activity> clazz) {
        startActivity(new Intent(this, clazz));
    }

    /**
     * Opens that screen and closes this one.
     */
    public void jumpToAndFinish(Class<? extends Activity> clazz) {
        // The new screen is started before this one finishes.
        startActivity(clazz);
        finish();
    }

    /**
     * Saves whether the user accepted the user agreement and privacy policy.
     */
    public void applyAgreement(boolean accept) {
        // Stored under AppConstants.agreeKey in the default SpUtils store.
        SpUtils.getDefault().putBoolean(AppConstants.agreeKey, accept);
    }

    /**
     * Starts the screen and hands its result to the callback.
     */
    public void startActivityForResult(Intent intent, OnActivityCallback callback) {
        int requestCode;
        do {
            // nextInt(0xffff) gives 0 to 65534, within the 16 bits a request code may use; the
            // loop skips codes that are still waiting for a result.
            requestCode = new Random().nextInt(0xffff);
        } while (activityCallbacks.get(requestCode) != null);
        activityCallbacks.put(requestCode, callback);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        OnActivityCallback callback = activityCallbacks.get(requestCode);
        if (callback != null) {
            // The entry is removed before the call, so each callback runs at most once.
            activityCallbacks.remove(requestCode);
            callback.onActivityResult(resultCode, data);
            return;
        }
        // Codes not registered here get the default handling, for example for fragments.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The result of a screen started with {@link #startActivityForResult(Intent, OnActivityCallback)}.
     */
    public interface OnActivityCallback {
        void onActivityResult(int resultCode, @Nullable Intent data);
    }
}
