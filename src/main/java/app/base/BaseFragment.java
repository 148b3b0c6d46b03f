/*
 * Base for pages hosted in a BaseActivity of type A. onCreateView inflates the layout, keeps the
 * saved state and makes this page the title bar's listener. initialize then runs initView,
 * initSavedState and initData once per view, either from onViewCreated or, for lazy pages, from
 * the first onResume. Request callbacks use the host's wait dialog and toast failures, and tasks
 * posted to the main-looper handler are dropped along with the view.
 */
package app.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;

import com.gyf.immersionbar.ImmersionBar;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.hjq.http.listener.OnHttpListener;

import base.action.KeyboardAction;

import okhttp3.Call;

/**
 * Page of a {@link BaseActivity} (of type A). onCreateView inflates {@link #getLayoutId()};
 * then {@link #initView()}, {@link #initSavedState(Bundle)} and {@link #initData()} run, at once
 * or, with {@link #isLazyLoad()}, when the page is first resumed.
 */
public abstract class BaseFragment<A extends BaseActivity> extends Fragment
        implements View.OnClickListener, OnTitleBarListener, OnHttpListener<Object>, KeyboardAction {

    /**
     * Pending posts are removed in onDestroyView, so none of them runs against a destroyed view.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Set in onCreateView and cleared in onDestroyView; findViewById, setTitle, setButtonText and
     * getTitleBar read it, so they work only while the view exists.
     */
    private View rootView;
    private Bundle savedState;
    /**
     * Reset in onCreateView, so a recreated view runs the init hooks again.
     */
    private boolean initialized;

    @LayoutRes
    public abstract int getLayoutId();

    public abstract void initView();

    public abstract void initData();

    /**
     * Runs after initView with the saved state of the page, if any.
     */
    public void initSavedState(@Nullable Bundle savedInstanceState) {
    }

    /**
     * Whether initialisation waits for the page to be first resumed.
     */
    public boolean isLazyLoad() {
        return false;
    }

    /**
     * Whether this page sets the status bar itself when it is resumed.
     */
    public boolean isStatusBarEnabled() {
        return false;
    }

    /**
     * Whether the status bar text is dark on this page.
     */
    public boolean isDarkStatusText() {
        return true;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(getLayoutId(), container, false);
        // Kept because a lazy page runs initSavedState later, in onResume, where the bundle is no
        // longer passed in.
        savedState = savedInstanceState;
        initialized = false;
        TitleBar titleBar = findTitleBar(rootView);
        if (titleBar != null) {
            titleBar.setOnTitleBarListener(this);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Non-lazy pages initialise as soon as the view exists; lazy ones wait for onResume.
        if (!isLazyLoad()) {
            initialize();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Makes initialize run once per view: for a non-lazy page, onViewCreated has already set
        // the flag.
        if (!initialized) {
            initialize();
        }
        // Applied on every resume, so coming back to this page restores its own status text
        // colour.
        if (isStatusBarEnabled()) {
            ImmersionBar.with(this).statusBarDarkFont(isDarkStatusText()).init();
        }
    }

    @Override
    public void onDestroyView() {
        handler.removeCallbacksAndMessages(null);
        rootView = null;
        super.onDestroyView();
    }

    private void initialize() {
        // The flag is set before the hooks run, so if one of them throws, a later onResume does
        // not repeat the initialisation.
        initialized = true;
        initView();
        initSavedState(savedState);
        initData();
    }

    /**
     * Searches only this page's layout; before onCreateView or after onDestroyView, rootView is
     * null and the call throws.
     */
    public <V extends View> V findViewById(@IdRes int id) {
        return rootView.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public A getAttachActivity() {
        // The cast is unchecked, so a host of another type fails only where the result is used as
        // an A.
        return (A) getActivity();
    }

    public Context getAttachContext() {
        return getContext();
    }

    /**
     * Closes the host screen.
     */
    public void finish() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    public void hideDialog() {
        if (getAttachActivity() != null) {
            getAttachActivity().hideDialog();
        }
    }

    public void setTitle(CharSequence title) {
        // Looked up on each call rather than cached, so it follows the current view.
        TitleBar titleBar = findTitleBar(rootView);
        if (titleBar != null) {
            titleBar.setTitle(title);
        }
    }

    /**
     * Sets the text of the title bar's right button, whose clicks go to {@link #onRightClick(View)}.
     */
    public void setButtonText(CharSequence text) {
        TitleBar titleBar = findTitleBar(rootView);
        if (titleBar != null) {
            titleBar.setRightTitle(text);
        }
    }

    /**
     * Sends the clicks of this floating button to {@link #onClick(View)}.
     */
    public void bindFloatButton(View button) {
        button.setOnClickListener(this);
    }

    /**
     * The title bar in this page's layout, or null.
     */
    public TitleBar getTitleBar() {
        return findTitleBar(rootView);
    }

    /**
     * Depth-first search in child order that returns the first TitleBar found, or null if there is
     * none.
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
    public void onClick(View view) {
    }

    public void toast(CharSequence text) {
        // requireContext throws if the page is not attached, so failures that arrive after
        // detaching cannot toast.
        Toast.makeText(requireContext(), text, Toast.LENGTH_SHORT).show();
    }

    public void toast(@StringRes int id) {
        toast(getString(id));
    }

    public void toast(Object object) {
        toast(String.valueOf(object));
    }

    public boolean post(Runnable r) {
        return postDelayed(r, 0);
    }

    public boolean postDelayed(Runnable r, long delayMillis) {
        return handler.postDelayed(r, delayMillis);
    }

    public int getInt(String name, int defaultValue) {
        // A page created without an arguments bundle gets the default value.
        return getArguments() == null ? defaultValue : getArguments().getInt(name, defaultValue);
    }

    public String getString(String name) {
        return getArguments() == null ? null : getArguments().getString(name);
    }

    @Override
    public void onStart(Call call) {
        // The wait dialog belongs to the host; when the page is detached there is no host, and
        // nothing is shown.
        if (getAttachActivity() != null) {
            getAttachActivity().showDialog();
        }
    }

    @Override
    public void onFail(Exception e) {
        toast(e.getMessage());
    }

    @Override
    public void onEnd(Call call) {
        hideDialog();
    }
}
