// Stand-in for the EasyHttp library (com.hjq.http), which is not served: only the members this app calls.
package com.hjq.http.model;

/**
 * How parameters go into a request body: url-encoded form fields or one JSON object.
 */
public enum BodyType {
    FORM,
    JSON
}
