// Stand-in for the EasyHttp library (com.hjq.http), which is not served: only the members this app calls.
package com.hjq.http;

import com.hjq.http.config.IRequestHandler;
import com.hjq.http.config.IRequestInterceptor;
import com.hjq.http.config.IRequestServer;

import okhttp3.OkHttpClient;

/**
 * The global configuration that every request uses.
 */
public final class EasyConfig {

    private static EasyConfig instance;

    private final OkHttpClient client;
    private boolean logEnabled;
    private IRequestServer server;
    private IRequestHandler handler;
    private int retryCount;
    private IRequestInterceptor interceptor;

    private EasyConfig(OkHttpClient client) {
        this.client = client;
    }

    /** Starts a configuration over this client. */
    public static EasyConfig with(OkHttpClient client) {
        return new EasyConfig(client);
    }

    /** The configuration made current by {@link #into()}. */
    public static EasyConfig getInstance() {
        return instance;
    }

    /** Sets whether each request and response is logged. */
    public EasyConfig setLogEnabled(boolean enabled) {
        logEnabled = enabled;
        return this;
    }

    /** Sets the server. */
    public EasyConfig setServer(IRequestServer server) {
        this.server = server;
        return this;
    }

    /** Sets the handler that parses responses and explains failures. */
    public EasyConfig setHandler(IRequestHandler handler) {
        this.handler = handler;
        return this;
    }

    /** Sets how many times a request that fails to reach the server is sent again. */
    public EasyConfig setRetryCount(int count) {
        retryCount = count;
        return this;
    }

    /** Sets the interceptor that sees each request before it is sent. */
    public EasyConfig setInterceptor(IRequestInterceptor interceptor) {
        this.interceptor = interceptor;
        return this;
    }

    /** Makes this the configuration that requests use. */
    public void into() {
        instance = this;
    }

    public OkHttpClient getClient() {
        return client;
    }

    public boolean isLogEnabled() {
        return logEnabled;
    }

    public IRequestServer getServer() {
        return server;
    }

    public IRequestHandler getHandler() {
        return handler;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public IRequestInterceptor getInterceptor() {
        return interceptor;
    }
}
