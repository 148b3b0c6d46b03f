// Stand-in for the EasyHttp library (com.hjq.http), which is not served: only the members this app calls.
package com.hjq.http.config;

import com.hjq.http.model.BodyType;

/**
 * Chooses how the parameters of a POST or PUT request are written into its body.
 */
public interface IRequestType {

    BodyType getType();
}
