// Stand-in for the EasyHttp library (com.hjq.http), which is not served: only the members this app calls.
package com.hjq.http.config;

/**
 * A request: its path under the server host. Every instance field that is not null is sent as a
 * parameter.
 */
public interface IRequestApi {

    String getApi();
}
