// Stand-in for the EasyHttp library (com.hjq.http), which is not served: only the members this app calls.
package com.hjq.http.listener;

import okhttp3.Call;

/**
 * Receives the stages of a request on the main thread: onStart when it is sent, then onSucceed or
 * onFail, then onEnd.
 */
public interface OnHttpListener<T> {

    default void onStart(Call call) {
    }

    default void onSucceed(T result) {
    }

    default void onFail(Exception e) {
    }

    default void onEnd(Call call) {
    }
}
