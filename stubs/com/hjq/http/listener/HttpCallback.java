// Stand-in for the EasyHttp library (com.hjq.http), which is not served: only the members this app calls.
package com.hjq.http.listener;

import okhttp3.Call;

/**
 * A request callback that hands each stage on to a listener (the screen that sent the request).
 * The response is parsed into T, the type argument of the subclass.
 */
public class HttpCallback<T> implements OnHttpListener<T> {

    private final OnHttpListener<Object> listener;

    @SuppressWarnings("unchecked")
    public HttpCallback(OnHttpListener<?> listener) {
        this.listener = (OnHttpListener<Object>) listener;
    }

    @Override
    public void onStart(Call call) {
        listener.onStart(call);
    }

    @Override
    public void onSucceed(T result) {
        listener.onSucceed(result);
    }

    @Override
    public void onFail(Exception e) {
        listener.onFail(e);
    }

    @Override
    public void onEnd(Call call) {
        listener.onEnd(call);
    }
}
