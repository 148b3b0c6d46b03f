// Stand-in for the EasyHttp library (com.hjq.http), which is not served: only the members this app calls.
package com.hjq.http.config;

/**
 * The server: its host (ending in "/"), to which each request's path is appended, and the body
 * type of requests that do not choose one.
 */
public interface IRequestServer extends IRequestType {

    String getHost();
}
