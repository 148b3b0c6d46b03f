/*
 * Application subclass that sets up shared services when the process starts and offers
 * process-wide accessors. onCreate runs initSdks, then Utils.init, then initHttpsDefaults.
 * initSdks configures the title bar, refresh layouts, toasts, the activity stack, MMKV, the HTTP
 * client, Timber, a network-loss listener and finally the IM SDK. getApplication returns the
 * stored static instance or, failing that, the one the framework's ActivityThread holds. Memory
 * callbacks are passed on to the image loader.
 */
package com.valsarex.land.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;

import co.valsarex.land.R;

import com.hjq.bar.TitleBar;
import com.hjq.http.EasyConfig;
import com.valsarex.land.http.model.RequestHandler;
import com.valsarex.land.http.model.RequestServer;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.imsdk.v2.V2TIMLogListener;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMSDKConfig;
import com.tencent.mmkv.MMKV;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import java.lang.reflect.InvocationTargetException;
import java.security.KeyStore;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import com.blankj.utilcode.util.Utils;
import im.model.CurrentUser;
import app.manager.ActivityStackManager;
import core.shared.app.aop.LogCall;
import com.valsarex.land.other.AppConfig;
import com.valsarex.land.other.DebugLoggerTree;
import com.valsarex.land.other.ProgressRefreshHeader;
import com.valsarex.land.other.LoadMoreFooter;
import com.valsarex.land.other.TitleBarStyle;
import com.valsarex.land.other.ToastLogInterceptor;
import com.valsarex.land.other.ToastStyle;

import okhttp3.OkHttpClient;

import r.f.c;
import timber.log.Timber;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Lifecycle;
import image.glide.ImageLoaderFacade;

public final class AppApplication extends Application {

    /**
     * Static instance that getApplication returns when it is non-null; otherwise the reflective
     * lookup is used.
     */
    private static Application application;

    /**
     * Public and static, so code can read or replace it directly and skip the lazy creation in
     * getCurrentUser.
     */
    public static CurrentUser currentUser;

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    public static String processName;


    public static Application getApplication() {
        if (null != application) {
            return application;
        } else {
            return getApplicationByReflection();
        }
    }

    // Falls back to the current ActivityThread when no instance is stored
    private static Application getApplicationByReflection() {
        // A null result and the listed reflective failures end the same way. The
        // NullPointerException thrown inside the try is not caught by these handlers, and each
        // catch prints the trace and falls through to the final throw. In these cases callers get
        // a NullPointerException with the same message rather than a null return.
        try {
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Object activityThreadObject =
                activityThreadClass.getMethod("currentActivityThread").invoke(null);
            Object app = activityThreadClass.getMethod("getApplication").invoke(activityThreadObject);
            if (app == null) {
                throw new NullPointerException("u should init first");
            }
            return (Application) app;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        throw new NullPointerException("u should init first");
    }

    /**
     * Lazily creates the shared CurrentUser on first call. There is no locking, so two threads racing here
     * can each build one.
     */
    public static CurrentUser getCurrentUser() {
        if (currentUser != null) {
            return currentUser;
        }
        currentUser = new CurrentUser();
        return currentUser;
    }

    @Override
    @LogCall("启动耗时")
    public void onCreate() {
        super.onCreate();
        // initSdks runs before Utils.init and initHttpsDefaults, so nothing it sets up can rely on
        // those two having run.
        initSdks(this);
        Utils.init(this);
        initHttpsDefaults();
    }

    /**
     * The Application comes in as a parameter, but the IM SDK at the end is initialised with
     * getApplication(). The static instance or the reflective lookup must therefore also succeed
     * here.
     */
    public static void initSdks(Application application) {
        TitleBar.setDefaultStyle(new TitleBarStyle());
        c.K(application);
        // The creators are lambdas called for each layout, so every refresh layout gets its own
        // header and footer. The header is built from the application context and tinted with the
        // accent colour.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> new ProgressRefreshHeader(application)
            .setColorSchemeColors(ContextCompat.getColor(application,
            R.color.common_accent_color)));
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> new LoadMoreFooter(application));
        // Default settings for each new SmartRefreshLayout: content moves with the header and
        // footer, load-more works even when the content does not fill the view, and over-scroll
        // drag is off.
        SmartRefreshLayout.setDefaultRefreshInitializer((context, layout) -> layout.setEnableHeaderTranslationContent(true)
            .setEnableFooterTranslationContent(true).setEnableFooterFollowWhenNoMoreData(true)
            .setEnableLoadMoreWhenContentNotFull(true).setEnableOverScrollDrag(false));
        com.hjq.toast.ToastUtils.init(application, new ToastStyle());
        com.hjq.toast.ToastUtils.setGravity(Gravity.CENTER);
        com.hjq.toast.ToastUtils.setDebugMode(AppConfig.isDebug());
        com.hjq.toast.ToastUtils.setInterceptor(new ToastLogInterceptor());
        ActivityStackManager.getInstance().init(application);
        MMKV.initialize(application);
        OkHttpClient client = new OkHttpClient.Builder().build();
        // The HTTP library shares one plain OkHttpClient. Each request gets one retry and an
        // Authorization header that is built when the request is made, so a token saved later is
        // used without reconfiguring.
        EasyConfig.with(client)
            .setLogEnabled(AppConfig.isLogEnable())
            .setServer(new RequestServer())
            .setHandler(new RequestHandler(application))
            .setRetryCount(1)
            .setInterceptor((api, params, headers) -> headers.put("Authorization", "Bearer " + app.util.SpUtils.getInstance().getString("token")))
            .into();
        // The callback does nothing, so mismatches that GsonFactory reports during parsing are
        // ignored.
        com.hjq.gson.factory.GsonFactory.setJsonCallback((typeToken, fieldName, jsonToken) -> {});
        // The extra Timber tree is only planted when AppConfig.isLogEnable() is true, the same flag
        // passed to setLogEnabled() above.
        if (AppConfig.isLogEnable()) {
            Timber.plant(new DebugLoggerTree());
        }

