// Stand-in for the EasyHttp library (com.hjq.http), which is not served: only the members this app calls.
package com.hjq.http.config;

import com.hjq.http.model.HttpHeaders;
import com.hjq.http.model.HttpParams;

/**
 * Sees every request before it is sent, and may add parameters or headers.
 */
public interface IRequestInterceptor {

    void interceptArguments(IRequestApi api, HttpParams params, HttpHeaders headers);
}
