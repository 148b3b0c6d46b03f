// Stand-in for the EasyHttp library (com.hjq.http), which is not served: only the members this app calls.
package com.hjq.http.config;

import java.lang.reflect.Type;

import okhttp3.Response;

/**
 * Turns a response into the result a callback receives, and a failure into the exception it
 * receives.
 */
public interface IRequestHandler {

    /** Called on a background thread; the result goes to onSucceed, a thrown exception to requestFail. */
    Object requestSucceed(IRequestApi api, Response response, Type type) throws Exception;

    /** Called on a background thread; the returned exception goes to onFail. */
    Exception requestFail(IRequestApi api, Exception e);
}