        ConnectivityManager connectivityManager = ContextCompat.getSystemService(application, ConnectivityManager.class);

        // registerDefaultNetworkCallback exists only from API 24, hence the version check; on
        // older versions no loss toast is shown.
        if (connectivityManager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            connectivityManager.registerDefaultNetworkCallback(new ConnectivityManager.NetworkCallback() {
                @Override
                public void onLost(@NonNull Network network) {

                    // The toast is shown only when the top activity is a LifecycleOwner in the
                    // RESUMED state, so losing the network while the app is in the background
                    // shows nothing.
                    Activity activity = ActivityStackManager.getInstance().getTopActivity();
                    if (!(activity instanceof LifecycleOwner)) {
                        return;
                    }
                    if (((LifecycleOwner) activity).getLifecycle().getCurrentState() != Lifecycle.State.RESUMED) {
                        return;
                    }

                    com.hjq.toast.ToastUtils.show(R.string.common_network_error);
                }
            });
        }

        V2TIMSDKConfig config = new V2TIMSDKConfig();
        config.setLogLevel(4);
        // Every IM SDK log line goes to Logcat at debug level under the tag V2TIMSDKConfig.
        config.setLogListener(new V2TIMLogListener() {
            @Override
            public void onLog(int logLevel, String logContent) {
                Log.d("V2TIMSDKConfig", logContent);
            }
        });

        V2TIMManager.getInstance().initSDK(getApplication(), AppConfig.getImSdkAppId(), config);
    }

    /**
     * Builds a TLS context from the platform default trust managers (the null KeyStore selects
     * them) and installs its socket factory as the HttpsURLConnection default. Any exception
     * leaves the previous default in place. The OkHttpClient built in initSdks is not affected by
     * this.
     */
    public void initHttpsDefaults(){
        try{
            final TrustManagerFactory trustManagerFactory =
                TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);

            final SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, trustManagerFactory.getTrustManagers(), new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
        }catch(Exception e){

        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Forwards memory pressure to the Glide instance bound to this context so it can
        // release its caches.
        ImageLoaderFacade.get(this).onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // The level is passed through unchanged, so the image loader decides how much to release.
        ImageLoaderFacade.get(this).onTrimMemory(level);
    }

}
